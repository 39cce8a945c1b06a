/*
 * Covers the launch chain on a first install, with no "first" flag set. WelcomeActivity stores the
 * app store channel "OSS" and a "width*height" screen size. It then opens MainActivity and
 * finishes. A MainActivity created from that intent redirects to SplashActivity, and a second
 * MainActivity from the same intent shows OvertimeFragment in fl_fragment.
 */
package com.zaldetec.addtime.view.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zaldetec.addtime.Backend;
import com.zaldetec.addtime.R;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.view.main.fragment.OvertimeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void firstLaunchShowsIntroNextLaunchShowsTabs() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("OSS", SharedUtil.getString("appStore"));
        assertTrue(SharedUtil.getString("widthheight").contains("*"));
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Only create() runs here, which is enough for the first-launch redirect to SplashActivity
        // to be issued.
        MainActivity first = Robolectric.buildActivity(MainActivity.class, main).create().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // Fully set up a second time, MainActivity no longer redirects and hosts the overtime tab,
        // so the earlier launch recorded that the intro had been seen.
        MainActivity next = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(next.getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof OvertimeFragment);
    }
}
