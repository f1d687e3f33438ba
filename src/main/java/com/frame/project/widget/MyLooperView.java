package com.frame.project.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.frame.project.modules.happypart.model.MonthTipBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line reminder ticker: shows the monthly-card tips (title and description) one after
 * another, moving on every three seconds and starting again after the last.
 */
public class MyLooperView extends TextView {

    private static final long INTERVAL = 3000;

    private final List<MonthTipBean> tipList = new ArrayList<>();
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            index++;
            showTip();
        }
    };

    public MyLooperView(Context context) {
        super(context);
    }

    public MyLooperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTipList(List<MonthTipBean> list) {
        // The list is copied, so the caller may clear or replace its own list afterwards.
        List<MonthTipBean> copy = new ArrayList<>(list);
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
        index = index % tipList.size();
        MonthTipBean tip = tipList.get(index);
        setText(tip.getTitle() + "  " + tip.getDes());
        if (tipList.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showTip();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
