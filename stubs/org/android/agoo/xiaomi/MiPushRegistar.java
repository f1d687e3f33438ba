package org.android.agoo.xiaomi;

import android.content.Context;

/**
 * Stand-in for the Xiaomi channel of the Umeng push SDK. Registering does nothing.
 */
public class MiPushRegistar {

    /**
     * The SDK's version registers the device with Xiaomi's push service using appId and appKey;
     * both are ignored here.
     */
    public static void register(Context context, String appId, String appKey) {
    }
}
