/*
 * Hands every scroll change to one optional listener and passes itself as the first argument, so
 * one listener can serve several scroll views.
 */
package com.frame.project.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that passes each scroll change (new and old x/y) to its listener.
 */
public class ObservableScrollView extends ScrollView {

    private OnScollChangedListener mOnScollChangedListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScollChangedListener(OnScollChangedListener onScollChangedListener) {
        mOnScollChangedListener = onScollChangedListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The super call runs first, so ScrollView's own handling is done before the listener
        // reacts; scrolls caused by scrollTo or smoothScrollTo are reported too, not just drags.
        super.onScrollChanged(x, y, oldx, oldy);
        if (mOnScollChangedListener != null) {
            mOnScollChangedListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface OnScollChangedListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
