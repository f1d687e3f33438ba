package org.android.agoo.huawei;

import android.content.Context;

/**
 * Stand-in for the Huawei channel of the Umeng push SDK. Registering does nothing.
 */
public class HuaWeiRegister {

    /**
     * The SDK's own register call registers this device with Huawei's push service; this one
     * leaves it unregistered.
     */
    public static void register(Context context) {
    }
}
