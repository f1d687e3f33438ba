/*
 * Runs a per-second countdown on a TextView through a main-looper Handler. startCountingDown
 * cancels any earlier run, stores the view, listener and seconds, locks the view, calls onStart
 * and runs the first tick at once. Each tick shows the remaining seconds, counts down by one and
 * reposts itself a second later. When the count reaches zero, the view is unlocked and onFinish is
 * called. lock and unlock are package-level hooks that a subclass can override.
 */
package com.frame.project.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Verification-code resend countdown on a TextView: while counting it shows
 * prefix + seconds + "s" + suffix and cannot be tapped; at the end it shows the over text and can
 * be tapped again.
 */
public class CountDownUtil {

    /**
     * The handler uses the main looper, so every reposted tick runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPrefix = "";
    private String mSuffix = "";
    private String mOverText = "";
    private TextView mTextView;
    private OnCountDownListener mListener;
    private int mRemain;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // With 3 seconds the view shows 3s, 2s and 1s one second apart, then finishes a second
            // after 1s. With 0 or fewer seconds it finishes at once.
            if (mRemain <= 0) {
                finish();
                return;
            }
            mTextView.setText(mPrefix + mRemain + "s" + mSuffix);
            mRemain--;
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * A new countdown; each screen keeps its own and stops it in removeCallBack.
     */
    public static CountDownUtil getInstance() {
        return new CountDownUtil();
    }

    public void setCountDownText(String prefix, String suffix) {
        mPrefix = prefix == null ? "" : prefix;
        mSuffix = suffix == null ? "" : suffix;
    }

    public void setCountDownOverText(String overText) {
        mOverText = overText == null ? "" : overText;
    }

    public void startCountingDown(TextView textView, int seconds, OnCountDownListener listener) {
        // Cancels any pending tick, so two runs never share mRemain or the stored view.
        removeCallBack();
        mTextView = textView;
        mListener = listener;
        mRemain = seconds;
        lock(mTextView);
        if (mListener != null) {
            mListener.onStart();
        }
        mTick.run();
    }

    /**
     * While counting the view cannot be tapped (CountDownUtilSplash's skip button can).
     */
    void lock(TextView textView) {
        textView.setEnabled(false);
    }

    /**
     * At the end the view shows the over text and can be tapped again.
     */
    void unlock(TextView textView) {
        textView.setText(mOverText);
        textView.setEnabled(true);
    }

    private void finish() {
        unlock(mTextView);
        if (mListener != null) {
            mListener.onFinish();
        }
    }

    /**
     * Stops the countdown without calling onFinish (e.g. when the screen closes).
     */
    public void removeCallBack() {
        mHandler.removeCallbacks(mTick);
    }

    public interface OnCountDownListener {
        void onStart();

        void onFinish();
    }
}
