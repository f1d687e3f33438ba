/*
 * Shows the user's after-sale records in a pull-to-refresh list: pulling down reloads page 1 and
 * pulling up appends the next page. Every request goes through loaddata, which reads the shared
 * fields page, size, isrefresh and isdel to build the request and to decide whether the response
 * replaces mlist or is appended to it. The list reloads from page 1 each time realResume runs.
 * Tapping an item's return action deletes that record, then reloads every page already shown, so
 * the user keeps the same scroll depth.
 */
package com.frame.project.modules.order.view;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.frame.project.R;
import com.frame.project.base.LazyFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.order.adapter.SaleHistoryadapter;
import com.frame.project.modules.order.api.apiclient.OrderApiClient;
import com.frame.project.modules.order.model.AfterSaleHistoryListbean;
import com.frame.project.modules.order.model.AfterSaleListResult;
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

public class AfterSaleHistoryFragment extends LazyFragment {
	PtrClassicFrameLayout mPtrFrame;

	/**
	 * Pages are 1-based; loaddata turns this into the request offset.
	 */
	int   page =1;
	int  size= 30;
	/**
	 * When true, the next successful response replaces mlist instead of being appended to it.
	 */
	boolean  isrefresh;
	/**
	 * Set when a page comes back with fewer than size items; a pull-up then only closes the
	 * footer.
	 */
	boolean  isend ;
	List<AfterSaleHistoryListbean> mlist=new ArrayList<>();
	SaleHistoryadapter  adapter;
	LinearLayout nodata;
	WebView web_nodata;

	@Override
	protected int initLayout() {
		return R.layout.fragment_repair_list;
	}

	String  des;
	@Override
	protected void onCreateInitData() {

	}
	public AfterSaleHistoryFragment(String  des){
		this.des=des;
	}
	public AfterSaleHistoryFragment(){

	}
	@Override
	public void onResume() {
		Log.e("dapze","到这");
		super.onResume();
	}
	@Override
	protected void realResume() {
		Log.e("fjs22","进来");
		isrefresh =true;
		page=1;
		loaddata();
	}
	@Override
	protected void realPause() {

	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	protected void initView(View view) {
		ListView listView = view.findViewById(R.id.list_wallet);
		mPtrFrame = view.findViewById(R.id.rotate_header_list_view_frame);
		adapter=new SaleHistoryadapter(getActivity());
		web_nodata = view.findViewById(R.id.web_nodata);
		nodata = view.findViewById(R.id.nodata);
		listView.setAdapter(adapter);
		initRefreshView();
		adapter.setReturnClickListener(new SaleHistoryadapter.ReturnOnclick() {
			@Override
			public void onclick(int position) {
				// The id is read from mlist at the adapter position, which works because the
				// adapter is always given this same list.
				delAdterSale(""+mlist.get(position).id);
			}
		});
}

	/**
	 * Marks the next load as a reload after a delete; it is cleared once the response or error
	 * arrives.
	 */
	boolean  isdel;


	private void  delAdterSale(String after_sale_id){
		OrderApiClient.delAfterSale(after_sale_id,new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
			@Override
			public void onNext(BaseResultEntity<Object> entity) {
				if (entity.code==0) {
					ToastManager.showMessage(getActivity(),"撤销成功");
					// isrefresh is set so that the combined reload replaces the list rather than
					// duplicating the rows already shown.
					isrefresh=true;
					isdel=true;
					loaddata();
				}
			}

			@Override
			public void onError(int code, String msg) {

			}
		}));
	}
	private void initRefreshView(){
		mPtrFrame.setPtrHandler(new PtrHandler2() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isrefresh =true;
				page=1;
				loaddata();
			}

			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);

			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				if (isend){
					// The footer has to be closed explicitly, or it stays open when there is
					// nothing more to load.
					mPtrFrame.refreshComplete();
				}else{
					isrefresh =false;
					// page grows only here; if this request fails, onError steps it back.
					page++;
					loaddata();
				}

			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

		});


		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// Refresh starts on release rather than while still pulling, and the header stays visible
		// while loading.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);


	}

	private void loaddata(){
		OrderRequest  orderRequest=new OrderRequest();
		orderRequest.limit=size;
		// Example: page 3 with size 30 gives offset 60, limit 30.
		orderRequest.offset=(page-1)*size;
		orderRequest.page=page;
		// after a delete, reload every page already shown in one request
		if (isdel){
			Log.e("到这","到这");
			// Example: with three pages shown, limit becomes 90 at offset 0, which fetches the
			// rows of pages 1 to 3 at once.
			orderRequest.limit=page*size;
			orderRequest.offset=0;
			orderRequest.page=1;
		}
		orderRequest.status="1";
		orderRequest.refund_status="0";
		OrderApiClient.afterSale(orderRequest, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<AfterSaleListResult>>() {
			@Override
			public void onNext(BaseResultEntity<AfterSaleListResult> entity) {
				if (entity.code == 0) {
					// isend is left alone after a delete reload, because that response holds
					// page*size rows and cannot be compared with size.
					if (!isdel) {
						// Only a full page of exactly size items means more may follow. With
						// exactly 30 records in total, the next pull-up returns an empty list and
						// sets isend.
						if (entity.data.list != null && entity.data.list.size() == size) {
							isend = false;
						} else {
							isend = true;
						}
					}
					if (isrefresh) {
						mlist.clear();
					}
					isdel=false;
					if (entity.data.list != null) {
						mlist.addAll(entity.data.list);
					}
					// For an empty list, TypeToNodata decides whether a web no-data page or the
					// static nodata layout is shown.
					if (mlist.size() == 0) {
						if (TypeToNodata.getNodataIntance().isShowWeb(27, "2")) {
							nodata.setVisibility(View.GONE);
							TypeToNodata.getNodataIntance().ToNodata(getActivity(), web_nodata, 27, "2", true);
						} else {
							nodata.setVisibility(View.VISIBLE);
							web_nodata.setVisibility(View.GONE);
						}
					} else {
						nodata.setVisibility(View.GONE);
						web_nodata.setVisibility(View.GONE);
					}
					adapter.setItems(mlist);
					adapter.notifyDataSetChanged();
					mPtrFrame.refreshComplete();
				} else {
					ToastManager.showMessage(getActivity(), entity.msg);
					mPtrFrame.refreshComplete();
				}
			}

			@Override
			public void onError(int code, String msg) {
				if (!isrefresh && page > 1) {
					page--;
				}
				mPtrFrame.refreshComplete();
				// Resetting isdel here sends the next load back to normal paging even after a
				// failed delete reload.
				isdel=false;
			}
		}));

	}




	@Override
	protected void refreshUI() {

	}

	@Override
	protected void finishUI() {

	}

}
