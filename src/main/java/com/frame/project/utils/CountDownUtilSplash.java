package com.frame.project.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Countdown of the start screen's skip button: shows prefix + seconds + "s" + suffix each second
 * while the button stays tappable, and calls onFinish when the time is up.
 */
public class CountDownUtilSplash {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPrefix = "";
    private String mSuffix = "";
    private TextView mTextView;
    private OnCountDownListener mListener;
    private int mRemain;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRemain <= 0) {
                if (mListener != null) {
                    mListener.onFinish();
                }
                return;
            }
            mTextView.setText(mPrefix + mRemain + "s" + mSuffix);
            mRemain--;
            mHandler.postDelayed(this, 1000);
        }
    };

    public static CountDownUtilSplash getInstance() {
        return new CountDownUtilSplash();
    }

    public void setCountDownText(String prefix, String suffix) {
        mPrefix = prefix == null ? "" : prefix;
        mSuffix = suffix == null ? "" : suffix;
    }

    public void startCountingDown(TextView textView, int seconds, OnCountDownListener listener) {
        removeCallBack();
        mTextView = textView;
        mListener = listener;
        mRemain = seconds;
        if (mListener != null) {
            mListener.onStart();
        }
        mTick.run();
    }

    public void removeCallBack() {
        mHandler.removeCallbacks(mTick);
    }

    public interface OnCountDownListener {
        void onStart();

        void onFinish();
    }
}
