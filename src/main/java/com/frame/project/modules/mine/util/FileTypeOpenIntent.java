/*
 * Builds an ACTION_VIEW intent for a local file, with the MIME type guessed from its extension. A
 * separate check tells whether any installed activity can handle such an intent before it is
 * started.
 */
package com.frame.project.modules.mine.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.MimeTypeMap;

import com.frame.project.modules.mine.controller.FileProviderUtils;

import java.io.File;

/**
 * 按文件类型打开下载的文件（发票 pdf 等）
 */
public class FileTypeOpenIntent {

    public static Intent openFile(Context context, String filePath) {
        File file = new File(filePath);
        String end = "";
        int dot = file.getName().lastIndexOf('.');
        if (dot >= 0) {
            end = file.getName().substring(dot + 1).toLowerCase();
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        if (type == null) {
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK allows starting the intent from a context that is not an activity. The read
        // grant lets the viewer open the FileProvider Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProviderUtils.uriFromFile(context, file), type);
        return intent;
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        // True only if at least one default-category activity matches, so a caller can check this
        // before starting the intent and avoid ActivityNotFoundException.
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
}
