/*
 * Feeds monthly-card tips to the generic ticker, which handles rotation and timing.
 */
package com.frame.project.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.frame.project.modules.happypart.model.MonthTipBean;

/**
 * One-line reminder ticker: the monthly-card tips (title and description), one after another.
 */
public class MyLooperView extends TipLooperView<MonthTipBean> {

    public MyLooperView(Context context) {
        super(context);
    }

    public MyLooperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence tipText(MonthTipBean tip) {
        // Title and description are joined with two spaces; a null part shows as the text "null",
        // because string concatenation writes it that way.
        return tip.getTitle() + "  " + tip.getDes();
    }
}
