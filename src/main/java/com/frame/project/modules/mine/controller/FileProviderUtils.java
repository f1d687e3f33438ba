/*
 * Builds a Uri for a file. On API 24 and up it returns a FileProvider content Uri whose authority
 * is the package name plus ".fileprovider", which must match a provider declared in the manifest.
 * Below API 24 it returns a plain file Uri.
 */
package com.frame.project.modules.mine.controller;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 文件 Uri：7.0 及以上经 FileProvider 提供，以下直接用文件路径
 */
public class FileProviderUtils {

    public static Uri uriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
