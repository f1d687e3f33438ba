/*
 * Thin holder for one SharedPreferences file opened with a caller-chosen name and mode, exposing a
 * string read and the editor.
 */
package com.frame.project.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * PreferencesSecurity 使用的 SharedPreferences 封装
 *
 * Opens the named private preference file; values are read and written as given.
 */
public class SecuritySharedPreference {
    private final SharedPreferences mSharedPreferences;

    public SecuritySharedPreference(Context context, String name, int mode) {
        // The mode is passed through as given; the caller decides it.
        mSharedPreferences = context.getSharedPreferences(name, mode);
    }

    public String getString(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    /**
     * Returns a new Editor each time; changes are stored only after the caller calls apply or
     * commit on it.
     */
    public SharedPreferences.Editor edit() {
        return mSharedPreferences.edit();
    }
}
