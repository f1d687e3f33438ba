/*
 * Reports each change in its own height to one listener as keyboard shown or hidden. Height
 * changes from any other cause are reported the same way.
 */
package com.frame.project.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells its listener when the soft keyboard shows or hides, judged from its
 * own height: shrinking means the keyboard came up, growing back means it went away.
 */
public class KeyboardLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_SHOW = -3;
    public static final int KEYBOARD_STATE_HIDE = -2;

    private onKeyboaddsChangeListener mListener;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(onKeyboaddsChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (oldh == 0) is no keyboard change.
        if (mListener == null || oldh == 0 || h == oldh) {
            return;
        }
        // Example: a height change from 1800 to 1000 reports KEYBOARD_STATE_SHOW, and 1000 back to
        // 1800 reports KEYBOARD_STATE_HIDE; a change in width only (h == oldh) reports nothing.
        mListener.onKeyBoardStateChange(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
    }

    public interface onKeyboaddsChangeListener {
        void onKeyBoardStateChange(int state);
    }
}
