/*
 * Rotating ticker driven by one Runnable posted on the view: showTip shows the tip at index and
 * schedules next, which advances index and calls showTip again. Every showTip first removes any
 * pending next, so setTipList, attaching and the timer never stack two timers; detaching removes
 * it so nothing runs while off screen.
 */
package com.frame.project.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line ticker: shows the tips of its list one after another, moving on every three seconds
 * and starting again after the last; subclasses say what a tip shows.
 */
public abstract class TipLooperView<T> extends TextView {

    private static final long INTERVAL = 3000;

    private final List<T> tipList = new ArrayList<>();
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            index++;
            showTip();
        }
    };

    public TipLooperView(Context context) {
        super(context);
    }

    public TipLooperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTipList(List<T> list) {
        // The list is copied, so the caller may clear or replace its own list afterwards.
        List<T> copy = new ArrayList<>(list);
        tipList.clear();
        tipList.addAll(copy);
        index = 0;
        showTip();
    }

    private void showTip() {
        removeCallbacks(next);
        if (tipList.isEmpty()) {
            setText("");
            return;
        }
        // Wraps index after the last tip: with 3 tips, index 3 becomes 0. This also keeps an old
        // index valid after the view is attached again.
        index = index % tipList.size();
        setText(tipText(tipList.get(index)));
        // A single tip stays in place with no timer.
        if (tipList.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    /**
     * The text one tip shows.
     */
    protected abstract CharSequence tipText(T tip);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer from the current tip when the view is attached again.
        showTip();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
