/*
 * Encodes a Bitmap as a JPEG at quality 80 and returns the bytes as Base64 text.
 */
package com.frame.project.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Base64 text of a picture for the upload requests (callers put the "data:image/jpeg;base64,"
 * prefix before it).
 */
public class ImageBase64 {

    private static final int JPEG_QUALITY = 80;

    /**
     * The picture as JPEG in one line of Base64; "" for null.
     */
    public static String BitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        // NO_WRAP leaves out the line breaks that Base64.DEFAULT inserts every 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
