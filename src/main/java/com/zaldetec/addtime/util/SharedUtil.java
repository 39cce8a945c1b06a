/*
 * Reads and writes single values in one private preferences file named addtime, reached through
 * the context stored by AppContext.
 */
package com.zaldetec.addtime.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldetec.addtime.AppContext;

//本地存储
public class SharedUtil {

    /**
     * Looked up on each call. It needs AppContext.onCreate to have run first, because the stored
     * context is null until then.
     */
    private static SharedPreferences sp() {
        return AppContext.getContext().getSharedPreferences("addtime", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as null here and as false or 0 in the two getters below, so a stored
     * false or 0 looks the same as no value.
     */
    public static String getString(String key) {
        return sp().getString(key, null);
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static void putString(String key, String value) {
        // a null value removes the key
        sp().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but the new value can be read back at once.
        sp().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
