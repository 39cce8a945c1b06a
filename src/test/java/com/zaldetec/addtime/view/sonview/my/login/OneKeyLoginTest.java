/*
 * Tests how the one-key login activity reacts to the carrier SDK's callbacks, using the stub
 * helper whose token requests always fail. The first test lets the stub's posted failure run on
 * the main looper and expects a hand-off to LoginActivity. The second test builds activities with
 * create() only and drives them by hand, through the private listener and the registered switch
 * view, which get() reads by reflection. assertSms checks both that LoginActivity was started and
 * that the one-key screen is finishing.
 */
package com.zaldetec.addtime.view.sonview.my.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.zaldetec.addtime.Backend;
import com.zaldetec.addtime.util.SharedUtil;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    // without a carrier network the SDK fails and the SMS login opens
    @Test
    public void sdkFailureOpensSmsLogin() {
        OneKeyLoginActivity a = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        // The stub posts its failures to the main looper, so idling runs them and the activity has
        // reacted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertSms(a);
    }

    // a user close just finishes, the "短信登录" view opens SMS login, a token logs in
    @Test
    public void tokenCloseAndSmsSwitch() throws Exception {
        OneKeyLoginActivity b = Robolectric.buildActivity(OneKeyLoginActivity.class).create().get();
        ((TokenResultListener) get(b, "mTokenResultListener")).onTokenFailed("{\"code\":\"700000\"}");
        assertTrue(b.isFinishing());
        assertNull(shadowOf(b).getNextStartedActivity());

        OneKeyLoginActivity c = Robolectric.buildActivity(OneKeyLoginActivity.class).create().get();
        // The stub helper keeps every custom view the activity registers in viewConfigs under its
        // id; the test reads the entry registered as switch_msg.
        Object config = ((Map<?, ?>) get(get(c, "mPhoneNumberAuthHelper"), "viewConfigs")).get("switch_msg");
        assertEquals("短信登录", ((TextView) get(config, "view")).getText().toString());
        ((CustomInterface) get(config, "customInterface")).onClick(c);
        assertSms(c);

        OneKeyLoginActivity a = Robolectric.buildActivity(OneKeyLoginActivity.class).create().get();
        ((TokenResultListener) get(a, "mTokenResultListener")).onTokenSuccess("{\"code\":\"600000\",\"token\":\"" + UUID.randomUUID() + "\"}");
        Backend.await(() -> SharedUtil.getString("userID") != null);
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void assertSms(Activity a) {
        // When nothing was started, getNextStartedActivity gives null, so this fails with a
        // NullPointerException rather than an assertion error.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
