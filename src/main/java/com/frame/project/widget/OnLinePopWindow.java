/*
 * Builds a centered popup that reports a clock-in or clock-out time with a matching message. The
 * constructor dims the host window to 0.4 alpha when the object is created, and the dismiss
 * listener restores full alpha. Because the popup is outside-touchable and focusable, a touch
 * outside it or the back key closes it. setonline fills the time and texts.
 */
package com.frame.project.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.project.R;
import com.libcore.util.WidgetUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OnLinePopWindow implements View.OnClickListener {
	TextView tv_online_time, tv_shang, tv_content;
	private PopupWindow pop;

	public OnLinePopWindow(final Context context) {
		View view = View.inflate(context, R.layout.popwindow_online, null);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_online_time = (TextView) view.findViewById(R.id.tv_online_time);
		tv_shang = (TextView) view.findViewById(R.id.tv_shang);
		pop = new PopupWindow(view, context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.window_anim_style);
		WidgetUtils.windowAlpha(context, 0.4f);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WidgetUtils.windowAlpha(context, 1f);
			}
		});
	}

	/****
	 * 显示popwindow
	 *
	 * @param parent 用于定位的view，弹窗水平居中显示
	 */
	public void showPopupWindow(final View parent) {
		pop.showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {


		}
		pop.dismiss();
	}

	public void setonline(long time, int onstatus) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Appending "000" to the decimal text turns seconds into milliseconds before the Date is
		// built, e.g. 5 becomes 5000.
		Date res = new Date(Long.valueOf(time + "000"));
		String date1 = format.format(res);
		// From the "yyyy-MM-dd HH:mm:ss" text this keeps only HH:mm: for a string ending in
		// "08:30:15", the slice from length-8 to length-3 is "08:30".
		tv_online_time.setText(date1.substring(date1.length() - 8, date1.length() - 3));
		Log.e("shijian", date1);
		// Only status 0 selects the 下 wording; every other value takes the 上 branch.
		if (onstatus == 0) {
			tv_content.setText("坚持努力，你会收获优秀的自己");
			tv_shang.setText("下");
		} else {
			tv_shang.setText("上");
			tv_content.setText("开心工作,从此刻开始");
		}
	}
}
