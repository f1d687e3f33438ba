package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the China UMS unified pay SDK. No wallet app is started and nothing is paid:
 * the request is only logged. The app sets no listener on the plugin; it learns how the
 * payment went from its own server, which is left unpaid.
 */
public class UnifyPayPlugin {

    private static final String TAG = "UnifyPayPlugin";

    private static UnifyPayPlugin instance;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Log.d(TAG, "not paid: channel " + request.payChannel);
    }
}
