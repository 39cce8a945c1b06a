/*
 * Runs one end-to-end scenario over the main screen, the worktime fragment and the worktime
 * editor, against the test Backend. Adding a record first requires login. Then a leave record is
 * validated, saved for tomorrow, listed, edited and deleted. open() taps the first list row and
 * builds the editor from the intent the main activity started, and setTime() confirms an hour in
 * the picker dialog. The stages must run in this order, because each one reuses the record and the
 * list state left by the one before. mc.pause().resume() cycles the main activity before each list
 * check.
 */
package com.zaldetec.addtime.view.sonview.worktime;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.addtime.Backend;
import com.zaldetec.addtime.R;
import com.zaldetec.addtime.api.ApiRetrofit;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.view.main.activity.MainActivity;
import com.zaldetec.addtime.view.main.fragment.WorktimeFragment;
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
public class WorktimeTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static WorktimeActivity open(MainActivity main, RecyclerView rl) {
        // Idling first lets pending list updates land, so that child 0 exists before it is tapped.
        shadowOf(getMainLooper()).idle();
        rl.getChildAt(0).performClick();
        // Replays the intent the row click started, so the editor opens with exactly what the app
        // passed it.
        return Robolectric.buildActivity(WorktimeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void setTime(WorktimeActivity w, int row, int hour) {
        w.findViewById(row).performClick();
        // The row click is expected to show a TimePickerDialog, so the latest dialog is taken to
        // be that picker.
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(hour, 0);
        // updateTime only moves the picker; the positive-button click is what delivers the time to
        // the dialog's listener.
        t.onClick(t, BUTTON_POSITIVE);
    }

    // Login guard, then a leave record is checked, saved, listed on its day only, edited and deleted.
    @Test
    public void leaveRecordIsSavedListedEditedAndDeleted() {
        // Stored before setup(), so the value is already present when MainActivity is created.
        SharedUtil.putBoolean("first", true);
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        main.findViewById(R.id.bottom_navigation_bar_2).performClick();
        // Lets the tab's fragment transaction commit, so findFragmentByTag on the next line can
        // find the fragment.
        shadowOf(getMainLooper()).idle();
        View f = main.getSupportFragmentManager().findFragmentByTag(WorktimeFragment.class.getName()).getView();
        f.findViewById(R.id.addimage).performClick();
        // No one is logged in yet, so the add button must open one-key login and show a toast
        // instead of opening the editor.
        assertEquals(OneKeyLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请登录后在进行操作", ShadowToast.getTextOfLatestToast());

        // The returned token is used below to query the server directly.
        String token = Backend.logIn();
        f.findViewById(R.id.addimage).performClick();
        WorktimeActivity w = Robolectric.buildActivity(WorktimeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View v = w.getWindow().getDecorView();
        setTime(w, R.id.starttimely, 19);
        // A start of 19:00 is refused, and the start text must stay at its default, 09:00:00.
        assertEquals("开始时间必须小于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals("09:00:00", text(v, R.id.starttime));
        setTime(w, R.id.starttimely, 8);
        // 08:00 is accepted; with the default end this gives 10 hours, so the end is 18:00, as the
        // list row confirms later.
        assertEquals("10小时", text(v, R.id.hourstext));
        w.findViewById(R.id.savetext).performClick();
        // Saving before a memo is entered must be refused.
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        w.findViewById(R.id.typetextly).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        Calendar c = Calendar.getInstance();
        // Tomorrow rather than today, so the record can be found only after the list moves one day
        // forward.
        c.add(Calendar.DATE, 1);
        w.findViewById(R.id.datetextly).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // As with the time picker, the positive-button click is what hands the chosen date to the
        // editor.
        d.onClick(d, BUTTON_POSITIVE);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), text(v, R.id.datetext));
        ((EditText) w.findViewById(R.id.editmemo)).setText("年假");
        w.findViewById(R.id.savetext).performClick();
        Backend.await(w::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Checks the server independently of the UI: exactly one record must exist for this token.
        assertEquals(1, ApiRetrofit.getInstance().getApiService().getKaoqin(token, "addtime").toBlocking().first().getData().size());

        RecyclerView rl = f.findViewById(R.id.rl);
        mc.pause().resume();
        f.findViewById(R.id.rightimage).performClick();
        // rightimage moves the list to the next day; await gives the asynchronous load time to
        // fill exactly one row.
        Backend.await(() -> rl.getChildCount() == 1);
        assertEquals("带薪调休", text(rl.getChildAt(0), R.id.texttitel));
        assertEquals("年假", text(rl.getChildAt(0), R.id.contenttext));
        // 08:00 to 18:00 gives 10 hours, matching what the editor showed before saving.
        assertEquals("08:00:00~18:00:00,共计10小时", text(rl.getChildAt(0), R.id.timetext));
        f.findViewById(R.id.rightimage).performClick();
        // A second step forward reaches a day with no record, where the list is hidden rather than
        // shown empty.
        assertEquals(View.GONE, rl.getVisibility());
        // One step back returns to tomorrow, so open() taps the saved record.
        f.findViewById(R.id.leftimage).performClick();

        // Changing only the end works the hours out from the record's own start (08:00), not the default 09:00.
        w = open(main, rl);
        setTime(w, R.id.endtimely, 16);
        assertEquals("8小时", text(w.getWindow().getDecorView(), R.id.hourstext));
        ((EditText) w.findViewById(R.id.editmemo)).setText("换休");
        w.findViewById(R.id.savetext).performClick();
        Backend.await(w::isFinishing);
        mc.pause().resume();
        // Waits on the new memo rather than on the row count, since the old row stays until the
        // reload arrives.
        Backend.await(() -> "换休".equals(text(rl.getChildAt(0), R.id.contenttext)));
        // Still one row, so the edit replaced the record instead of adding a second one.
        assertEquals(1, rl.getChildCount());
        // 16 minus 8 gives the 8 hours shown.
        assertEquals("08:00:00~16:00:00,共计8小时", text(rl.getChildAt(0), R.id.timetext));

        w = open(main, rl);
        w.findViewById(R.id.deletetext).performClick();
        // Delete is expected to ask for confirmation; the positive button's label is checked
        // before it is pressed.
        Button b = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE);
        assertEquals("删除", b.getText().toString());
        b.performClick();
        Backend.await(w::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        mc.pause().resume();
        // With the only record gone, tomorrow's list is hidden.
        Backend.await(() -> rl.getVisibility() == View.GONE);
        f.findViewById(R.id.rightimage).performClick();
        // Moving one day ahead and back reloads the same day, which must still show nothing.
        f.findViewById(R.id.leftimage).performClick();
        assertEquals(View.GONE, rl.getVisibility());
    }
}
