// Stand-in for com.videogo.util.LogUtil of the EZVIZ (videogo) SDK, which no registry serves:
// debug logging.
package com.videogo.util;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
