/*
 * Shows the user's orders in five tabs, each backed by an OrderListFragment built from two
 * parallel lists: tab names and order-type strings. initTab fills both lists and then builds the
 * pager adapter, which creates one fragment per tab, so the two lists must keep the same length
 * and order. The starting tab comes from the "curitem" extra, and an "intenrtype" of "topay" sends
 * the pager to tab 1 instead. Later intents and setCurrentItem calls move the pager. Selecting a
 * tab tells that tab's fragment to reload with its type string, and a successful payment result
 * reloads the current tab the same way.
 */
package com.frame.project.modules.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.api.NetH5Url;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.presenter.LoadDialogPresenter;
import com.frame.project.constants.OtherConstant;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.libcore.widget.ToastManager;

import java.util.ArrayList;
import java.util.List;

//我的订单
public class OrderActivity extends BaseActivity implements IOrderActivityListener, View.OnClickListener, LoadDialogPresenter {
	TabLayout title;
	ViewPager pager;
	/**
	 * Set from the "intenrtype" extra, and null when that extra is absent; initTab acts only on
	 * the value "topay".
	 */
	String intenrtype;
	/**
	 * Index i here and in list_titletype describe the same tab, e.g. index 1 is "待付款" with type
	 * "0".
	 */
	List<String> list_titleName = new ArrayList<>();
	List<String> list_titletype = new ArrayList<>();
	int position;
	/**
	 * Tab to open first, taken from the "curitem" extra and defaulting to 0, the "全部" tab.
	 */
	int curitem;
	/**
	 * Filled by the adapter constructor and indexed by pager position in the tab listener and in
	 * onActivityResult.
	 */
	private List<OrderListFragment> mFragments = new ArrayList<>();
	/**
	 * Creates its own fragments and adds them to the list it is given, so the activity's
	 * mFragments holds the same instances the pager shows.
	 */
	class OrdersFPagerAdapter extends FragmentPagerAdapter {
		private final List<OrderListFragment> mFragments;
		private final List<String> mTitles;

		public OrdersFPagerAdapter(FragmentManager fm, List<OrderListFragment> fragments, List<String> titles) {
			super(fm);
			mFragments = fragments;
			mTitles = titles;
			for (int i = 0; i < titles.size(); i++) {
				// Reads the outer list_titletype, so the type list must be filled before
				// construction; e.g. i = 2 creates a fragment with ("3", 3), its type and 1-based
				// position.
				mFragments.add(new OrderListFragment(list_titletype.get(i) + "", i + 1));
			}
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles.get(position);
		}


	}
	@Override
	protected int initLayout() {
		return R.layout.activity_order;
	}

	@Override
	protected void handleIntent(Intent intent) {
		curitem=getIntent().getIntExtra("curitem", 0);
	}

	@Override
	protected void findViewById() {
		//设置标题栏标题
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("我的订单");
		this.title = (TabLayout) findViewById(R.id.titleTab);
		pager = (ViewPager) findViewById(R.id.pager);
		intenrtype=getIntent().getStringExtra("intenrtype");
		curitem=getIntent().getIntExtra("curitem", 0);
		TextView tv_d = (TextView) findViewById(R.id.title_right_tv);
		tv_d.setText("退款/售后");
		tv_d.setVisibility(View.VISIBLE);
		tv_d.setOnClickListener(this);
		// Runs last because it needs the title and pager views found above.
		initTab();
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void setupViews() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.title_right_tv:
				// When is_new_refund is 1, the MY_AFTERSALE page opens in FightGroupsActivity
				// through the "url" extra; any other value opens AfterSaleActivity.
				if (OtherConstant.is_new_refund == 1) {
					Intent intent = new Intent(OrderActivity.this, FightGroupsActivity.class);
					intent.putExtra("url", NetH5Url.MY_AFTERSALE);
					startActivity(intent);
				} else {
					startActivity(new Intent(OrderActivity.this, AfterSaleActivity.class));
				}
				break;
		}
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void loadData() {

	}


	@Override
	protected void finishUI() {
	}

	private void initTab() {
		// Clearing first keeps the name and type lists from doubling if initTab runs again.
		list_titleName.clear();
		list_titletype.clear();
		list_titleName.add("全部");
		list_titleName.add("待付款");
		list_titleName.add("待收货");
		list_titleName.add("已完成");
		list_titleName.add("已评价");

		// The "全部" tab uses an empty type string, which reaches its fragment as is.
		list_titletype.add("");
		list_titletype.add("0");
		list_titletype.add("3");
		list_titletype.add("1");
		list_titletype.add("-3");

		OrdersFPagerAdapter adapter = new OrdersFPagerAdapter(getSupportFragmentManager(), mFragments, list_titleName);

		pager.setAdapter(adapter);
		// Tab labels come from the adapter's getPageTitle, so they follow list_titleName.
		title.setupWithViewPager(pager);
		// The selection listener is added after this call, so this first move does not reach
		// ChangeDate through it.
		pager.setCurrentItem(curitem);
		title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				pager.setCurrentItem(tab.getPosition());
				position = tab.getPosition();
				// e.g. selecting tab 2 reloads its fragment with type "3".
				mFragments.get(tab.getPosition()).ChangeDate(list_titletype.get(tab.getPosition()) + "", null);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// Runs after the curitem move, so "topay" wins and opens tab 1.
		if (null != intenrtype) {
			if (intenrtype.equals("topay")) {
				pager.setCurrentItem(1);
			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent without "curitem" falls back to 0 and returns the pager to the first tab.
		curitem = intent.getIntExtra("curitem", 0);
		if (curitem==1){
			pager.setCurrentItem(1);
		}
		Log.e("curitem",curitem+"");

		pager.setCurrentItem(curitem);
	}

	@Override
	public void showlogin() {
		showProgressDialog("");
	}

	@Override
	public void closelogin() {
		hideProgressDialog();
	}

	@Override
	public void setCurrentItem(int item) {
		// pager is null until findViewById has run.
		if (pager != null)
			pager.setCurrentItem(item);
	}

	/**
	 * 回调
	 */

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A null result returns without any message or reload.
		if (intent == null) {
			return;
		}
		// Compared case-insensitively against "success", "fail" and "cancel"; any other value does
		// nothing.
		String str = intent.getExtras().getString("pay_result");

		// On success the current tab reloads with its type string, whether or not "result_data" is
		// present; the toast shows only when it is.
		if (str.equalsIgnoreCase("success")) {
			if (intent.hasExtra("result_data")) {
				String result = intent.getExtras().getString("result_data");
				ToastManager.showMessage(this, " 支付成功！ ");
			}
			/* 刷新View */
			mFragments.get(pager.getCurrentItem()).ChangeDate(list_titletype.get(pager.getCurrentItem()) + "", null);
		} else if (str.equalsIgnoreCase("fail")) {
			ToastManager.showMessage(this, " 支付失败！ ");
		} else if (str.equalsIgnoreCase("cancel")) {
			ToastManager.showMessage(this, " 你已取消了本次订单的支付！ ");
		}
	}
}
