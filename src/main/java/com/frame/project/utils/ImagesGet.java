/*
 * Decodes a picture file at full size with BitmapFactory. A null path, a missing file, or running
 * out of memory while decoding gives null.
 */
package com.frame.project.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Reads a picture from local storage.
 */
public class ImagesGet {

    /**
     * The picture at path as it is stored; null when the file is missing or no picture.
     */
    public static Bitmap getDiskBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
