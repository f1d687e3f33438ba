/*
 * Checks keys before the input method gets them and drops the field's focus when the back key is
 * released; the event still goes on to normal handling, so the keyboard closes as usual.
 */
package com.frame.project.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that gives up its focus when the back key closes the soft keyboard, so the cursor
 * does not stay blinking in a field nobody is typing in.
 */
public class TextEditTextView extends EditText {

    public TextEditTextView(Context context) {
        super(context);
    }

    public TextEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP is handled, so one back press clears focus once and not on both down and
        // up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
