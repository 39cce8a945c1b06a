/*
 * Robolectric test of the memo tab and MemoActivity. Logged out, adding a memo redirects to
 * one-key login. Once logged in, a memo needs a title and a remark and is dated tomorrow at 07:05.
 * It is listed on that day, edited in place and deleted. Each pause and resume of MainActivity
 * makes the tab reload its list.
 */
package com.zaldetec.addtime.view.sonview.memo;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ycuwq.datepicker.date.DatePicker;
import com.ycuwq.datepicker.time.HourAndMinutePicker;
import com.zaldetec.addtime.Backend;
import com.zaldetec.addtime.R;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.view.main.activity.MainActivity;
import com.zaldetec.addtime.view.main.fragment.MemoFragment;
import com.zaldetec.addtime.view.sonview.my.login.OneKeyLoginActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemoTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Idles the looper so the list rows are laid out, opens the first row and builds MemoActivity
     * from the intent that click started.
     */
    private static MemoActivity open(MainActivity main, RecyclerView rl) {
        shadowOf(getMainLooper()).idle();
        rl.getChildAt(0).performClick();
        return Robolectric.buildActivity(MemoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    // Login guard, then a memo is checked, timed, saved, listed on its day, edited and deleted.
    @Test
    public void memoIsSavedListedEditedAndDeleted() {
        SharedUtil.putBoolean("first", true);
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        main.findViewById(R.id.bottom_navigation_bar_4).performClick();
        shadowOf(getMainLooper()).idle();
        View f = main.getSupportFragmentManager().findFragmentByTag(MemoFragment.class.getName()).getView();
        f.findViewById(R.id.addimage).performClick();
        assertEquals(OneKeyLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请登录后在进行操作", ShadowToast.getTextOfLatestToast());

        Backend.logIn();
        f.findViewById(R.id.addimage).performClick();
        MemoActivity m = Robolectric.buildActivity(MemoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        m.findViewById(R.id.savetext).performClick();
        // Validation checks the title first, then the remark, each with its own toast.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) m.findViewById(R.id.edittitle)).setText("体检");
        m.findViewById(R.id.savetext).performClick();
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        m.findViewById(R.id.timetextly).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        ((DatePicker) d.findViewById(R.id.datePicker)).setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        ((HourAndMinutePicker) d.findViewById(R.id.hourAndMinutePicker)).setTime(7, 5);
        d.findViewById(R.id.sure2).performClick();
        // The chosen time is shown as "yyyy-MM-dd HH:mm", read through the decor view because the
        // label belongs to the activity window.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 07:05", text(m.getWindow().getDecorView(), R.id.timetext));
        ((EditText) m.findViewById(R.id.editmemo)).setText("空腹");
        m.findViewById(R.id.savetext).performClick();
        Backend.await(m::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        RecyclerView rl = f.findViewById(R.id.rl);
        mc.pause().resume();
        // The memo is dated tomorrow, so one step right from the day shown after resume lists it;
        // a second step shows an empty day.
        f.findViewById(R.id.rightimage).performClick();
        Backend.await(() -> rl.getChildCount() == 1);
        assertEquals("体检", text(rl.getChildAt(0), R.id.texttitel));
        f.findViewById(R.id.rightimage).performClick();
        assertEquals(View.GONE, rl.getVisibility());
        f.findViewById(R.id.leftimage).performClick();

        m = open(main, rl);
        // An existing memo opens without the time picker row, so only its text is edited.
        assertEquals(View.GONE, m.findViewById(R.id.timetextly).getVisibility());
        ((EditText) m.findViewById(R.id.editmemo)).setText("早上空腹");
        m.findViewById(R.id.savetext).performClick();
        Backend.await(m::isFinishing);
        mc.pause().resume();
        Backend.await(() -> "早上空腹".equals(text(rl.getChildAt(0), R.id.contenttext)));
        // Still one row after editing, so saving an opened memo updates it rather than adding
        // another.
        assertEquals(1, rl.getChildCount());

        m = open(main, rl);
        m.findViewById(R.id.deletetext).performClick();
        // The confirmation's positive button is labelled 删除 and performs the delete.
        Button b = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE);
        assertEquals("删除", b.getText().toString());
        b.performClick();
        Backend.await(m::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        mc.pause().resume();
        Backend.await(() -> rl.getVisibility() == View.GONE);
        // Stepping away and back reloads the day, and it stays empty after the delete.
        f.findViewById(R.id.rightimage).performClick();
        f.findViewById(R.id.leftimage).performClick();
        assertEquals(View.GONE, rl.getVisibility());
    }
}
