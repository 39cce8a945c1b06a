/*
 * Robolectric tests of the About, Contact and web view screens. About and Contact each open policy
 * pages in WebviewActivity, passing a title made of the app name plus a label and a URL from
 * string resources. About's version label depends on the "appStore" channel. WebviewActivity shows
 * the title it was given, loads the URL and closes on its close button.
 */
package com.zaldetec.addtime.view.sonview.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaldetec.addtime.R;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.view.main.activity.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutContactTest {

    /**
     * Clicks the view and checks that the next intent targets WebviewActivity, with the app name
     * plus the label as "title" and the string resource as "url".
     */
    private void assertOpens(Activity a, int view, String title, int url) {
        a.findViewById(view).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(a.getString(R.string.app_name) + title, i.getStringExtra("title"));
        assertEquals(a.getString(url), i.getStringExtra("url"));
    }

    @Test
    public void aboutLinksAndChannelVersionLabel() {
        // The channel is read when AboutActivity is created, so each channel needs a fresh
        // activity: "vivo" labels the version "v1.0", "OSS" labels it "oss1.0".
        SharedUtil.putString("appStore", "vivo");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.versionnametext)).getText().toString());
        assertOpens(about, R.id.rl1, "服务条款", R.string.userPolicy);
        assertOpens(about, R.id.rl2, "隐私政策", R.string.privacyPolicy);
        SharedUtil.putString("appStore", "OSS");
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("oss1.0", ((TextView) about.findViewById(R.id.versionnametext)).getText().toString());
    }

    @Test
    public void contactLinksAndCopyright() {
        ContactmeActivity c = Robolectric.buildActivity(ContactmeActivity.class).setup().get();
        // On this screen R.id.policy opens the privacy policy and R.id.privacyPolicy opens the
        // terms of service.
        assertOpens(c, R.id.policy, "隐私政策", R.string.privacyPolicy);
        assertOpens(c, R.id.privacyPolicy, "服务条款", R.string.userPolicy);
        assertEquals("CopyRight ©2021 " + c.getString(R.string.app_name) + "版权所有",
                ((TextView) c.findViewById(R.id.privacys)).getText().toString());
    }

    @Test
    public void webviewShowsTitleLoadsUrlAndCloses() {
        Intent i = new Intent().putExtra("title", "条款").putExtra("url", "https://server.example/user.html");
        WebviewActivity w = Robolectric.buildActivity(WebviewActivity.class, i).setup().get();
        assertEquals("条款", ((TextView) w.findViewById(R.id.titletext)).getText().toString());
        assertEquals("https://server.example/user.html", shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
        // The close image finishes the activity.
        w.findViewById(R.id.imgclose).performClick();
        assertTrue(w.isFinishing());
    }
}
