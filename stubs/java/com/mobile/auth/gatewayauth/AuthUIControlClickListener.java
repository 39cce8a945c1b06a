// Stand-in for the carrier one-key sign-in SDK (com.mobile.auth.gatewayauth): auth page click callback.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, JSONObject jsonObj);
}
