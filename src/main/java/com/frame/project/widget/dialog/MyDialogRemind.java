package com.frame.project.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.frame.project.R;

/**
 * Explanation dialog. An empty message shows what a tax number is. Cancel can be hidden and the
 * confirm button relabelled once it shows; either button closes it and tells the callback.
 */
public class MyDialogRemind implements View.OnClickListener {

    private Dialog dialog;
    private DialogCallBack mCallBack;

    public void setCallBack(DialogCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void showDialog(Activity context, String content) {
        show(context, null, TextUtils.isEmpty(content) ? context.getString(R.string.tax_num_remind) : content);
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
     * Hides the cancel button of the dialog being shown, leaving only the confirm button.
     */
    public void setCancleGone() {
        dialog.findViewById(R.id.btn_cancle).setVisibility(View.GONE);
        dialog.findViewById(R.id.v_btnline).setVisibility(View.GONE);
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
