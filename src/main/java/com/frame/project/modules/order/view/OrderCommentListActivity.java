/*
 * Shows a pull-to-refresh list of orders filtered by status "1" and is_comment "0", and loads more
 * rows as the user pulls up. The fields page, isrefresh and isend drive the paging. A pull-down or
 * onResume resets to page 1 and replaces the list. A pull-up moves to the next page and appends,
 * until a short page sets isend. Each loadData call sends one OrderRequest, merges the rows into
 * mlist and hands it to the adapter. The first load happens in onResume, so the list is fetched
 * again whenever the screen comes back to the foreground.
 */
package com.frame.project.modules.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.order.adapter.OrderLiteadapter;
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
import java.util.List;

//待评价订单
public class OrderCommentListActivity extends BaseActivity   {
	private List<OrderListbean> mlist = new ArrayList<>();
	OrderLiteadapter adapter;
	PtrClassicFrameLayout mPtrFrame;
	private TextView noData;
	/**
	 * Together with is_comment, a fixed filter sent with every request.
	 */
	String statues = "1";
	String is_comment = "0";
	/**
	 * 1-based page number, sent in the request's offset field.
	 */
	int page = 1;
	/**
	 * Sent as limit; a page that comes back with exactly this many rows means more may follow.
	 */
	int size = 30;
	/**
	 * Set once a response has fewer than size rows or no data; while set, pull-up only closes the
	 * footer and sends no request.
	 */
	boolean isend;
	/**
	 * Tells onNext whether to clear mlist before adding rows, and onError whether to undo a page
	 * increment.
	 */
	boolean isrefresh = true;

	@Override
	protected int initLayout() {
		return R.layout.activity_order_comment_list;
	}

	@Override
	protected void handleIntent(Intent intent) {

	}


	@Override
	protected void findViewById() {
		//设置标题栏标题
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("待评价");
		ListView lv=(ListView) findViewById(R.id.list_order);
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);

		adapter = new OrderLiteadapter(this, this);
		lv.setAdapter(adapter);

		initRefreshView();
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void setupViews() {

	}



	private void initRefreshView() {
		mPtrFrame.setPtrHandler(new PtrHandler2() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isrefresh = true;
				page = 1;
				loadData();
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				if (!isend) {
					isrefresh = false;
					page++;
					loadData();
				} else {
					mPtrFrame.refreshComplete();
				}

			}

			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
				// Library helpers decide whether the content sits at its edge, so a pull only
				// starts once the list is scrolled to the end.
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});

		/**
		 * 设置 下拉阻尼
		 */
		mPtrFrame.setResistance(1.7f);

		/**
		 * 设置加载框内变化比例  像素点
		 */

		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);

		/**
		 *  设置刷新时保持原有的高度
		 */
		mPtrFrame.setPullToRefresh(false);
		// The header stays shown while a refresh request runs, until refreshComplete is called.
		mPtrFrame.setKeepHeaderWhenRefresh(true);

	}


	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void loadData() {
		OrderRequest orderRequest = new OrderRequest();
		orderRequest.limit = size;
		// e.g. the third page asks with offset 3 and limit 30.
		orderRequest.offset = page;
		orderRequest.status = statues;
		orderRequest.is_comment = is_comment;
		OrderApiClient.getOrderList(orderRequest, new ResultSubscriber<BaseResultEntity<ArrayList<OrderListbean>>>(new SubscriberListener<BaseResultEntity<ArrayList<OrderListbean>>>() {
			@Override
			public void onError(int errorCode, String errorMsg) {
				// A failed load-more steps the page back so the next pull asks for the same page
				// again; a failed refresh stays on page 1.
				if (!isrefresh) {
					page--;
				}
				mPtrFrame.refreshComplete();
			}


			@Override
			public void onNext(BaseResultEntity<ArrayList<OrderListbean>> collectGroupBean) {
				// A non-zero code shows the server message and leaves mlist as it was.
				if (collectGroupBean.code == 0) {
					if (collectGroupBean.data != null) {
						// e.g. 30 rows keeps paging open, while 12 rows or null data marks the
						// end.
						if (collectGroupBean.data.size() == size) {
							isend = false;
						} else {
							isend = true;
						}
					} else {
						isend = true;
					}


					// A refresh replaces the list; a load-more appends to it.
					if (isrefresh) {
						mlist.clear();
					}
					if (collectGroupBean.data != null) {
						mlist.addAll(collectGroupBean.data);
					}
					adapter.setItems(mlist);
					adapter.notifyDataSetChanged();
					mPtrFrame.refreshComplete();
				} else
					ToastManager.showMessage(OrderCommentListActivity.this, collectGroupBean.msg);

			}

		}));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting before loadData makes each return to the screen clear the list and start again
		// from page 1.
		isrefresh = true;
		page = 1;
		//获取数据
		loadData();
	}

	@Override
	protected void finishUI() {
	}


}
