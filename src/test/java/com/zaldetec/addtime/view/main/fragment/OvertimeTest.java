/*
 * Robolectric test of the overtime tab from entry to statistics. The add helper opens
 * OvertimeActivity from the tab's add button and picks a shift, a date and an hourly wage. The
 * save helper enters hours, checks the computed income and saves. The row helper waits for the
 * day's single list row. The tab view in a field is shared by all three, and each record goes on a
 * different day of the current month.
 */
package com.zaldetec.addtime.view.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.addtime.Backend;
import com.zaldetec.addtime.R;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.view.main.activity.MainActivity;
import com.zaldetec.addtime.view.sonview.overtime.OvertimeActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OvertimeTest {
    MainActivity main;
    View frag;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    // adds two days' records, lists each on its own day, deletes one, then the month's statistics count the rest
    @Test
    public void addListDeleteAndMonthStatistics() {
        Backend.logIn();
        SharedUtil.putBoolean("first", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        frag = main.getSupportFragmentManager().findFragmentByTag(OvertimeFragment.class.getName()).getView();
        Calendar c = Calendar.getInstance();
        // Picks a second day in the same month with the arrow that reaches it. On the 15th this is
        // the 14th with the left arrow; on the 1st it is the 2nd with the right arrow. "back"
        // returns to today.
        int day = c.get(Calendar.DAY_OF_MONTH), other = day > 1 ? day - 1 : day + 1;
        int arrow = day > 1 ? R.id.leftimage : R.id.rightimage, back = day > 1 ? R.id.rightimage : R.id.leftimage;

        OvertimeActivity a = add(c, day, 1, "30", "早");
        a.findViewById(R.id.savetext).performClick();
        // Saving with no hours entered shows a toast and keeps the screen open.
        assertEquals("请输入时长", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Income is hours times the wage: 2.5 × 30 = 75元, and below 3 × 20.5 = 61.5元.
        save(a, "2.5", "75元");
        save(add(c, other, 3, "20.5", "夜"), "3", "61.5元");

        main.findViewById(R.id.bottom_navigation_bar_1).performClick();
        row("早班", "2.5小时，收入75元");
        frag.findViewById(arrow).performClick();
        // Opening the second day's row starts OvertimeActivity in edit mode for that record, built
        // from the intent the tab started.
        row("夜班", "3小时，收入61.5元").performClick();
        OvertimeActivity edit = Robolectric.buildActivity(OvertimeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("夜", ((TextView) edit.findViewById(R.id.editremark)).getText().toString());
        edit.findViewById(R.id.deletetext).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> edit.isFinishing());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.bottom_navigation_bar_1).performClick();
        // After deletion the list on that day hides and the empty text shows.
        Backend.await(() -> frag.findViewById(R.id.rl).getVisibility() == View.GONE);
        assertEquals("暂无相关数据", ((TextView) frag.findViewById(R.id.tv_no_date)).getText().toString());
        frag.findViewById(back).performClick();
        row("早班", "2.5小时，收入75元");

        main.findViewById(R.id.bottom_navigation_bar_3).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        View stats = main.getSupportFragmentManager().findFragmentByTag(StatisticsFragment.class.getName()).getView();
        // Only the remaining 2.5 hour record at 75元 is counted for the month; the two chart labels
        // are then read from the column view.
        Backend.await(() -> "75元".equals(((TextView) stats.findViewById(R.id.totaltxte)).getText().toString()));
        assertEquals("2.5小时", ((TextView) stats.findViewById(R.id.timenumber)).getText().toString());
        View chart = stats.findViewById(R.id.columnview);
        assertEquals("1.0h", ((TextView) chart.findViewById(R.id.text2)).getText().toString());
        assertEquals("0.0h", ((TextView) chart.findViewById(R.id.text4)).getText().toString());
    }

    /**
     * Position 1 of the shift list yields the 早班 record and position 3 the 夜班 record, as the rows
     * checked later show.
     */
    OvertimeActivity add(Calendar c, int day, int shift, String wage, String remark) {
        frag.findViewById(R.id.addimage).performClick();
        OvertimeActivity a = Robolectric.buildActivity(OvertimeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.banciely).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, shift, shift);
        a.findViewById(R.id.datetextly).performClick();
        ShadowDatePickerDialog date = shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog());
        // The month goes to the listener as Calendar.MONTH, zero-based, the same numbering
        // DatePickerDialog uses.
        date.getOnDateSetListenerCallback().onDateSet(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), day);
        ((TextView) a.findViewById(R.id.editwage)).setText(wage);
        ((TextView) a.findViewById(R.id.editremark)).setText(remark);
        return a;
    }

    void save(Activity a, String hours, String income) {
        ((TextView) a.findViewById(R.id.edithours)).setText(hours);
        // The income label updates from the hours and wage before saving, so it can be checked
        // here.
        assertEquals(income, ((TextView) a.findViewById(R.id.incometext)).getText().toString());
        a.findViewById(R.id.savetext).performClick();
        Backend.await(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Waits until the list is visible with exactly one row titled with the given shift, then
     * checks that row's hours and income text and returns it for clicking.
     */
    View row(String shift, String time) {
        RecyclerView rl = frag.findViewById(R.id.rl);
        Backend.await(() -> rl.getVisibility() == View.VISIBLE && rl.getChildCount() == 1
                && shift.equals(((TextView) rl.getChildAt(0).findViewById(R.id.texttitel)).getText().toString()));
        assertEquals(time, ((TextView) rl.getChildAt(0).findViewById(R.id.timetext)).getText().toString());
        return rl.getChildAt(0);
    }
}
