// Stand-in for com.libcore.util.DensityUtils of the maker's helper library (libcore), which no
// registry serves: dp to pixel conversion.
package com.libcore.util;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {

    /**
     * The dp value in pixels for the context's screen density.
     */
    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
