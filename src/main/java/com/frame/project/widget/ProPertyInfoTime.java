/*
 * Confirmation popup that shows an address and a title and, when a registered mobile is given,
 * asks the user to type its last four digits. setData fills the texts and picks the mode: with no
 * mobile it is a plain confirm, otherwise the leading part of the number is shown and the typed
 * digits are mirrored one per box in tv_text1 to tv_text4. Confirm compares the input with
 * checkcode and only calls selectSure and dismisses on a match. The host window is dimmed to 0.4
 * when the object is built and restored to 1 on dismiss.
 */
package com.frame.project.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.utils.MyTextUtil;
import com.libcore.util.ScreenUtils;
import com.libcore.util.WidgetUtils;

public class ProPertyInfoTime implements View.OnClickListener {

	Context mcontext;
	private SelectPhotoItemClickListener listener;
	private PopupWindow pop;
	View view;
	TextView tv_address;
	TextView tv_name;
	TextView tv_tel;
	TextView tv_canel;
	TextView tv_sure;
	TextView text_phone;
	TextEditTextView et_search_key;
	LinearLayout ll_pop;
	KeyboardLayout rl_phone;
	TextView tv_text1;
	TextView tv_text2;
	TextView tv_text3;
	TextView tv_text4;
	TextView tv_title;
	TextView tv_remind;
	String show_mobile;
	String checkcode;
	View view_phone;
	/**
	 * Expected order: construct, then setData, then showPopupWindow; click handlers and the dim
	 * are set up here, before anything is shown.
	 */
	public ProPertyInfoTime(Context mcontext, SelectPhotoItemClickListener listener) {
		this.mcontext = mcontext;
		this.listener = listener;
		view = View.inflate(mcontext, R.layout.popwindow_propertyinfo, null);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_tel = (TextView) view.findViewById(R.id.tv_tel);
		tv_canel = (TextView) view.findViewById(R.id.tv_canel);
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		text_phone = (TextView) view.findViewById(R.id.text_phone);

		tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
		tv_text2 = (TextView) view.findViewById(R.id.tv_text2);
		tv_text3 = (TextView) view.findViewById(R.id.tv_text3);
		tv_text4 = (TextView) view.findViewById(R.id.tv_text4);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_remind = (TextView) view.findViewById(R.id.tv_remind);
		ll_pop = (LinearLayout) view.findViewById(R.id.ll_pop);
		rl_phone = (KeyboardLayout) view.findViewById(R.id.rl_phone);
		view_phone = (View) view.findViewById(R.id.view_phone);
		et_search_key = (TextEditTextView) view.findViewById(R.id.et_search_key);
		tv_tel.setOnClickListener(this);
		tv_canel.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
		ScreenUtils.getDisplayHeight(mcontext);
		pop = new PopupWindow(view,
				mcontext.getResources().getDisplayMetrics().widthPixels,
				ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setAnimationStyle(R.style.window_anim_style);
		pop.setFocusable(true);
		WidgetUtils.windowAlpha(mcontext, 0.4f);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WidgetUtils.windowAlpha(mcontext, 1f);
			}
		});
		// Schedules a keyboard hide 100 ms later, after the popup layout exists.
		showSoft(et_search_key);
		ScreenUtils.getScreenHeight(mcontext);
		//设置软键盘显示监听
		rl_phone.setOnkbdStateListener(new KeyboardLayout.onKeyboaddsChangeListener() {
			@Override
			public void onKeyBoardStateChange(int state) {
				// Any other state value leaves view_phone as it is.
				switch (state) {
					// keyboard shown
					case -3:
						view_phone.setVisibility(View.VISIBLE);
						break;
					// keyboard hidden
					case -2:
						view_phone.setVisibility(View.GONE);
						break;
				}
			}
		});
	}


	public void showPopupWindow(View parent) {
		pop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * An empty address or title leaves the earlier text in place; each call adds another
	 * TextWatcher to et_search_key.
	 */
	public void setData(String title,String address,String show_mobile){
		if(!TextUtils.isEmpty(address))
			tv_address.setText(address);
		if(!TextUtils.isEmpty(title))
			MyTextUtil.setTextColorMain(tv_name, title);
		et_search_key.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Spreads the trimmed text over four boxes, one character each, for example "12"
				// gives "1", "2", "", ""; trimmed lengths above four leave the boxes unchanged.
				if (charSequence!=null){
					if (charSequence.toString().trim().length()==0){
						tv_text1.setText("");
						tv_text2.setText("");
						tv_text3.setText("");
						tv_text4.setText("");
					}else if (charSequence.toString().trim().length()==1){
						tv_text1.setText(charSequence);
						tv_text2.setText("");
						tv_text3.setText("");
						tv_text4.setText("");
					}else if (charSequence.toString().trim().length()==2){
						tv_text1.setText(charSequence.toString().trim().substring(0,1));
						tv_text2.setText(charSequence.toString().trim().substring(1,2));
						tv_text3.setText("");
						tv_text4.setText("");
					}else if (charSequence.toString().trim().length()==3){
						tv_text1.setText(charSequence.toString().trim().substring(0,1));
						tv_text2.setText(charSequence.toString().trim().substring(1,2));
						tv_text3.setText(charSequence.toString().trim().substring(2,3));
						tv_text4.setText("");
					}else if (charSequence.toString().trim().length()==4){
						tv_text1.setText(charSequence.toString().trim().substring(0,1));
						tv_text2.setText(charSequence.toString().trim().substring(1,2));
						tv_text3.setText(charSequence.toString().trim().substring(2,3));
						tv_text4.setText(charSequence.toString().trim().substring(3,4));
					}
				}

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		// The mobile chosen here decides which path tv_sure takes in onClick.
		this.show_mobile=show_mobile;
		if(TextUtils.isEmpty(show_mobile)){
			view_phone.setVisibility(View.GONE);
			tv_title.setText("请您再次确认住址信息");
			rl_phone.setVisibility(View.GONE);
		}else{
			tv_title.setText("请输入您登记的联系号码");
			view_phone.setVisibility(View.VISIBLE);
			rl_phone.setVisibility(View.VISIBLE);
			// Example: "5551234" shows "555" and stores "1234" as checkcode; a number shorter than
			// four chars is shown whole and checkcode keeps its earlier value, null on the first
			// call.
			if(show_mobile.length()>=4) {
				text_phone.setText(show_mobile.substring(0, show_mobile.length() - 4));
				checkcode = show_mobile.substring(show_mobile.length() - 4, show_mobile.length());
			}else{
				text_phone.setText(show_mobile);
			}

		}
	}

	/**
	 * A wrong code keeps the popup open and only sets the reminder text; cancel always notifies
	 * and closes, and the tel option opens the dialer with the number filled in, which needs no
	 * call permission.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_sure:
				if(TextUtils.isEmpty(show_mobile)) {
					if (listener != null) {
						listener.selectSure();
					}
					pop.dismiss();
				}else{
					if (TextUtils.equals(checkcode,
							et_search_key.getText().toString().trim())) {
						if (listener != null) {
							listener.selectSure();
						}
						pop.dismiss();
					} else {
						tv_remind.setText("您输入的和登记的号码不符合，是否选错房间或是您的信息有变更，请联系客服400-0123-456");
					}
				}
				break;
			case R.id.tv_canel:
				if (listener != null) {
					listener.selectCancel();
				}
				pop.dismiss();
				break;
			case R.id.tv_tel:
				Intent data = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000123456"));
				mcontext.startActivity(data);
				break;
		}
	}

	public void setText(String text) {

	}

	/**
	 * selectSure fires only when confirm passes; selectCancel fires from the cancel text.
	 */
	public interface SelectPhotoItemClickListener {
		public void selectSure();
		public void selectCancel();
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
	 * one, normally the main thread; the hide uses the popup root's window token.
	 */
	private void showSoft(final EditText editText) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(mcontext.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
			}
		}, 100);
	}
}
