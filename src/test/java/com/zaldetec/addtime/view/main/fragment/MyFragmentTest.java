/*
 * Robolectric test of the "My" tab. Logged out, the login row offers sign-in and hides logout.
 * Logged in, it shows the user ID, and the contact and about rows open their screens. Logging out
 * goes through the server and resets the row. The activity is kept in a field so the click helper
 * can read the intents it starts.
 */
package com.zaldetec.addtime.view.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.zaldetec.addtime.Backend;
import com.zaldetec.addtime.R;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.view.main.activity.MainActivity;
import com.zaldetec.addtime.view.sonview.my.AboutActivity;
import com.zaldetec.addtime.view.sonview.my.ContactmeActivity;
import com.zaldetec.addtime.view.sonview.my.login.OneKeyLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    // login row logged out and in, contact/about links, logout through the server
    @Test
    public void loginRowLinksAndLogout() {
        SharedUtil.putBoolean("first", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_navigation_bar_5).performClick();
        // Runs the tab switch right away so the MyFragment view exists before it is looked up by
        // tag.
        main.getSupportFragmentManager().executePendingTransactions();
        View v = main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName()).getView();
        TextView user = v.findViewById(R.id.usertext);
        assertEquals("登录/注册", user.getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.logouttext).getVisibility());
        click(v, R.id.loginly, OneKeyLoginActivity.class);

        Backend.logIn();
        // Fetches the profile directly with the app's join type string; it stores "userIDS"
        // asynchronously, hence the wait that follows.
        MainActivity.getUserInfo(main.getString(R.string.joinType));
        Backend.await(() -> SharedUtil.getString("userIDS") != null);
        String id = SharedUtil.getString("userIDS");
        // Clicking the tab again makes the kept fragment refresh the same TextView with the new
        // login state.
        main.findViewById(R.id.bottom_navigation_bar_5).performClick();
        assertEquals("ID:" + id, user.getText().toString());
        v.findViewById(R.id.loginly).performClick();
        // When logged in, the login row starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        click(v, R.id.contactly, ContactmeActivity.class);
        click(v, R.id.aboutly, AboutActivity.class);

        v.findViewById(R.id.logouttext).performClick();
        // Logout is done when "userID" is cleared; the server logs a logout line naming the user
        // id.
        Backend.await(() -> SharedUtil.getString("userID") == null);
        assertTrue(Backend.console().stream().anyMatch(l -> l.startsWith("[logout] user " + id + " ")));
        assertEquals("登录/注册", user.getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.logouttext).getVisibility());
    }

    /**
     * Clicks a view by id and checks that the next intent the activity started targets the given
     * class; each call consumes one started intent.
     */
    void click(View v, int id, Class<?> opens) {
        v.findViewById(id).performClick();
        assertEquals(opens.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
