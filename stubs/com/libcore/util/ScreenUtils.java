// Stand-in for com.libcore.util.ScreenUtils of the maker's helper library (libcore), which no
// registry serves: screen sizes in pixels.
package com.libcore.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * Width of the default display in pixels.
     */
    public static int getScreenWidth(Context context) {
        return screenMetrics(context).widthPixels;
    }

    /**
     * Height of the default display in pixels.
     */
    public static int getScreenHeight(Context context) {
        return screenMetrics(context).heightPixels;
    }

    /**
     * Width in pixels that the context's resources are laid out for.
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height in pixels that the context's resources are laid out for.
     */
    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static DisplayMetrics screenMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return context.getResources().getDisplayMetrics();
        }
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
