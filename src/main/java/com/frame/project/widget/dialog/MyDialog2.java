package com.frame.project.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.frame.project.R;

/**
 * Question dialog with cancel and confirm buttons; either closes it and tells the callback which
 * was pressed. The confirm label and the cancel button can be changed once it shows.
 */
public class MyDialog2 implements View.OnClickListener {

    private Dialog dialog;
    private DialogCallBack mCallBack;

    public void setCallBack(DialogCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void showDialog(Activity context, String content) {
        show(context, null, content);
    }

    private void show(Activity context, String title, String content) {
        dialog = new Dialog(context, R.style.custom_dialog2);
        dialog.setContentView(R.layout.dialog_callback);
        if (title != null) {
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        }
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(content);
        dialog.findViewById(R.id.btn_cancle).setOnClickListener(this);
        dialog.findViewById(R.id.btn_sure).setOnClickListener(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // 80% of the screen width, height as the content needs
        dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Relabels the confirm button of the dialog being shown; call it after showDialog.
     */
    public void setSureText(String text) {
        ((TextView) dialog.findViewById(R.id.btn_sure)).setText(text);
    }

    /**
     * Hides (true) or shows (false) the cancel button of the dialog being shown.
     */
    public void setCancleGone(boolean gone) {
        int visibility = gone ? View.GONE : View.VISIBLE;
        dialog.findViewById(R.id.btn_cancle).setVisibility(visibility);
        dialog.findViewById(R.id.v_btnline).setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, then the callback runs; the callback may be set after showDialog.
        dialog.dismiss();
        if (mCallBack == null) {
            return;
        }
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
