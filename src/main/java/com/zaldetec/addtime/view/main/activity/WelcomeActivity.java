/*
 * Launch screen that stores a few device values and the appStore string in SharedUtil, then moves
 * straight on to MainActivity. It also offers static checks that read this app's package info, the
 * JVM proxy properties and the active network's VPN flag.
 */
package com.zaldetec.addtime.view.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldetec.addtime.R;
import com.zaldetec.addtime.util.SharedUtil;

//启动页
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writes these values before MainActivity starts, so they are already stored by the time
        // any later screen runs.
        SharedUtil.putString("android_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        // Stored as width*height in pixels, for example 1080*2340.
        SharedUtil.putString("widthheight", getResources().getDisplayMetrics().widthPixels + "*" + getResources().getDisplayMetrics().heightPixels);
        SharedUtil.putString("appStore", getString(R.string.appStore));
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here keeps this screen out of the back stack, so Back from MainActivity does
        // not return to it.
        finish();
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    //是否设置了代理
    public static boolean isWifiProxy(Context context) {
        String proxyHost = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        int proxyPort;
        try {
            // A missing port is parsed as -1, and a port such as abc also falls back to -1, so
            // both count as no proxy.
            proxyPort = Integer.parseInt(portStr != null ? portStr : "-1");
        } catch (NumberFormatException e) {
            proxyPort = -1;
        }
        // Needs both a non-empty host and a parsed port.
        return !TextUtils.isEmpty(proxyHost) && proxyPort != -1;
    }

    //是否开启了VPN
    public static boolean checkVPN(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // A missing connectivity service or no active network both count as no VPN.
        Network network = manager.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
