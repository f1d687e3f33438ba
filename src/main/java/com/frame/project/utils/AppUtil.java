/*
 * Builds text values from server data: full file addresses from NetUrl.BASE_URL, the save path of
 * a downloaded apk per version, and file sizes shown in megabytes.
 */
package com.frame.project.utils;

import android.text.TextUtils;

import com.frame.project.api.NetUrl;
import com.frame.project.constants.AppConstant;
import com.frame.project.modules.main.m.LastVersionResponse;

import java.util.Locale;

/**
 * Helpers for server file addresses, the downloaded apk path and size texts.
 */
public class AppUtil {

    /**
     * Full address of a server file: an address that already has a scheme is returned as it is,
     * a relative path is put after the server base address. Null or empty gives "".
     */
    public static String buildFileUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = NetUrl.BASE_URL;
        // Joins base and path with exactly one slash: when both or neither have it, it is removed
        // or added, and when only one does, they are joined as they are.
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }

    /**
     * Where the apk of the given version is saved: one file per version in the download folder.
     */
    public static String bulidApktDocFilePath(LastVersionResponse lastVersionResponse) {
        // A null response or empty version gives "app_latest.apk", so such downloads all share one
        // file.
        String version = lastVersionResponse == null || TextUtils.isEmpty(lastVersionResponse.newest_version)
                ? "latest" : lastVersionResponse.newest_version;
        return AppConstant.FileOrDir.APP_DOWNLOAD + "app_" + version + ".apk";
    }

    /**
     * Bytes as megabytes with two decimals, e.g. 1572864 gives "1.50".
     */
    public static String transformDiskSizeMB(long size) {
        // Locale.CHINA keeps "." as the decimal mark whatever the device locale.
        return String.format(Locale.CHINA, "%.2f", size / 1024f / 1024f);
    }
}
