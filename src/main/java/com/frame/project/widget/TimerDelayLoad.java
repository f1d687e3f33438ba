/*
 * A process-wide singleton that runs a callback repeatedly on a java.util.Timer thread. startTimer
 * cancels any earlier run, waits 900 ms, then calls timeDo every 5 ms until stopTimer is called.
 */
package com.frame.project.widget;

import java.util.Timer;
import java.util.TimerTask;

public class TimerDelayLoad{
    /**
     * The holder class is initialized on the first getInstance call, which creates the instance
     * lazily and once.
     */
    private static class MyInstanceHolder {
        private static TimerDelayLoad instance = new TimerDelayLoad();
    }

    public static TimerDelayLoad getInstance() {
        return MyInstanceHolder.instance;
    }

    private Timer mTimer;
    private TimerTask mTimerTask;

    //结束计时
    public void stopTimer() {
        if(mTimer!=null) {
            mTimer.cancel();
            mTimer = null;
        }
        if(mTimerTask!=null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
    public TimerStart timerstart;
    public interface TimerStart{
        void timeDo();
    }
    //延时后重复执行timeDo
    public void startTimer(final TimerStart timerstart) {
        stopTimer();
        this.timerstart=timerstart;
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so work touching views must be posted to
                // the main thread.
                timerstart.timeDo();
            }
        };

        mTimer = new Timer();
        // First run comes after 900 ms, then one every 5 ms.
        mTimer.schedule(mTimerTask, 900,5);
    }

}
