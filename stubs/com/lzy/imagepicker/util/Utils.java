// Stand-in for com.lzy.imagepicker.util.Utils of the ImagePicker library, which no registry
// serves: screen size helper.
package com.lzy.imagepicker.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Utils {

    /**
     * The activity's display size in pixels.
     */
    public static DisplayMetrics getScreenPix(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
