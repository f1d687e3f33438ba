/*
 * Builds file paths once at class load, all under a folder on external storage named after
 * Config.PACKAGE_NAME. Each subdirectory path ends with a separator so file names can be appended
 * directly. CACHE_DIR itself has no trailing separator.
 */
package com.frame.project.constants;

import android.os.Environment;

import java.io.File;

public class AppConstant {


    public static class Config {
        public static String PACKAGE_NAME = "com.evriria";
    }

    public static class FileOrDir{
        public static String ROOT = Config.PACKAGE_NAME;
        public static String CACHE_DIR            = Environment.getExternalStorageDirectory() + File.separator+ROOT;
        public static String IMG_CACHE_DIR        = FileOrDir.CACHE_DIR+File.separator+ "cacheImg"+File.separator;
        public static String IMG_AVATAR_CACHE_DIR = FileOrDir.CACHE_DIR+File.separator+ "avatar"+File.separator;
        public static String LOADPDF = FileOrDir.CACHE_DIR + File.separator + "pdf" + File.separator;

        public static String APP_DOWNLOAD = FileOrDir.CACHE_DIR + File.separator + "app_download" + File.separator;
    }


}
