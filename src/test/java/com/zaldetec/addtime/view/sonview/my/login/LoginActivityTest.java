/*
 * Drives the SMS-code login screen under Robolectric against the test Backend. An empty phone
 * number must be refused with a toast and send nothing. A wrong code must leave no stored user id
 * and keep the activity open. The right code must finish the activity and store a 36-character
 * user id. sms() counts console lines, so the test compares counts taken before and after its own
 * clicks rather than absolute numbers.
 */
package com.zaldetec.addtime.view.sonview.my.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.zaldetec.addtime.Backend;
import com.zaldetec.addtime.R;
import com.zaldetec.addtime.util.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    // empty phone sends nothing; a wrong code is refused with the server's msg; the right code logs in
    @Test
    public void smsCodeLogin() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Taken before any click, so the sent + 1 check below counts only the message this test
        // sends, whatever earlier tests left in the console.
        long sent = sms();
        a.findViewById(R.id.getcode).performClick();
        // The sent + 1 check after the second click also proves that this first click, with the
        // field empty, sent no SMS.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // The remainder keeps at most eight digits, so each run gets a fresh number; for example,
        // 123456789012 % 100000000 = 56789012.
        String phone = "139" + (System.nanoTime() % 100000000);
        ((TextView) a.findViewById(R.id.editphone)).setText(phone);
        a.findViewById(R.id.getcode).performClick();
        Backend.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent + 1, sms());

        ((TextView) a.findViewById(R.id.editcode)).setText("x" + Backend.smsCode(phone));
        a.findViewById(R.id.login).performClick();
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SharedUtil.getString("userID"));
        assertFalse(a.isFinishing());

        ((TextView) a.findViewById(R.id.editcode)).setText(Backend.smsCode(phone));
        a.findViewById(R.id.login).performClick();
        Backend.await(() -> a.isFinishing() && SharedUtil.getString("userIDS") != null);
        // 36 is the length of a UUID string in its 8-4-4-4-12 form.
        assertEquals(36, SharedUtil.getString("userID").length());
    }

    /**
     * Reads the console again on every call and counts only the lines that start with the [sms]
     * tag.
     */
    long sms() {
        return Backend.console().stream().filter(l -> l.startsWith("[sms]")).count();
    }
}
