/*
 * Robolectric test of the statistics tab. Logged out, it shows zero totals. After logging in,
 * records are written straight through the app's ApiService with the token Backend.logIn returns.
 * The overtime view then shows this month's sums and the attendance view shows leave hours. Moving
 * to the previous month shows empty columns. The totals and chart labels are read from TextViews
 * in the fragment and its two column views.
 */
package com.zaldetec.addtime.view.main.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.zaldetec.addtime.Backend;
import com.zaldetec.addtime.R;
import com.zaldetec.addtime.api.ApiRetrofit;
import com.zaldetec.addtime.api.ApiService;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.view.main.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // Logged out shows zeros; logged in, each tab shows this month's sums; the previous month is empty.
    @Test
    public void monthSumsFollowRecordsTabAndMonth() {
        SharedUtil.putBoolean("first", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_navigation_bar_3).performClick();
        // Idling the main looper runs the tab switch so the StatisticsFragment view can be found
        // by tag.
        shadowOf(getMainLooper()).idle();
        View f = main.getSupportFragmentManager().findFragmentByTag(StatisticsFragment.class.getName()).getView();
        View cv = f.findViewById(R.id.columnview);
        View cs = f.findViewById(R.id.columnviews);
        assertEquals("0元", text(f, R.id.totaltxte));
        assertEquals("0小时", text(f, R.id.timenumber));
        assertEquals("0.0h", text(cv, R.id.text2));

        String t = Backend.logIn();
        ApiService api = ApiRetrofit.getInstance().getApiService();
        Calendar c = Calendar.getInstance();
        // "yyyy-MM-" gives the current month prefix, to which each record's day and time are
        // appended.
        String m = new SimpleDateFormat("yyyy-MM-").format(c.getTime());
        // toBlocking().first() waits for each request's first result, so every record is stored
        // before the tab reloads.
        api.addOrUpdateKaoqing(t, "addtime", "事假", "8", m + "01", m + "01 09:00:00", m + "01 17:00:00", "a").toBlocking().first();
        api.addOrUpdateKaoqing(t, "addtime", "带薪调休", "3", m + "02", m + "02 09:00:00", m + "02 12:00:00", "b").toBlocking().first();
        api.addOvertime(t, "addtime", "1", "早班", m + "01", "2", "100", "50", "").toBlocking().first();
        api.addOvertime(t, "addtime", "1", "夜班", m + "02", "3.5", "175", "50", "").toBlocking().first();
        api.addOvertime(t, "addtime", "1", "早班", m + "03", "2", "100", "50", "").toBlocking().first();
        f.findViewById(R.id.textbt1).performClick();
        // Overtime sums: 100 + 175 + 100 = 375元 and 2 + 3.5 + 2 = 7.5小时.
        Backend.await(() -> "375元".equals(text(f, R.id.totaltxte)));
        assertEquals("7.5小时", text(f, R.id.timenumber));
        assertEquals("0.0h", text(cv, R.id.text1));
        assertEquals("2.0h", text(cv, R.id.text2));
        assertEquals("1.0h", text(cv, R.id.text4));

        // The second button switches to attendance, showing worktimely and hiding addtimely; 事假
        // gives 8.0h and 带薪调休 3.0h.
        f.findViewById(R.id.textbt2).performClick();
        Backend.await(() -> "3.0h".equals(text(cs, R.id.text4)));
        assertEquals("8.0h", text(cs, R.id.text1));
        assertEquals(View.VISIBLE, f.findViewById(R.id.worktimely).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.addtimely).getVisibility());
        f.findViewById(R.id.leftimage).performClick();
        // The expected month is computed after the click with Calendar.add, which also rolls
        // January back to December of the previous year.
        c.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(c.getTime()), text(f, R.id.texttime));
        Backend.await(() -> "0.0h".equals(text(cs, R.id.text4)));
        assertEquals("0.0h", text(cs, R.id.text1));
    }
}
