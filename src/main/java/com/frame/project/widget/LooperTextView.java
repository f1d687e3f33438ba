/*
 * Feeds notice beans to the generic ticker: each PostLiteBean shows only its title field, and
 * rotation, timing and wrap-around all come from TipLooperView.
 */
package com.frame.project.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.frame.project.modules.home.m.PostLiteBean;

/**
 * One-line notice ticker: the titles of the notices, one after another.
 */
public class LooperTextView extends TipLooperView<PostLiteBean> {

    public LooperTextView(Context context) {
        super(context);
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence tipText(PostLiteBean tip) {
        return tip.title;
    }
}
