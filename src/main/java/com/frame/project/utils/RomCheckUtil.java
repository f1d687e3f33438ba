/*
 * Compares Build.MANUFACTURER with fixed names, ignoring case, to detect Xiaomi and vivo devices.
 */
package com.frame.project.utils;

import android.os.Build;

/**
 * Tells the phone maker's system apart by the manufacturer name.
 */
public class RomCheckUtil {

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
