/*
 * A span that clears the underline flag on the TextPaint each time the styled text is drawn.
 */
package com.frame.project.utils;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

//去掉文字的下划线
public class NoUnderlineSpan extends CharacterStyle {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
