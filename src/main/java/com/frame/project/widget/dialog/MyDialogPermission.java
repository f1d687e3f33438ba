/*
 * Both overloads take content before title and pass them to show in title-then-content order. The
 * second overload then relabels btn_sure, which works only because show has just built the dialog.
 */
package com.frame.project.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.frame.project.R;

/**
 * Dialog asking the user to do something first (turn on a service, fill in details) with a
 * title, a message, cancel and a confirm button; either closes it and tells the callback.
 */
public class MyDialogPermission extends MyDialog1 {

    public void showDialog(Context context, String content, String title) {
        show(context, title, content);
    }

    public void showDialog(Context context, String content, String title, String sureText) {
        show(context, title, content);
        ((TextView) dialog.findViewById(R.id.btn_sure)).setText(sureText);
    }
}
