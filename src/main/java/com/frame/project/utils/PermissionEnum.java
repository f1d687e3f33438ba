/*
 * Maps each permission the app requests to its Manifest.permission string, read through
 * permission().
 */
package com.frame.project.utils;

import android.Manifest;

/**
 * Runtime permissions the screens ask for.
 */
public enum PermissionEnum {

    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO);

    private final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }

    public String permission() {
        return permission;
    }
}
