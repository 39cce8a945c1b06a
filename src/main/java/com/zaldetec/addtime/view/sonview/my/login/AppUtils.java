/*
 * Converts a density-independent length to whole screen pixels, rounding to the nearest pixel.
 */
package com.zaldetec.addtime.view.sonview.my.login;

import android.content.Context;

public class AppUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
