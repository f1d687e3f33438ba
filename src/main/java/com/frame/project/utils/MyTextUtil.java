/*
 * Colors every asterisk #f7395e by wrapping it in a font tag that Html.fromHtml parses; null or
 * empty text leaves the TextView untouched.
 */
package com.frame.project.utils;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 将文本中的 * 显示为主题色（#f7395e）。
 */
public class MyTextUtil {


    public static void setTextColorMain(TextView textView, String s) {
        if (!TextUtils.isEmpty(s)) {
            textView.setText((Html.fromHtml(s.replace("*", "<font color='#f7395e'>*</font>"))));
        }
    }


}
