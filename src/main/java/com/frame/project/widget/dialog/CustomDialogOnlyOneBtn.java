/*
 * Shows a modal dialog with one text message and a single button, sized to 80% of the screen width
 * after it appears. Clicking the button runs the callback registered through setCallBack, if there
 * is one, and then dismisses the dialog. The callback may be set before or after showDialog, but
 * it must be set before the click to run. Each showDialog call replaces the stored dialog, so
 * onClick dismisses the most recent one.
 */
package com.frame.project.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.frame.project.R;

public class CustomDialogOnlyOneBtn implements View.OnClickListener {

	private Context context;

	public Dialog showDialog(Activity context, String content) {
		// An empty label fails the TextUtils.isEmpty check below, so the button keeps the text
		// from its layout.
		return showDialog(context, content, "");
	}

	/**
	 * @Description:显示相关信息的对话框
	 */
	public Dialog showDialog(Activity context, String content, String btnStr) {
		dialog = new Dialog(context, R.style.custom_dialog2);
		this.context = context;
		dialog.setContentView(R.layout.custom_dialog_only_one_btn);
		dialog.findViewById(R.id.btn_ok).setOnClickListener(this);
		((TextView) dialog.findViewById(R.id.tv_content)).setText(content);
		if (!TextUtils.isEmpty(btnStr)) {
			((TextView) dialog.findViewById(R.id.btn_ok)).setText(btnStr);
		}
		dialog.setCanceledOnTouchOutside(false);
		// The window is sized after show(), so the width set below overrides the layout's own
		// width.
		dialog.show();
		Window window = dialog.getWindow();
		Display display = context.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		// On a display 1080 px wide, this gives a width of (int)(1080 * 0.8) = 864 px.
		p.width = (int) (display.getWidth() * 0.8);
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(p);

		return dialog;
	}

	private DialogCallBack mCallBack;
	private Dialog dialog;

	public void setCallBack(DialogCallBack callBack) {
		this.mCallBack = callBack;
	}

	public interface DialogCallBack {
		void handle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			if (mCallBack != null)
				mCallBack.handle();
			// The dialog is dismissed even when no callback is set, and only after the callback
			// returns.
			dialog.dismiss();
			break;
		}
	}
}
