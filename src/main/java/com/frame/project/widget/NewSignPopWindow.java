/*
 * Shows a full-height sign-in result popup pinned to the top of the screen, with a horizontal list
 * of sign records, a close icon and an action text. The constructor inflates the layout, builds
 * the PopupWindow and dims the host window to 0.7 alpha as soon as the object is created, before
 * anything is shown. setData fills the views from a SignResult and should run before
 * showPopupWindow so the popup opens with current content. A click on either the close icon or the
 * action text dismisses the popup, and the dismiss listener sets the host alpha back to 1.
 */
package com.frame.project.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.api.NetH5Url;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.mine.adapter.SignAdapter;
import com.frame.project.modules.mine.m.SignBean;
import com.frame.project.modules.mine.m.SignResult;
import com.libcore.util.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

public class NewSignPopWindow implements View.OnClickListener {
	Context mcontext;
	TextView tv_dis, tv_title, tv_signstatus, tv_interage, tv_user;
	ImageView img_close;
	RecyclerView rv_sign_data;
	List<SignBean> signlist;
	SignAdapter signadapter;
	private LinearLayoutManager mLayoutManager1;
	int statues;
	private PopupWindow pop;
	SignResult data;
	int code;

	public NewSignPopWindow(final Context context) {
		signlist = new ArrayList<>();
		signlist.clear();
		mcontext = context;
		View view = View.inflate(context, R.layout.popwindow_online_new, null);
		rv_sign_data = (RecyclerView) view.findViewById(R.id.rv_sign_data);
		tv_signstatus = (TextView) view.findViewById(R.id.tv_signstatus);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_dis = (TextView) view.findViewById(R.id.tv_dis);
		tv_interage = (TextView) view.findViewById(R.id.tv_interage);
		tv_user = (TextView) view.findViewById(R.id.tv_user);

		img_close = (ImageView) view.findViewById(R.id.img_close);
		img_close.setOnClickListener(this);
		tv_user.setOnClickListener(this);

		// Width is the full screen width in pixels, so the popup spans the display edge to edge,
		// while the height fills the parent.
		pop = new PopupWindow(view, context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);

		pop.setBackgroundDrawable(new ColorDrawable(0));
		// With outside touches and focus both off, the popup stays open until it is dismissed in
		// code, and within this class onClick is the only place that calls dismiss.
		pop.setOutsideTouchable(false);
		pop.setFocusable(false);
		pop.setAnimationStyle(R.style.window_anim_style1);
		WidgetUtils.windowAlpha(context, 0.7f);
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
	 * @param parent 用于定位的view，弹窗显示在顶部
	 */
	public void showPopupWindow(final View parent) {
		pop.showAtLocation(parent, Gravity.TOP, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_user:

				Intent intent = new Intent(mcontext, FightGroupsActivity.class);
				intent.putExtra("url", NetH5Url.MY_INTERAGE);
				intent.putExtra("intenttohome", "couponShop");
				mcontext.startActivity(intent);
				break;
			default:
				break;
		}
		// This runs after the switch, so both registered views close the popup; a click on tv_user
		// first launches FightGroupsActivity with the url and intenttohome extras.
		pop.dismiss();
	}

	public void setData(int code, SignResult data) {
		this.code = code;
		this.data = data;
		// Replaces the empty list made in the constructor with the result's own list, which the
		// new adapter then shows. data must not be null, since its fields are read straight away.
		signlist = data.data;
		tv_interage.setText(data.point);
		mLayoutManager1 = new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false);
		rv_sign_data.setLayoutManager(mLayoutManager1);
		signadapter = new SignAdapter(mcontext, R.layout.item_sign, signlist);
		rv_sign_data.setAdapter(signadapter);
		signadapter.notifyDataSetChanged();
		//0签到成功。101：已签到
		if (code == 0) {
			tv_signstatus.setText("签到成功");
			tv_user.setText("去使用");
		} else if (code == 101) {
			tv_signstatus.setText("已签到");
			tv_user.setText("去逛逛");
			tv_dis.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(data.title))
			tv_title.setText(data.title);
		if (!TextUtils.isEmpty(data.dis))
			tv_dis.setText(data.dis);
		else
			tv_dis.setVisibility(View.GONE);
	}


}
