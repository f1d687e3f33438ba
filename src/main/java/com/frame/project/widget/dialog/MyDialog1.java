/*
 * Builds a new plain Dialog on every show, puts title and content into dialog_callback and sends
 * both buttons to onClick. onClick dismisses the dialog before telling the callback. The dialog is
 * kept in a protected field so subclasses can change its views after show. The callback may be set
 * or replaced at any time before a tap.
 */
package com.frame.project.widget.dialog;

import android.content.Context;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.frame.project.R;

/**
 * Notice dialog (e.g. the shop is not open in the user's community) with cancel and confirm
 * buttons; either closes it and tells the callback which was pressed. The other button dialogs of
 * this package are variants of it.
 */
public class MyDialog1 implements View.OnClickListener {

    /**
     * Null until the first show, and replaced on each one, so subclass setters and onClick always
     * act on the latest dialog.
     */
    protected Dialog dialog;
    private DialogCallBack mCallBack;

    public void setCallBack(DialogCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void showDialog(Context context, String content) {
        show(context, null, content);
    }

    protected void show(Context context, String title, String content) {
        dialog = new Dialog(context, R.style.custom_dialog2);
        dialog.setContentView(R.layout.dialog_callback);
        // A null title, as from showDialog, leaves the layout's own title text.
        if (title != null) {
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        }
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(content);
        dialog.findViewById(R.id.btn_cancle).setOnClickListener(this);
        dialog.findViewById(R.id.btn_sure).setOnClickListener(this);
        dialog.setCanceledOnTouchOutside(false);
        // The window is sized after show so the width applies to the shown window: a 1080 px
        // screen gives 864 px.
        dialog.show();
        // 80% of the screen width, height as the content needs
        dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, then the callback runs; the callback may be set after showDialog.
        dialog.dismiss();
        if (mCallBack == null) {
            return;
        }
        // Any button other than btn_sure is reported as cancel.
        if (v.getId() == R.id.btn_sure) {
            mCallBack.handle();
        } else {
            mCallBack.cancelHandle();
        }
    }

    public interface DialogCallBack {
        void handle();

        void cancelHandle();
    }
}
