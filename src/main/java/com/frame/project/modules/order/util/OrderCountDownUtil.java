/*
 * Runs one shared countdown that rewrites a TextView once per second and reports start and finish
 * to a listener. getInstance lazily creates the single instance; startCountingDown stores the
 * view, seconds and listener and posts rTimerCountDown, which decrements remainingSeconds, formats
 * it with secToTime and reposts itself until the count reaches zero. The front, back and over
 * texts are read on every tick, so setting them mid-run changes the next update. removeCallBack
 * stops the ticks and drops the instance, so the next getInstance returns a fresh, idle one.
 */
package com.frame.project.modules.order.util;

import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时工具类
 */
public class OrderCountDownUtil {

    private OnCountDownListener mListener;
    private TextView tv_count_down;
    /**
     * Built with the looper of the thread that creates the instance, so that thread needs a Looper
     * and every tick runs on it.
     */
    private Handler mHander = new Handler();
    /**
     * Zero means idle; startCountingDown refuses to start while this is nonzero.
     */
    private long remainingSeconds = 0; // 距离结束还有多少秒

    private String frontText = "";
    private String backText = "";
    private String overText = "";


    private static final String TAG = "CountDown";

    // 持有私有静态实例，此处赋值为null，保证实例在需要时加载
    private static OrderCountDownUtil instance = null;

    // 私有构造方法，防止外部创建实例
    private OrderCountDownUtil() {

    }

    // 获取单一实例
    public static OrderCountDownUtil getInstance() {
        if (instance == null) {
            instance = new OrderCountDownUtil();
        }
        return instance;
    }

    /**
     * 开始倒计时
     *
     * @param countDownSeconds 倒计时秒数
     * @param listener         对于结束的监听
     */
    public void startCountingDown(TextView tv_count_down, long countDownSeconds, OnCountDownListener listener) {
        // While a run is in progress, new requests are ignored, including any new view or
        // listener.
        if (remainingSeconds != 0){
            return;
        }
        this.tv_count_down = tv_count_down;
        remainingSeconds = countDownSeconds;
        mListener = listener;
        // Clears any queued tick so that only one chain of reposts exists.
        mHander.removeCallbacks(rTimerCountDown);
        // The first tick runs on the next loop pass and decrements at once, so starting with 10
        // first shows 09秒; onStart below fires before that tick because post only queues it.
        mHander.post(rTimerCountDown);

        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * 设置倒计时文本
     *
     * @param frontText 倒计时前面的文本
     * @param backText  倒计时之后的文本
     */
    public void setCountDownText(String frontText, String backText) {
        this.frontText = frontText;
        this.backText = backText;
    }

    /**
     * 设置倒计时结束文本
     * @param overText
     */
    public void setCountDownOverText(String overText) {
        this.overText = overText;
    }


    private Runnable rTimerCountDown = new Runnable() {

        @Override
        public void run() {
            // Starting from 1, this drops straight to 0 and finishes without ever showing a
            // number.
            remainingSeconds--;

            if (remainingSeconds <= 0) {
                mHander.removeCallbacks(this);
                remainingSeconds = 0;
                tv_count_down.setText(overText);
                if (mListener != null) {
                    mListener.onFinish();
                }

                return;
            }

            if (tv_count_down != null) {
                tv_count_down.setText(Html.fromHtml(frontText + "<font color='#f7395e'>" + secToTime(remainingSeconds) + "</font>" + backText));
                Log.e(TAG, "rTimerCountDown: " + secToTime(remainingSeconds));
            } else {
                Log.e(TAG, "TextView不能为null，显示不了了");
            }

            // 每隔一秒执行一次
            mHander.postDelayed(this, TimeUnit.SECONDS.toMillis(1));
        }
    };

    // 把秒转换成时分秒
    private String secToTime(long time) {
        // Picks a format by size; 3725 gives minute 62, hour 1, minute 2, second 5, so 01时02分05秒,
        // and 90061 gives minute 1501, hour 25, day 1, hour 1, minute 1, second 1, so 1天01时01分01秒
        // with the day unpadded.
        String timeStr = null;
        long hour = 0;
        long minute = 0;
        long second = 0;
        if (time < 60)
            timeStr = unitFormat(time) + "秒";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + "分" + unitFormat(second) + "秒";
            } else {
                hour = minute / 60;
                if (hour < 24) {
                    minute = minute % 60;
                    second = time - hour * 3600 - minute * 60;
                    timeStr = unitFormat(hour) + "时" + unitFormat(minute) + "分" + unitFormat(second) + "秒";
                } else {
                    long day = hour / 24;
                    hour = hour % 24;
                    minute = minute - day * 24 * 60 - hour * 60;
                    second = time - day * 24 * 3600 - hour * 3600 - minute * 60;
                    timeStr = day + "天" + unitFormat(hour) + "时" + unitFormat(minute) + "分" + unitFormat(second) + "秒";
                }
            }
        }
        return timeStr;
    }

    private String unitFormat(long i) {
        String retStr = null;
        // Pads 0 through 9 to two digits and prints anything else as is, so 5 gives 05 and 12
        // gives 12.
        if (i >= 0 && i < 10) {
            retStr = "0" + Long.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * 清除倒计时
     */
    public void removeCallBack() {
        if (rTimerCountDown != null) {
            mHander.removeCallbacks(rTimerCountDown);
        }
        // onFinish is not called on this path, and clearing the instance means the next
        // getInstance starts with remainingSeconds at zero.
        instance = null;
    }

    /**
     * onStart fires right after the first tick is scheduled; onFinish fires when the count reaches
     * zero.
     */
    public interface OnCountDownListener {
        /**
         * 开始
         */
        public void onStart();

        /**
         * 结束
         */
        public void onFinish();
    }


}
