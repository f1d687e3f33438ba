/*
 * Singleton countdown that shows the remaining seconds as two-digit hours, minutes and seconds in
 * three TextViews, ticking once a second on a Handler. startCountingDown stores the views, the
 * total and the listener, then posts the first tick. Each tick decrements the count, redraws
 * through secToTime and reschedules itself until the count reaches zero; then every view gets
 * overText and onFinish runs. removeCallBack stops ticking and drops the singleton, so the next
 * getInstance returns a fresh object.
 */
package com.frame.project.modules.home.util;

import android.os.Handler;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时工具类.
 */
public class IndexCountDownUtil {

    private static IndexCountDownUtil instance;

    /**
     * Nonzero while a countdown runs, and startCountingDown refuses to start while it is nonzero.
     * A start with a time of 0 or less finishes on its first tick and leaves this negative, so
     * later starts on the same instance return at once.
     */
    private long remainingSeconds = 0;
    private OnCountDownListener listener;
    private String frontText = "", backText = "";
    private TextView tv_huor, tv_second, tv_mintue;
    /**
     * Shown in all three views when the count ends.
     */
    private String overText = "00";

    private IndexCountDownUtil() {

    }

    public interface OnCountDownListener {
        void onStart();

        void onFinish();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance,
     * normally the main thread, which lets ticks update the TextViews.
     */
    private Handler handler = new Handler();
    private Runnable rTimerCountDown = new Runnable() {

        @Override
        public void run() {
            // Decrements before testing, so the first tick, posted at once, already shows time
            // minus one. For example, time 3 shows 02, then 01, then finishes on the third tick
            // about two seconds after the start.
            remainingSeconds--;
            if (remainingSeconds <= 0) {
                handler.removeCallbacks(this);
                // The views are used here without checks, so startCountingDown must be given
                // non-null TextViews.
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
     * Splits seconds into hours, minutes and seconds and writes each view. For example, 3725 gives
     * minute 62, which is at least 60, so hour 1, minute 2 and second 3725-3600-120=5, shown as
     * 01, 02, 05. The returned text is ignored by the tick.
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
     * Pads 0 to 9 with a leading zero and leaves other values as they are: 7 becomes "07", while
     * 125 hours stays "125".
     */
    private String unitFormat(long i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    public static IndexCountDownUtil getInstance() {
        if (instance == null) {
            instance = new IndexCountDownUtil();
        }
        return instance;
    }

    /**
     * Returns silently while a countdown is active, ignoring the new views and listener. Called on
     * the Handler's thread, onStart runs before the first tick, because post only queues it.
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

        // Clears any queued tick, so two tick chains never run at once.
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
     * Must be set before the count ends to take effect.
     */
    public void setCountDownOverText(String text) {
        this.overText = text;
    }

    /**
     * Cancels the pending tick without calling onFinish and clears the singleton, so the next
     * getInstance builds a new object with a zero count.
     */
    public void removeCallBack() {
        if (rTimerCountDown != null) {
            handler.removeCallbacks(rTimerCountDown);
        }
        instance = null;
    }
}
