/*
 * Two helpers for the avatar picture flow: one turns a picked or cropped Uri into a file, falling
 * back to copying the content into the cache folder, and the other decodes such a file at a
 * reduced size. They are independent; the usual order is uriToFile, then decodeFile.
 */
package com.frame.project.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture helpers for the avatar flow: turn a picked or cropped Uri into a file and decode it.
 */
public class AppHelper {

    /** Longest side a decoded picture keeps. */
    private static final int MAX_SIDE = 1280;

    /**
     * File behind the Uri. A file Uri gives its path; a content Uri gives the media path when the
     * provider has one, else its content is copied to a file in the cache folder. Null when the
     * Uri is null or cannot be read.
     */
    public static File uriToFile(Uri uri, Context context) throws IOException {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is taken as a bare path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return new File(uri.getPath());
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // A provider without the DATA column gives index -1; a path that no longer exists
                // on disk also falls through to the copy.
                String path = index < 0 ? null : cursor.getString(index);
                if (path != null && new File(path).exists()) {
                    return new File(path);
                }
            }
        } catch (RuntimeException e) {
            // the provider has no media path; copy the content below
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // openInputStream throws FileNotFoundException when the Uri cannot be opened; it leaves
        // this method as an IOException.
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        // Each copy gets a new name from the current time in milliseconds, so an earlier copy is
        // not overwritten.
        File file = new File(context.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /**
     * Decodes the picture scaled down by powers of two until its longest side fits
     * {@link #MAX_SIDE}. Null when the file is missing or no picture.
     */
    public static Bitmap decodeFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight; no pixels are loaded.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // For a 4000x3000 picture: 4000 > 1280, then 2000 > 1280, then 1000 fits, so sample is 4.
        // If the bounds pass failed, both sizes are -1, the loop never runs and the final decode
        // returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
