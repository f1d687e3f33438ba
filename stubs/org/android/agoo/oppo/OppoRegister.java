package org.android.agoo.oppo;

import android.content.Context;

/**
 * Stand-in for the OPPO channel of the Umeng push SDK. Registering does nothing.
 */
public class OppoRegister {

    /**
     * The SDK's version registers the device with OPPO's push service using appKey and appSecret;
     * both are ignored here.
     */
    public static void register(Context context, String appKey, String appSecret) {
    }
}
