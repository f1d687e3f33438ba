/*
 * Reuses CountDownUtil's ticking but makes lock and unlock do nothing. The button stays enabled,
 * and its last countdown text stays when time runs out.
 */
package com.frame.project.utils;

import android.widget.TextView;

/**
 * Countdown of the start screen's skip button: shows prefix + seconds + "s" + suffix each second
 * while the button stays tappable, and calls onFinish when the time is up.
 */
public class CountDownUtilSplash extends CountDownUtil {

    public static CountDownUtilSplash getInstance() {
        return new CountDownUtilSplash();
    }

    @Override
    void lock(TextView textView) {
    }

    @Override
    void unlock(TextView textView) {
    }
}
