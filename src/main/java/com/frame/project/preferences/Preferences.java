/*
 * Static access to two private SharedPreferences files through the application instance. Every
 * call opens the file by name, and writes use apply, so the value is visible to the next read at
 * once while the disk write happens in the background.
 */
package com.frame.project.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.frame.project.app.BaseApplication;

/**
 * 普通的SharedPreferences使用
 *
 * Two files: the default one for app flags and the last phone number, and the bill one for the
 * invoice details the user typed and one-shot flags such as couponShow.
 */
public class Preferences {
    public static final String PREFERENCE_DEFAULT = "app_preferences";
    public static final String PREFERENCE_BILL = "bill_preferences";

    /**
     * Needs BaseApplication.getInstance() to be set, so these methods cannot run before the
     * application object exists.
     */
    private static SharedPreferences getPreferences(String name) {
        return BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * A key is independent per file: the same key saved through saveBillString is not seen here.
     */
    public static String getString(String key, String defValue) {
        return getPreferences(PREFERENCE_DEFAULT).getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        // apply does not report failure; a write error is not seen by the caller.
        getPreferences(PREFERENCE_DEFAULT).edit().putString(key, value).apply();
    }

    /** 发票等账单信息 */
    public static String getBillString(String key, String defValue) {
        return getPreferences(PREFERENCE_BILL).getString(key, defValue);
    }

    public static void saveBillString(String key, String value) {
        getPreferences(PREFERENCE_BILL).edit().putString(key, value).apply();
    }

    public static boolean getBillBoolean(String key, boolean defValue) {
        return getPreferences(PREFERENCE_BILL).getBoolean(key, defValue);
    }

    public static void saveBillBoolean(String key, boolean value) {
        getPreferences(PREFERENCE_BILL).edit().putBoolean(key, value).apply();
    }

    /**
     * Stored in the bill file; this class has no matching int getter.
     */
    public static void saveBillInt(String key, int value) {
        getPreferences(PREFERENCE_BILL).edit().putInt(key, value).apply();
    }
}
