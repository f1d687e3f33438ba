/*
 * Singleton countdown with its own instance and state. It shows the remaining seconds as two-digit
 * hours, minutes and seconds in three TextViews, advancing once a second on a Handler.
 * startCountingDown saves the views, the total and the listener and posts the first tick; each
 * tick decrements, redraws through secToTime and reposts itself, until reaching zero writes
 * overText to every view and calls onFinish. removeCallBack stops the ticking and discards the
 * singleton, so the next getInstance creates a new one.
 */
package com.frame.project.modules.home.util;

import android.os.Handler;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时工具类.
 */
public class IndexCountDownUtil1 {

    private static IndexCountDownUtil1 instance;

    /**
     * Nonzero while counting, and startCountingDown returns early while it is nonzero. A start
     * with 0 or less ends on the first tick with this negative, so later starts on the same
     * instance are refused.
     */
    private long remainingSeconds = 0;
    private OnCountDownListener listener;
    private String frontText = "", backText = "";
    private TextView tv_huor, tv_second, tv_mintue;
    /**
     * Shown in all three views when the count ends.
     */
    private String overText = "00";

    private IndexCountDownUtil1() {

    }

    public interface OnCountDownListener {
        void onStart();

        void onFinish();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance,
     * normally the main thread, which is what lets ticks touch the TextViews.
     */
    private Handler handler = new Handler();
    private Runnable rTimerCountDown = new Runnable() {

        @Override
        public void run() {
            // Decremented before the test, so the immediate first tick already shows time minus
            // one. For example, time 3 shows 02, then 01, then ends on the third tick about two
            // seconds in.
            remainingSeconds--;
            if (remainingSeconds <= 0) {
                handler.removeCallbacks(this);
                // The views are used here without checks, so startCountingDown needs non-null
                // TextViews.
                tv_huor.setText(overText);
                tv_mintue.setText(overText);
                tv_second.setText(overText);
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (tv_huor != null && tv_second != null && tv_mintue != null) {
                secToTime(remainingSeconds);
            }
            handler.postDelayed(this, TimeUnit.SECONDS.toMillis(1));
        }
    };

    /**
     * Converts seconds into hours, minutes and seconds and writes each view. For example, 3725
     * gives minute 62, so hour 1, minute 2 and second 3725-3600-120=5, shown as 01, 02, 05. The
     * returned text is not used by the tick.
     */
    private String secToTime(long time) {
        String timeStr = null;
        long hour = 0;
        long minute = 0;
        long second1 = 0;
        if (time < 60) {
            timeStr = unitFormat(time) + "秒";
            tv_huor.setText("00");
            tv_mintue.setText("00");
            tv_second.setText(unitFormat(time) + "");
        } else {
            minute = time / 60;
            if (minute < 60) {
                second1 = time % 60;
                timeStr = unitFormat(minute) + "分" + unitFormat(second1) + "秒";
                tv_huor.setText("00");
                tv_mintue.setText(unitFormat(minute));
                tv_second.setText(unitFormat(second1) + "");
            } else {
                hour = minute / 60;
                minute = minute % 60;
                second1 = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + "时" + unitFormat(minute) + "分" + unitFormat(second1) + "秒";
                tv_huor.setText(unitFormat(hour));
                tv_mintue.setText(unitFormat(minute));
                tv_second.setText(unitFormat(second1) + "");
            }
        }
        return timeStr;
    }

    /**
     * Adds a leading zero for 0 to 9 only: 7 becomes "07", while 125 stays "125", so large hour
     * counts show three digits.
     */
    private String unitFormat(long i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    public static IndexCountDownUtil1 getInstance() {
        if (instance == null) {
            instance = new IndexCountDownUtil1();
        }
        return instance;
    }

    /**
     * Ignored while a countdown is active, including its views and listener. Called on the
     * Handler's thread, onStart runs before the first tick, since post only queues it.
     */
    public void startCountingDown(TextView huor, TextView second, TextView mintue, long time, OnCountDownListener listener) {
        if (this.remainingSeconds != 0) {
            return;
        }
        tv_huor = huor;
        tv_second = second;
        tv_mintue = mintue;
        this.remainingSeconds = time;
        this.listener = listener;

        // Removes any queued tick first, so a single tick chain runs.
        handler.removeCallbacks(rTimerCountDown);
        handler.post(rTimerCountDown);
        if (listener != null) {
            listener.onStart();
        }
    }

    public void setCountDownText(String frontText, String backText) {
        this.frontText = frontText;
        this.backText = backText;
    }

    /**
     * Takes effect only if set before the count ends.
     */
    public void setCountDownOverText(String text) {
        this.overText = text;
    }

    /**
     * Cancels the pending tick without calling onFinish and clears the singleton, so getInstance
     * then builds a new object whose count is zero.
     */
    public void removeCallBack() {
        if (rTimerCountDown != null) {
            handler.removeCallbacks(rTimerCountDown);
        }
        instance = null;
    }
}
