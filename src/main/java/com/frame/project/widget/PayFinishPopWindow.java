/*
 * Shows a bottom-anchored payment-complete popup with the paid amount and a detail button, and
 * reports a pay order number back to the caller. The constructor dims the host window to 0.4
 * alpha. Whenever the popup is dismissed, whether by the button, a touch outside it or the back
 * key, the listener passes mPayNo to the caller's lookDetail and then restores full alpha. If
 * setPayNo was never called, lookDetail receives null.
 */
package com.frame.project.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.project.R;
import com.libcore.util.StringUtils;
import com.libcore.util.WidgetUtils;

public class PayFinishPopWindow implements View.OnClickListener {
	private TextView tv_money,look_detail;
	private PopupWindow pop;
	Context mcontext;
	private SelectPhotoItemClickListener mListener;

	public PayFinishPopWindow(final Context context, SelectPhotoItemClickListener listener) {
		mcontext = context;
		mListener = listener;
		View view = View.inflate(context, R.layout.popwindow_pay_finish, null);

		tv_money = (TextView) view.findViewById(R.id.tv_money);
		look_detail = (TextView) view.findViewById(R.id.look_detail);
		look_detail.setOnClickListener(this);

		pop = new PopupWindow(view, context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.window_anim_style);
		WidgetUtils.windowAlpha(context, 0.4f);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The callback fires on every dismissal, not only on the look_detail click, and is
				// skipped when the constructor was given no listener.
				if(mListener!=null)
					mListener.lookDetail(mPayNo);
				WidgetUtils.windowAlpha(context, 1f);
			}
		});
	}

	private String mPayNo;

	public void setPayNo(String payNo){
		this.mPayNo = payNo;
	}

	/****
	 * 显示popwindow
	 *
	 * @param parent 用于定位的view，弹窗显示在底部水平居中
	 */
	public void showPopupWindow(final View parent) {
		pop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}


	public void setmoney(double money) {
		// The double is formatted by StringUtils.save2 before the ¥ prefix is added, while the
		// String overload below uses its argument as it is.
		String save2 = StringUtils.save2(money);
		tv_money.setText("¥" + save2);
	}

	public void setmoney(String money) {
		tv_money.setText("¥" + money);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.look_detail:
				// Dismissing here is enough, since the dismiss listener then makes the lookDetail
				// callback with the stored pay number.
				pop.dismiss();
				break;
		}
	}

	public interface SelectPhotoItemClickListener {
		/**
		 * 弹窗关闭时回调
		 *
		 * @param paorderno 支付单号
		 */
		void lookDetail(String paorderno);
	}
}
