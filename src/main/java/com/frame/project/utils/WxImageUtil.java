/*
 * Draws a picture onto a new ARGB_8888 bitmap filled with white, so transparent pixels come out
 * white in WeChat share thumbnails.
 */
package com.frame.project.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Share thumbnails: WeChat shows transparent parts black, so the picture is laid on white.
 */
public class WxImageUtil {

    /**
     * A copy of the picture on a white background; null for null.
     */
    public static Bitmap changeColor(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        // A null paint draws the source unchanged, blended over the white by its alpha.
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }
}
