/*
 * Keeps a weak reference to a Context set by init. getContext returns null before init or after
 * that Context is collected. getDeviceid reads the telephony service from that Context and returns
 * a constant string.
 */
package com.frame.project.widget;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;

public class getdeviceUtil {

    private static WeakReference<Context> contextReference;

    /**
     * 保存Context的弱引用
     */
    public static final void init(Context context) {
        // A weak reference does not keep the Context alive; pass a long-lived one such as the
        // application context.
        contextReference = new WeakReference<>(context);
    }

    public static final Context getContext() {
        if (contextReference != null) {
            return contextReference.get();
        } else {
            return null;
        }
    }

    public static String getDeviceid() {
        // getContext must be non-null here, so init has to run first.
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return "test123";
    }
}
