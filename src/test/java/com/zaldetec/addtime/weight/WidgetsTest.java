/*
 * Checks the app's custom widgets and two RecyclerView adapters, built directly on the Robolectric
 * application context; an activity is used only where attaching and detaching matter. The
 * countdown views are given an end time, and the main looper is advanced to watch them tick, stop
 * and resume. The column views are fed values, and their bar heights are compared with a 153dp
 * full height. The adapters are bound by hand to see which rows come out checked.
 */
package com.zaldetec.addtime.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.zaldetec.addtime.R;
import com.zaldetec.addtime.adapter.GroupnameoneAdapter;
import com.zaldetec.addtime.adapter.GroupnamesAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void countdownsShowRemainingTimeAndTick() {
        DateCountdownView d = new DateCountdownView(ctx);
        // (25 × 60 + 1) × 60 + 1 = 90061 seconds, which is 1 day 1 hour 1 minute 1 second, hence
        // 01 01 01 01. The extra 500 ms keeps the first render from rounding down to 00 seconds.
        d.setlongtime(System.currentTimeMillis() + ((25 * 60 + 1) * 60 + 1) * 1000L + 500);
        CountdownView c = new CountdownView(ctx);
        // This is 25 hours, but the asserted hour text is 01, not 25, so this view shows only the
        // hours within a day.
        c.setlongtime(System.currentTimeMillis() + 25 * 3600 * 1000L + 500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01 01 01 01", text(d, R.id.dateid) + " " + text(d, R.id.hourid) + " " + text(d, R.id.minuteid) + " " + text(d, R.id.secondid));
        assertEquals("01 00 00", text(c, R.id.hourid) + " " + text(c, R.id.minuteid) + " " + text(c, R.id.secondid));
        // After one second, 1d 1h 1m 1s shows 00 seconds, and 25:00:00 shows 59 seconds, which
        // borrows from the minutes and hours.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00", text(d, R.id.secondid));
        assertEquals("59", text(c, R.id.secondid));
    }

    @Test
    public void countdownsStopWhenDetachedAndGoOnWhenAttachedAgain() {
        // A real activity's content view is used, so that addView and removeView really attach and
        // detach the widgets.
        ViewGroup root = Robolectric.buildActivity(Activity.class).setup().get().findViewById(android.R.id.content);
        long end = System.currentTimeMillis() + 3600 * 1000L;
        CountdownView a = new CountdownView(ctx);
        a.setlongtime(end);
        CountdowngoldenView b = new CountdowngoldenView(ctx);
        b.setlongtime(end);
        DateCountdownView c = new DateCountdownView(ctx);
        c.setlongtime(end);
        DateCountdownsView d = new DateCountdownsView(ctx);
        d.setlongtime(end);
        DateCountdownssView e = new DateCountdownssView(ctx);
        e.setlongtime(end);
        // For each view: attach and idle so it starts, then detach and record the seconds. After 2
        // s unattached the seconds must not change; after reattaching and another 2 s they must.
        for (View v : new View[]{a, b, c, d, e}) {
            root.addView(v);
            shadowOf(Looper.getMainLooper()).idle();
            root.removeView(v);
            String left = text(v, R.id.secondid);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(left, text(v, R.id.secondid));
            root.addView(v);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNotEquals(left, text(v, R.id.secondid));
        }
    }

    @Test
    public void calendarShowsItsLayout() {
        // The view is expected to hold exactly one child, its inflated layout.
        assertEquals(1, new CalendarView(ctx).getChildCount());
    }

    @Test
    public void columnHeightsFollowValueOverLive() {
        Columnview six = new Columnview(ctx);
        // Bar height is value ÷ 6 × full height, where 6 is both the largest and the last
        // argument. So the bar for 6 is full, and the bar for 3 is half.
        six.setcolumn(1, 2, 3, 4, 5, 6, 6);
        Columnsview five = new Columnsview(ctx);
        five.setcolumn(0, 2, 3, 4, 8, 8);
        // Full bar height in px, using the same dp conversion the expectations rely on.
        int dp = DensityUtil.dp2px(153);
        assertEquals(dp, six.findViewById(R.id.view6).getLayoutParams().height);
        // Computed in float and then truncated to int, so the expected value rounds the same way
        // for any density.
        assertEquals((int) (dp * 3f / 6), six.findViewById(R.id.view3).getLayoutParams().height);
        assertEquals("3.0h", text(six, R.id.text3));
        // A value of 0 gives a bar of zero height, not a minimum sliver.
        assertEquals(0, five.findViewById(R.id.view1).getLayoutParams().height);
        // 4 of a largest value of 8 gives half of the full height.
        assertEquals(dp / 2, five.findViewById(R.id.view4).getLayoutParams().height);
        // The label prints the value with one decimal place and an h suffix.
        assertEquals("8.0h", text(five, R.id.text5));
    }

    @Test
    public void groupListsCheckTheRightRows() {
        FrameLayout parent = new FrameLayout(ctx);
        GroupnameoneAdapter one = new GroupnameoneAdapter(ctx);
        one.setDatas(Arrays.asList("A", "B", "C"));
        // Selects the row at index 1. Its label is expected as index + 1, a dot, then the name, so
        // 2.B.
        one.setPositions(1);
        GroupnamesAdapter many = new GroupnamesAdapter(ctx);
        many.setDatas(Arrays.asList("A", "B"));
        // Only B gets an entry, set to false. A has none, yet its row is asserted checked, so a
        // missing key shows as checked.
        many.mSelectMap.put("B", false);
        boolean[] oneChecked = new boolean[3];
        for (int p = 0; p < 3; p++) {
            // A fresh holder for each position, so no checked state carries over between rows.
            GroupnameoneAdapter.MyViewHolder h = one.onCreateViewHolder(parent, 0);
            one.onBindViewHolder(h, p);
            oneChecked[p] = ((CheckBox) h.itemView).isChecked();
            if (p == 1) {
                assertEquals("2.B", ((CheckBox) h.itemView).getText().toString());
            }
        }
        assertTrue(Arrays.equals(new boolean[]{false, true, false}, oneChecked));
        RecyclerView.ViewHolder h = many.onCreateViewHolder(parent, 0);
        many.onBindViewHolder((GroupnamesAdapter.MyViewHolder) h, 0);
        assertTrue(((CheckBox) h.itemView).isChecked());
        // Rebinding the same holder to row 1 must clear the check left by row 0.
        many.onBindViewHolder((GroupnamesAdapter.MyViewHolder) h, 1);
        assertFalse(((CheckBox) h.itemView).isChecked());
    }
}
