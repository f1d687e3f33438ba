/*
 * Singleton that reports and clears Glide's picture caches. Disk clearing moves to a new thread
 * when called on the main thread, and memory clearing happens only on the main thread.
 * clearImageAllCache also deletes Glide's default disk cache folder under the app cache directory.
 * getCacheSize walks that folder recursively and formats the byte total in base-1024 units.
 */
package com.frame.project.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of Glide's picture caches (memory and the disk folder in the app cache).
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Clears the disk cache; Glide needs this off the main thread, so from there it runs on a
     * new thread.
     */
    public void clearImageDiskCache(final Context context) {
        try {
            // When called from the main thread, the clear runs on a new thread and this method
            // returns before it ends.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the memory cache; Glide allows this on the main thread only.
     */
    public void clearImageMemoryCache(Context context) {
        try {
            // Off the main thread nothing is cleared, and no error is raised.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both caches and removes the disk cache folder.
     */
    public void clearImageAllCache(Context context) {
        clearImageDiskCache(context);
        clearImageMemoryCache(context);
        // The folder is deleted right away, possibly while the background disk clear is still
        // running.
        FileUtils.deleteFile(getCacheDir(context));
    }

    /**
     * Size of the disk cache folder as text, e.g. "0k", "512.00k", "1.25M".
     */
    public String getCacheSize(Context context) {
        return getFormatSize(getFolderSize(getCacheDir(context)));
    }

    private File getCacheDir(Context context) {
        return new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
    }

    private long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        // For example, 1,310,720 bytes is 1280 kilo and 1.25 mega, giving "1.25M". Anything under
        // 1024 bytes gives "0k".
        double kilo = size / 1024;
        if (kilo < 1) {
            return "0k";
        }
        double mega = kilo / 1024;
        if (mega < 1) {
            // new BigDecimal(double) keeps the double's exact binary value, and HALF_UP rounds it
            // to two places.
            return new BigDecimal(kilo).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "k";
        }
        double giga = mega / 1024;
        if (giga < 1) {
            return new BigDecimal(mega).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        return new BigDecimal(giga).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
    }
}
