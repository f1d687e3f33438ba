/*
 * Static file helpers: existence checks, recursive deletion, and picture compression. Compression
 * decodes through AppHelper.decodeFile, writes a JPEG at quality 80 to the destination, and falls
 * back to the source file when it fails.
 */
package com.frame.project.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers: existence and deletion, and decoding or compressing pictures for upload.
 */
public class FileUtils {

    private static final int JPEG_QUALITY = 80;

    public static boolean isFileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles gives null when the folder cannot be listed. Then only the folder itself
            // is tried, which fails if it is not empty.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // Children are deleted first because a folder can only be deleted when it is empty. The
        // boolean result is ignored.
        file.delete();
    }

    public static void delFile(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    /**
     * The picture at path, scaled down to a size fit for upload; null when it cannot be read.
     */
    public static Bitmap decodeFile(String path) {
        return path == null ? null : AppHelper.decodeFile(new File(path));
    }

    /**
     * Writes the picture at srcPath, scaled down, as a JPEG to dstPath and returns that file.
     * When the picture cannot be read or written the source file is returned.
     */
    public static File compressFile(String srcPath, String dstPath) {
        File src = new File(srcPath);
        Bitmap bitmap = decodeFile(srcPath);
        if (bitmap == null) {
            return src;
        }
        File dst = new File(dstPath);
        // Creates any missing parent folders so the FileOutputStream can be opened.
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            // dst is returned once the stream has opened. Only an IOException, including a failed
            // open, falls back to src.
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            return dst;
        } catch (IOException e) {
            return src;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
