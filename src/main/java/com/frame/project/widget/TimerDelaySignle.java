/*
 * A process-wide singleton that calls a callback once on a java.util.Timer thread after 300 ms.
 * startTimer first cancels any pending run. The task cancels its own timer right after timeDo
 * returns, so it does not repeat.
 */
package com.frame.project.widget;

import java.util.Timer;
import java.util.TimerTask;

public class TimerDelaySignle {
    private static class MyInstanceHolder {
        private static TimerDelaySignle instance = new TimerDelaySignle();
    }

    public static TimerDelaySignle getInstance() {
        return MyInstanceHolder.instance;
    }

    private Timer mTimer;
    private TimerTask mTimerTask;

    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
    public TimerStart timerstart;
    public interface TimerStart{
        void timeDo();
    }

    public void startTimer(final TimerStart timerstart) {
        stopTimer();
        this.timerstart=timerstart;
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Cancellation follows the callback, so if timeDo throws, the lines below are
                // skipped.
                timerstart.timeDo();
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                    mTimerTask = null;
                }
            }
        };

        mTimer = new Timer();
        // Scheduled with a 1 ms period, but the task cancels the timer during its first run.
        mTimer.schedule(mTimerTask, 300, 1);
    }
}
