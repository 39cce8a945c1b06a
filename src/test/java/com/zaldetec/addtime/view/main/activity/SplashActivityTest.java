/*
 * Robolectric tests of SplashActivity's intro pager and its exits. One test follows the page dots
 * and the skip button, which is visible only on the last of three pages. Pressing skip there opens
 * MainActivity and finishes the splash. The other test leaves for one-key login, then returns
 * logged in, and the splash moves on to MainActivity by itself.
 */
package com.zaldetec.addtime.view.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zaldetec.addtime.Backend;
import com.zaldetec.addtime.R;
import com.zaldetec.addtime.view.sonview.my.login.OneKeyLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Builds one character per dot under R.id.ll: "*" when the dot's drawable came from page_now,
     * "-" otherwise, so page 0 of three gives "*--".
     */
    private static String dots(SplashActivity a) {
        ViewGroup ll = a.findViewById(R.id.ll);
        String s = "";
        for (int i = 0; i < ll.getChildCount(); i++) {
            s += shadowOf(((ImageView) ll.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.page_now ? "*" : "-";
        }
        return s;
    }

    @Test
    public void dotsFollowPageSkipOnLastPageOpensTabs() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewPager);
        View skip = a.findViewById(R.id.skip);
        assertEquals("*--", dots(a));
        assertEquals(View.GONE, skip.getVisibility());
        pager.setCurrentItem(2);
        assertEquals("--*", dots(a));
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Going back from the last page hides skip again, so its visibility follows the current
        // page and is not set just once.
        pager.setCurrentItem(1);
        assertEquals("-*-", dots(a));
        assertEquals(View.GONE, skip.getVisibility());
        pager.setCurrentItem(2);
        skip.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void oneKeyLoginThenResumeWithUserMovesOn() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity a = c.get();
        // Choosing login opens OneKeyLoginActivity but keeps the splash alive, so it can react
        // when the user comes back.
        a.findViewById(R.id.tohome).performClick();
        assertEquals(OneKeyLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.isFinishing());
        // The splash is stopped and then restarted after Backend.logIn, which is how the user
        // returning from login is simulated. On resume it sees the logged-in user, opens
        // MainActivity and finishes.
        c.pause().stop();
        Backend.logIn();
        c.restart().start().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
