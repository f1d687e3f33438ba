package com.frame.project.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.frame.project.modules.home.m.PostLiteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line notice ticker: shows the titles of the tip list one after another, moving on every
 * three seconds and starting again after the last.
 */
public class LooperTextView extends TextView {

    private static final long INTERVAL = 3000;

    private final List<PostLiteBean> tipList = new ArrayList<>();
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            index++;
            showTip();
        }
    };

    public LooperTextView(Context context) {
        super(context);
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTipList(List<PostLiteBean> list) {
        // The list is copied, so the caller may clear or replace its own list afterwards.
        List<PostLiteBean> copy = new ArrayList<>(list);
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
        setText(tipList.get(index).title);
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
