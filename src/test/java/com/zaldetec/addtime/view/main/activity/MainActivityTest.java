/*
 * Robolectric tests of MainActivity's tab switching, its launch logging and login prompt when
 * logged out, and its profile refresh and update dialog when logged in. Each test starts the test
 * Backend and sets the "first" flag, so MainActivity opens on its tabs rather than treating the
 * run as a first launch. The tests read Backend's console lines, SharedUtil keys, toasts and
 * shadow dialogs to see what the activity did. They use Backend.await to wait for work that
 * finishes asynchronously.
 */
package com.zaldetec.addtime.view.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.zaldetec.addtime.Backend;
import com.zaldetec.addtime.R;
import com.zaldetec.addtime.entity.FirstEvent;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.view.main.fragment.MemoFragment;
import com.zaldetec.addtime.view.main.fragment.MyFragment;
import com.zaldetec.addtime.view.main.fragment.OvertimeFragment;
import com.zaldetec.addtime.view.main.fragment.StatisticsFragment;
import com.zaldetec.addtime.view.main.fragment.WorktimeFragment;
import com.zaldetec.addtime.view.sonview.my.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        SharedUtil.putBoolean("first", true);
    }

    /**
     * Collects the message of each FirstEvent posted while this test is registered with the
     * default EventBus; only the tab test registers it.
     */
    @Subscribe
    public void onEvent(FirstEvent e) {
        events.add(e.getMsg());
    }

    /**
     * Reads a private field by reflection; getDeclaredField looks only at the object's own class,
     * so a field inherited from a superclass throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void tabsShowKeptFragmentsAndPostTheirName() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Class<?>[] tabs = {OvertimeFragment.class, WorktimeFragment.class, StatisticsFragment.class, MemoFragment.class, MyFragment.class};
        int[] ids = {R.id.bottom_navigation_bar_1, R.id.bottom_navigation_bar_2, R.id.bottom_navigation_bar_3, R.id.bottom_navigation_bar_4, R.id.bottom_navigation_bar_5};
        // The Overtime fragment is captured before any click so the end of the test can check that
        // switching away and back reuses this instance.
        Fragment overtime = a.getSupportFragmentManager().findFragmentByTag(OvertimeFragment.class.getName());
        EventBus.getDefault().register(this);
        try {
            // Walks the tabs from last to first so that the first click moves away from the
            // default Overtime tab and the last click returns to it; five clicks must post exactly
            // five events.
            for (int i = 4; i >= 0; i--) {
                a.findViewById(ids[i]).performClick();
                // Idling the main looper runs the pending fragment transaction and the event post
                // before the assertions read them.
                shadowOf(Looper.getMainLooper()).idle();
                Fragment f = a.getSupportFragmentManager().findFragmentByTag(tabs[i].getName());
                assertTrue(f.isVisible());
                assertEquals(R.id.fl_fragment, f.getId());
                // Exactly one bottom item is selected, the one just clicked; for example after
                // clicking the third id, only index 2 reports selected.
                for (int j = 0; j < 5; j++) {
                    assertEquals(i == j, a.findViewById(ids[j]).isSelected());
                }
                assertEquals(tabs[i].getSimpleName(), events.get(events.size() - 1));
            }
            assertSame(overtime, a.getSupportFragmentManager().findFragmentByTag(OvertimeFragment.class.getName()));
            assertEquals(5, events.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void loggedOutLaunchLogsOpenAndOffersSmsLogin() throws Exception {
        // A random device id keeps this run's console lines apart from those written by other
        // tests against the same backend.
        String device = UUID.randomUUID().toString();
        SharedUtil.putString("android_id", device);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Launching while logged out must send two openApp reports for this device, one for
        // starting the app and one for the not-logged-in state, checked next.
        Backend.await(() -> Backend.console().stream().filter(l -> l.startsWith("[openApp]") && l.contains(device)).count() == 2);
        assertTrue(Backend.console().stream().anyMatch(l -> l.contains(device) && l.contains("status=启动APP")));
        assertTrue(Backend.console().stream().anyMatch(l -> l.contains(device) && l.contains("status=APP未登录")));
        ((AuthUIControlClickListener) field(field(a, "mAlicomAuthHelper"), "uiClickListener")).onClick("700001", a, null);
        // Firing the auth helper's click listener with this code is expected to open
        // LoginActivity, read from the next started intent.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInLaunchRefreshesProfileAndOffersUpdate() {
        Backend.logIn();
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = mc.get();
        // The profile refresh stores "userIDS" and the version check shows a dialog; both are
        // awaited because they complete asynchronously.
        Backend.await(() -> SharedUtil.getString("userIDS") != null && ShadowDialog.getLatestDialog() != null);
        assertFalse(SharedUtil.getString("userIDS").isEmpty());
        // The stored registration time must have the shape yyyy-MM-dd HH:mm:ss, for example
        // 2021-03-04 05:06:07.
        assertTrue(SharedUtil.getString("registertime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(SharedUtil.getBoolean("Discount"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("新版本说明", ((TextView) d.findViewById(R.id.versiontext)).getText().toString());
        // While the update dialog is up, "showinvitation" stays false; the no-update test below
        // waits for it to become true instead.
        assertFalse(SharedUtil.getBoolean("showinvitation"));

        // Leaving and coming back checks again, but the dialog already showing stays the only one.
        long checks = Backend.console().stream().filter(l -> l.startsWith("Versionentity")).count();
        // Pausing and resuming triggers another version check, counted by the "Versionentity"
        // console lines written before and after.
        mc.pause().resume();
        Backend.await(() -> Backend.console().stream().filter(l -> l.startsWith("Versionentity")).count() > checks);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // The backend's package (the build's unsigned resource package) is downloaded, fails the signature check and is deleted.
        d.findViewById(R.id.confirm).performClick();
        // Confirming closes the dialog and shows the download toast before the package arrives.
        assertFalse(d.isShowing());
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
        Backend.await(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Backend.console().contains("[download] target/app-res.apk"));
        // After the failed check no addtime.apk is left in the external cache, and no installer
        // activity is started.
        assertFalse(new File(a.getExternalCacheDir(), "addtime.apk").exists());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void currentVersionShowsNoUpdate() {
        Backend.logIn();
        // Sets the installed versionCode to 5 before launch, so the version check finds no newer
        // build and shows no dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 5;
        Robolectric.buildActivity(MainActivity.class).setup();
        // "showinvitation" turning true marks the end of the logged-in startup flow, so it is safe
        // to assert afterwards that no dialog ever appeared.
        Backend.await(() -> SharedUtil.getBoolean("showinvitation"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
