// Stand-in for the carrier one-key sign-in SDK (com.mobile.auth.gatewayauth): custom view click callback.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
