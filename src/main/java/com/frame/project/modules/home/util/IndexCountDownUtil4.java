/*
 * Counts down one second at a time and shows the remainder as hour, minute and second text in
 * three TextViews, using its own static instance and state, apart from the other countdown
 * classes. A call to startCountingDown posts the tick runnable. Each tick lowers the count,
 * formats it through secToTime, and reposts until zero, then shows overText and notifies the
 * listener.
 */
package com.frame.project.modules.home.util;

import android.os.Handler;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public class IndexCountDownUtil4 {

    private static IndexCountDownUtil4 instance;

    private Handler handler = new Handler();

    private TextView tv_huor;
    private TextView tv_second;
    private TextView tv_mintue;

    /**
     * Nonzero while a countdown is active; startCountingDown treats it as a busy flag.
     */
    private long remainingSeconds = 0;


    private String frontText = "";
    private String backText = "";
    /**
     * Written to all three views when the count ends; change it through setCountDownOverText
     * before the last tick.
     */
    private String overText = "00";

    private OnCountDownListener listener;

    private IndexCountDownUtil4() {

    }

    private Runnable rTimerCountDown = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            if (remainingSeconds <= 0) {
                // 结束倒计时
                handler.removeCallbacks(rTimerCountDown);
                tv_huor.setText(overText);
                tv_second.setText(overText);
                tv_mintue.setText(overText);
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                // 倒计时中
                if (tv_huor != null && tv_second != null && tv_mintue != null) {
                    secToTime(remainingSeconds);
                }
                // Reposting only in this branch is what ends the loop once the count reaches zero.
                handler.postDelayed(rTimerCountDown, TimeUnit.SECONDS.toMillis(1));
            }
        }
    };

    public static IndexCountDownUtil4 getInstance() {
        if (instance == null) {
            instance = new IndexCountDownUtil4();
        }
        return instance;
    }

    public void startCountingDown(TextView tv_huor, TextView tv_second, TextView tv_mintue,
                                  long endTime, OnCountDownListener listener) {
        if (remainingSeconds != 0) {
            return;
        }
        this.tv_huor = tv_huor;
        this.tv_second = tv_second;
        this.tv_mintue = tv_mintue;
        this.remainingSeconds = endTime;

        this.listener = listener;
        // Clearing first keeps at most one tick pending. When called on the handler's thread,
        // onStart below fires before the first tick, since the post runs only after the current
        // message.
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

    public void setCountDownOverText(String overText) {
        this.overText = overText;
    }

    public void removeCallBack() {
        if (rTimerCountDown != null)
            handler.removeCallbacks(rTimerCountDown);
        // Dropping the static reference makes the next getInstance build a fresh object whose
        // count starts at zero; callers still holding the old one keep its state.
        instance = null;
    }

    private String secToTime(long time) {
        String timeStr = null;
        long hour = 0;
        long minute = 0;
        long second = 0;
        if (time < 60) {
            timeStr = unitFormat(time) + "秒";
            tv_huor.setText("00");
            tv_mintue.setText("00");
            tv_second.setText("" + unitFormat(time));
        } else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + "分" + unitFormat(second) + "秒";
                tv_huor.setText("00");
                tv_mintue.setText(unitFormat(minute));
                tv_second.setText("" + unitFormat(second));

            } else {
                // For 7384 seconds: minute 123, hour 2, minute 3, second 7384 - 7200 - 180 = 4,
                // shown as 02, 03, 04.
                hour = minute / 60;

                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + "时" + unitFormat(minute) + "分" + unitFormat(second) + "秒";
                tv_huor.setText(unitFormat(hour));
                tv_mintue.setText(unitFormat(minute));
                tv_second.setText("" + unitFormat(second));
            }
        }
        return timeStr;
    }

    private String unitFormat(long i) {
        String retStr = null;
        // Two-digit padding applies only to 0 through 9; 45 stays 45.
        if (i >= 0 && i < 10)

            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }


    public interface OnCountDownListener {
        /**
         * 开始倒计时
         */
        public void onStart();

        /**
         * 结束倒计时
         */
        public void onFinish();

    }


}
