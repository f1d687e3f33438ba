package org.android.agoo.vivo;

import android.content.Context;

/**
 * Stand-in for the vivo channel of the Umeng push SDK. Registering does nothing.
 */
public class VivoRegister {

    /**
     * The SDK's own register call registers this device with vivo's push service; this one leaves
     * it unregistered.
     */
    public static void register(Context context) {
    }
}
