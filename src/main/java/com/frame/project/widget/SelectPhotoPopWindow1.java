/*
 * Bottom popup with the same layout and listener shape as the camera/photo/cancel sheet, relaying
 * each choice to SelectPhotoItemClickListener and closing afterwards. It sets no background and
 * stays non-focusable, so it takes no key focus. The host window is dimmed to 0.4 at construction
 * and restored on dismiss. setText relabels the camera row and hides the photo row.
 */
package com.frame.project.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.project.R;
import com.libcore.util.WidgetUtils;

public class SelectPhotoPopWindow1 implements View.OnClickListener {


	private SelectPhotoItemClickListener listener;
	private PopupWindow pop;
	TextView selectCamera;
	TextView selectPhoto;

	public SelectPhotoPopWindow1(Context context, SelectPhotoItemClickListener listener) {
		this.listener = listener;
		View view = View.inflate(context, R.layout.popwindow_select_photo, null);
		selectCamera = (TextView) view.findViewById(R.id.select_camera);
		selectPhoto = (TextView) view.findViewById(R.id.select_photo);
		TextView selectCancel = (TextView) view.findViewById(R.id.select_cancel);
		selectCamera.setOnClickListener(this);
		selectPhoto.setOnClickListener(this);
		selectCancel.setOnClickListener(this);

		// 获取屏幕高、宽
		pop = new PopupWindow(view,
				context.getResources().getDisplayMetrics().widthPixels,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setOutsideTouchable(false);
		// Without focus the popup gets no key events, so the back key goes to the window below
		// rather than closing it.
		pop.setFocusable(false);
		pop.setAnimationStyle(R.style.window_anim_style);
		WidgetUtils.windowAlpha(context,0.4f);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WidgetUtils.windowAlpha(context,1f);
			}
		});
	}

	public interface SelectPhotoItemClickListener {
		public void selectCamera();

		public void selectPhoto();

		public void selectCancel();
	}

	public void showPopupWindow(View parent) {
		pop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * Hiding select_photo is permanent for this instance.
	 */
	public void setText(String camera){
		selectCamera.setText(camera);
		selectPhoto.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.select_camera:
				if (listener != null) {
					listener.selectCamera();
				}
				break;
			case R.id.select_photo:
				if (listener != null) {
					listener.selectPhoto();
				}
				break;
			case R.id.select_cancel:
				if (listener != null) {
					listener.selectCancel();
				}
				break;
		}
		// Runs for every button, so each click closes the popup and triggers the alpha reset.
		pop.dismiss();
	}
}
