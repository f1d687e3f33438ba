package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK. No push channel is opened here: setting up and setting the
 * alias do nothing.
 */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * The callback (callers pass null) is never called.
     */
    public static void setAlias(Context context, String alias, Object callback) {
    }
}
