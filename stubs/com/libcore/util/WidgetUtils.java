// Stand-in for com.libcore.util.WidgetUtils of the maker's helper library (libcore), which no
// registry serves: dims the activity window behind a popup.
package com.libcore.util;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class WidgetUtils {

    /**
     * Sets the alpha of the activity's window (1 is opaque); other contexts are left alone.
     */
    public static void windowAlpha(Context context, float alpha) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }
}
