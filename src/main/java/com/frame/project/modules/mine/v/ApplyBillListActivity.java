/*
 * Lists the user's billable orders page by page with pull-to-refresh and load-more, lets the user
 * tick orders, and passes the ticked order ids to ApplyBillActivity. Each successful response is
 * stored under its page index in hashlist, and mlist is then rebuilt from pages 0 through the
 * current page, so the adapter receives the concatenated rows. page, isrefresh and isend are
 * shared between the refresh handler and loadData: the handler sets them before a request, and the
 * response callbacks read and adjust them. Row selection lives in each item's ischoose flag, which
 * both the select-all checkbox and the adapter callback read and write.
 */
package com.frame.project.modules.mine.v;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.mine.adapter.OrderBillLiteadapter;
import com.frame.project.modules.mine.m.ListOrderBillListBean;
import com.frame.project.modules.order.api.apiclient.OrderApiClient;
import com.frame.project.modules.order.model.OrderListbean;
import com.frame.project.modules.order.model.OrderRequest;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.libcore.widget.ToastManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplyBillListActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Concatenation of every loaded page in page order; it is handed to the adapter and scanned
	 * for ischoose by select-all and by the invoice button.
	 */
	private ArrayList<OrderListbean> mlist = new ArrayList<>();
	PtrClassicFrameLayout mPtrFrame;
	OrderBillLiteadapter adapter;
	String statues;
	/**
	 * Zero-based page index sent with each request; refresh, load-more and the error rollback all
	 * move it.
	 */
	int page = 0;
	/**
	 * Page size sent as the limit; a response with exactly this many rows means more pages may
	 * follow.
	 */
	int size = 30;
	/**
	 * Maps a page index to the rows that page returned; it is cleared on refresh so that later
	 * pages from the old list are dropped.
	 */
	HashMap<Integer,ArrayList<OrderListbean>> hashlist = new HashMap<>();
	/**
	 * isrefresh marks that the pending request came from pull-down at page 0; isend is set once a
	 * page returns fewer than size rows or null, and it stops further load-more requests.
	 */
	boolean isrefresh,isend;
	View ll_order;
	LinearLayout nodata;
	WebView web_nodata;
	CheckBox cb_chooseall;
	TextView ll_balance;

	@Override
	protected void initVariables() {
	}

	@Override
	protected void setupViews() {

	}

	@Override
	protected void onResume() {
		// Reloads the current page each time the screen returns; hashlist is only cleared when
		// isrefresh is set, so earlier cached pages stay and only this page's entry is replaced.
		loadData();
		super.onResume();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		((TextView) findViewById(R.id.title_name)).setText("我的发票");
		TextView tv_right = ((TextView) findViewById(R.id.title_right_tv));
		tv_right.setText("开票记录");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.list_order);
		cb_chooseall = ((CheckBox) findViewById(R.id.cb_chooseall));
		ll_balance  = ((TextView) findViewById(R.id.ll_balance));
		ll_balance.setOnClickListener(this);
		cb_chooseall.setOnClickListener(this);
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
		adapter = new OrderBillLiteadapter(this);


		ll_order = findViewById(R.id.ll_order);
		nodata = (LinearLayout) findViewById(R.id.nodata);
		web_nodata = (WebView) findViewById(R.id.web_nodata);


		listView.setAdapter(adapter);
		initRefreshView();
		// The adapter calls back after a row's choice changes; the select-all box is ticked only
		// when every loaded row is chosen.
		adapter.setRefreshChoose(new OrderBillLiteadapter.RefreshChoose() {
			@Override
			public void onRefresh(int currentpostion) {
				// 判断是否可以全选
				ArrayList<OrderListbean> chooselist = new ArrayList<OrderListbean>();
				for (int i = 0;i<mlist.size();i++){
					if (mlist.get(i).ischoose){
						chooselist.add(mlist.get(i));
					}
				}
				Log.e("chooselist",""+chooselist.size() +mlist.size());
				// With no rows loaded, both counts are 0, so the box shows as ticked.
				if (chooselist.size()==mlist.size()){
					cb_chooseall.setChecked(true);
				}else {
					cb_chooseall.setChecked(false);
				}
			}
		});
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_apply_bill_list;
	}

	@Override
	protected void handleIntent(Intent intent) {

	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void finishUI() {

	}

	private void initRefreshView(){

		mPtrFrame.setPtrHandler(new PtrHandler2() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Pull-down restarts from page 0, and isrefresh makes onNext clear hashlist so the
				// older pages are discarded.
				isrefresh = true;
				page = 0;
				loadData();
			}

			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {

				return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				if (!isend) {
					isrefresh = false;
					// The page is advanced before the request and is rolled back in onError, so
					// a failed load-more asks for the same page again next time.
					page++;
					loadData();
				} else {
					// With nothing more to load, only the footer animation is closed.
					mPtrFrame.refreshComplete();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
		// Sets the drag resistance, the header-height ratio needed to trigger a refresh, and the
		// close durations in milliseconds; the refresh starts on release rather than while
		// pulling, and the header stays shown while loading.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}


	@Override
	protected void loadData() {
		// offset carries the page index and limit the page size.
		OrderRequest request = new OrderRequest();
		request.limit =  size;
		request.offset =  page;
		OrderApiClient.getBillOrderList(request, new ResultSubscriber<BaseResultEntity<ArrayList<OrderListbean>>>(new SubscriberListener<BaseResultEntity<ArrayList<OrderListbean>>>() {
			@Override
			public void onNext(BaseResultEntity<ArrayList<OrderListbean>> resultEntity) {
				if (resultEntity.code == 0) {
					// Example with size 30: 30 rows leave isend false so load-more may ask for the
					// next page; 12 rows or a null list set isend true.
					if (resultEntity.data != null && resultEntity.data.size() == size) {
						isend = false;
					} else {
						isend = true;
					}
					if (isrefresh) {
						hashlist.clear();
					}
					// Rebuilds mlist from pages 0 to page in order; for example, after page 2
					// arrives with pages 0 and 1 cached, mlist holds their rows followed by page
					// 2's rows.
					mlist.clear();
					hashlist.put(page, resultEntity.data);
					for (int i = 0; i <= page; i++) {
						// a page may be missing or empty after a failed request
						if (hashlist.get(i) != null) {
							mlist.addAll(hashlist.get(i));
						}
					}
					// For an empty list, TypeToNodata decides whether the empty state is rendered
					// in web_nodata or with the local nodata layout; otherwise both views are
					// hidden.
					if (mlist.size()==0){
						if (TypeToNodata.getNodataIntance().isShowWeb(34,null)){
							nodata.setVisibility(View.GONE);
							TypeToNodata.getNodataIntance().ToNodata(ApplyBillListActivity.this,web_nodata,34,null,true);
						}else {
							nodata.setVisibility(View.VISIBLE);
							web_nodata.setVisibility(View.GONE);
						}
					}else {
						nodata.setVisibility(View.GONE);
						web_nodata.setVisibility(View.GONE);
					}
					adapter.setItems(mlist);
					adapter.notifyDataSetChanged();
					// refreshComplete is called on every outcome, in both branches here and in
					// onError, to close the header or footer animation.
					mPtrFrame.refreshComplete();
				}else {
					// On a non-zero code the server message is shown, and the cached pages and the
					// list are left unchanged.
					ToastManager.showMessage(ApplyBillListActivity.this,resultEntity.msg);
					mPtrFrame.refreshComplete();
				}
			}

			@Override
			public void onError(int code, String msg) {
				// When the last request was not a refresh and page is above 0, page steps back by
				// one; refresh requests keep page at 0.
				if (!isrefresh && page > 0) {
					page--;
				}
				mPtrFrame.refreshComplete();
			}
		}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.title_right_tv:
							// Opens the invoice history screen; curritem 2 makes it select its
							// third tab.
							Intent intent = new Intent(this,BillHistoryActivity.class);
							intent.putExtra("curritem",2);
							startActivity(intent);
						break;
			case R.id.cb_chooseall:
				// The box's new checked state is copied onto every loaded row, and the list then
				// redraws to show it.
				if (cb_chooseall.isChecked()){
					for (int i = 0;i<mlist.size(); i++){
						mlist.get(i).ischoose = true;
					}
				}else {
					for (int i = 0;i<mlist.size(); i++){
						mlist.get(i).ischoose = false;
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.ll_balance:
				// The ids of chosen rows, as strings, become order_id of the bean passed to
				// ApplyBillActivity under the key "bean"; when none is chosen, only a prompt is
				// shown.
				List<String> choosestr = new ArrayList<>();
				for (int i = 0;i<mlist.size(); i++){
					if (mlist.get(i).ischoose){
						choosestr.add(""+mlist.get(i).id);
					}
				}
				if (choosestr.size()==0){
					ToastManager.showMessage(this,"请选择要开票的订单");

				}else {
					ListOrderBillListBean listbean = new ListOrderBillListBean();
					listbean.order_id = choosestr;
					Intent intentApplyBill = new Intent(this,ApplyBillActivity.class);
					intentApplyBill.putExtra("bean",listbean);
					startActivity(intentApplyBill);
				}


				break;
		}

	}
}
