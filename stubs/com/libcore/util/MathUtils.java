// Stand-in for com.libcore.util.MathUtils of the maker's helper library (libcore), which no
// registry serves: decimal arithmetic.
package com.libcore.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {

    /**
     * v1 / v2 in decimal arithmetic, rounded half up to ten places, so 1234 / 100 is exactly
     * 12.34.
     */
    public static double div(double v1, double v2) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), 10, RoundingMode.HALF_UP).doubleValue();
    }
}
