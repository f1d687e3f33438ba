/*
 * Static wrappers around the system Vibrator: a single timed buzz, a patterned buzz and cancel.
 * Both vibrate methods do nothing on hardware without a vibrator, while cancel calls through
 * without that check.
 */
package com.frame.project.modules.accesscontroller.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动相关工具
 */
public class VibrateUtil {
    //震动
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib.hasVibrator()) {
            vib.vibrate(milliseconds);
        }
    }
    //一定频率震动
    public static void vibrate(Context context, long[] pattern, int repeat) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib.hasVibrator()) {
            // With repeat -1 the pattern plays once; any other value is the pattern index to loop
            // back to, and the loop runs until it is cancelled.
            vib.vibrate(pattern, repeat);
        }
    }
    //取消震动
    public static void virateCancle(Context context) {
        Vibrator vib = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        vib.cancel();
    }
}
