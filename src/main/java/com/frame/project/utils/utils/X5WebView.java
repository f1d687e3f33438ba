/*
 * Subclass of the Tencent X5 WebView with two constructors, one for creating it in code and one
 * for inflating it from layout XML.
 */
package com.frame.project.utils.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 (Tencent browser service) WebView used by the H5 screens' layouts; the screens set it up.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
