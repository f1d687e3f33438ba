/*
 * InputFilter that builds the text the edit would produce. It rejects the whole edit when that
 * text is not digits with an optional point and up to two decimals, or when it has more whole
 * digits than the limit allows.
 */
package com.frame.project.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Money input: digits with at most one point and two decimals, never starting with a point, and
 * no more whole digits than the largest allowed amount has. The amount itself is checked by the
 * field's own watcher.
 */
public class ComponentDigitCtrlFilter implements InputFilter {

    private static final int DECIMAL_DIGITS = 2;

    private final int maxIntegerDigits;

    public ComponentDigitCtrlFilter(double maxAmount) {
        // The whole-digit limit is the digit count of the truncated amount: 5000.5 gives 5000, so
        // 4 digits. A negative amount gives 0, so 1 digit.
        this.maxIntegerDigits = String.valueOf((long) Math.max(0, maxAmount)).length();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.length() == 0) {
            return null;
        }
        if (!result.matches("\\d+(\\.\\d{0," + DECIMAL_DIGITS + "})?")) {
            // Returning "" cancels the edit, and null keeps it as typed. For example, "1.234" and
            // ".5" are rejected here.
            return "";
        }
        int point = result.indexOf('.');
        String integer = point < 0 ? result : result.substring(0, point);
        if (integer.length() > maxIntegerDigits) {
            return "";
        }
        return null;
    }
}
