package org.android.agoo.mezu;

import android.content.Context;

/**
 * Stand-in for the Meizu channel of the Umeng push SDK. Registering does nothing.
 */
public class MeizuRegister {

    /**
     * The SDK's version registers the device with Meizu's push service using appId and appKey;
     * both are ignored here.
     */
    public static void register(Context context, String appId, String appKey) {
    }
}
