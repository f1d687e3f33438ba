/*
 * Shows a pull-to-refresh, paged list of after-sale orders fetched through
 * OrderApiClient.getAfterSaleOrderList and filtered by the order_id passed in. loaddata sends one
 * page request, and its callback either replaces or extends mlist depending on the shared
 * isrefresh, page and isend fields, which each trigger sets first. Page 1 is reloaded on initView,
 * lazyLoad, realResume, a pull-down and an IsApplySale(true) event from AfterSaleApplyActivity. A
 * pull-up asks for the next page until a short page marks the end. The fragment registers on
 * EventBus in initView and unregisters in onDestroy.
 */
package com.frame.project.modules.order.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.frame.project.R;
import com.frame.project.base.LazyFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.order.adapter.SaleLiteadapter;
import com.frame.project.modules.order.api.apiclient.OrderApiClient;
import com.frame.project.modules.order.model.OrderListbean;
import com.frame.project.modules.order.model.OrderRequest;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleApplyFragment extends LazyFragment {

    PtrClassicFrameLayout mPtrFrame;
    WebView web_nodata;
    LinearLayout nodata;
    SaleLiteadapter adapter;
    /**
     * True when the next response replaces mlist, false when it is appended by a load-more.
     */
    boolean isrefresh;
    /**
     * Set by each successful response; it becomes true once a page comes back with fewer than size
     * items.
     */
    boolean isend;
    /**
     * Page number starting at 1, sent as offset.
     */
    int page = 1;
    int size = 30;
    /**
     * Rows accumulated across pages, handed to the adapter after each successful response.
     */
    List<OrderListbean> mlist = new ArrayList<>();
    String des;
    String order_id;
    public AfterSaleApplyFragment() {
    }

    /**
     * des and order_id are also kept in the arguments, so a fragment that the system recreates with
     * the no-arg constructor gets them back.
     */
    public AfterSaleApplyFragment(String des, String order_id) {
        this.des = des;
        this.order_id = order_id;
        Bundle args = new Bundle();
        args.putString("des", des);
        args.putString("order_id", order_id);
        setArguments(args);
    }


    @Override
    protected int initLayout() {
        return R.layout.fragment_repair_list;
    }

    @Override
    protected void onCreateInitData() {
        // A fragment that the system rebuilds with the empty constructor gets its fields back.
        if (getArguments() != null) {
            des = getArguments().getString("des");
            order_id = getArguments().getString("order_id");
        }
    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void refreshUI() {

    }

    @Override
    protected void lazyLoad() {
        Log.e("daozhe","到这了");
        isrefresh = true;
        page = 1;
        loaddata();
    }


    @Override
    protected void realResume() {
        isrefresh = true;
        page = 1;
        loaddata();
        Log.e("ddd", "ddd");
    }

    @Override
    protected void realPause() {

    }

    @Override
    protected void initView(View view) {
        ListView listView = (ListView) view.findViewById(R.id.list_wallet);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        web_nodata = (WebView) view.findViewById(R.id.web_nodata);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        adapter = new SaleLiteadapter(getActivity());
        // Registered here and unregistered in onDestroy, so onEventMainThread runs only between
        // those two calls.
        EventBus.getDefault().register(this);
        listView.setAdapter(adapter);
        initRefreshView();
        isrefresh = true;
        page = 1;
        loaddata();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isrefresh = true;
                page = 1;
                loaddata();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Once isend is set, no request is sent and the footer just closes; otherwise page
                // advances and the result is appended.
                if (!isend) {
                    isrefresh = false;
                    page++;
                    loaddata();
                } else {
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Pull tuning: resistance 1.7, a refresh once the pull reaches 1.2 times the header
        // height, and close animations of 200 ms and 1000 ms for the header.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);

        // False makes a refresh start on release rather than while still pulling.
        mPtrFrame.setPullToRefresh(false);

        // The header stays visible while the refresh request runs.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void loaddata() {
        OrderRequest orderRequest = new OrderRequest();
        {
            // limit is the page size (30) and offset carries the page number itself, not an item
            // count; status "1" and refund_status "0" are fixed filters.
            orderRequest.limit = size;
            orderRequest.offset = page;
            orderRequest.status = "1";
            orderRequest.refund_status = "0";
            orderRequest.order_id=order_id;
        }

        OrderApiClient.getAfterSaleOrderList(orderRequest,
                new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<OrderListbean>>>() {
                    @Override
                    public void onNext(BaseResultEntity<ArrayList<OrderListbean>> baseResultEntity) {
                        if (baseResultEntity.code == 0) {
                            // A full page means more data may follow
                            if (baseResultEntity.data != null && baseResultEntity.data.size() == size) {
                                // For example, exactly 30 rows keep load-more open, while 12 rows
                                // set isend.
                                isend = false;
                            } else {
                                isend = true;
                            }
                            // A refresh drops the earlier pages before the new one is added.
                            if (isrefresh) {
                                mlist.clear();
                            }
                            // A successful response with null data adds nothing; isend is already
                            // true by then.
                            if (baseResultEntity.data != null) {
                                mlist.addAll(baseResultEntity.data);
                            }
                            // For an empty result, TypeToNodata, called with the arguments 27 and
                            // "1", decides whether the web no-data page or the plain nodata layout
                            // is shown.
                            if (mlist.size() == 0) {
                                if (TypeToNodata.getNodataIntance().isShowWeb(27, "1")) {
                                    nodata.setVisibility(View.GONE);
                                    TypeToNodata.getNodataIntance().ToNodata(getActivity(), web_nodata,
                                            27, "1", true);
                                } else {
                                    nodata.setVisibility(View.VISIBLE);
                                    web_nodata.setVisibility(View.GONE);
                                }
                            } else {
                                web_nodata.setVisibility(View.GONE);
                                nodata.setVisibility(View.GONE);
                            }
                            adapter.setItems(mlist);
                            adapter.notifyDataSetChanged();
                            // Closes the header or footer animation after a successful load.
                            mPtrFrame.refreshComplete();
                        } else {
                            ToastManager.showMessage(getActivity(), baseResultEntity.msg);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed load-more steps page back, so if page 3 fails, page returns to
                        // 2 and the next pull-up asks for 3 again; a failed refresh keeps page 1.
                        if (!isrefresh && page > 1) {
                            page--;
                        }
                        Log.e("error", msg);
                        mPtrFrame.refreshComplete();
                    }
                }));


    }


    /**
     * EventBus handler that its method name puts on the main thread; only a true isapple reloads
     * page 1.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(IsApplySale isApplySale) {
        if (isApplySale.isapple) {
            isrefresh = true;
            page = 1;
            loaddata();
        }
    }


    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, matching the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }
}
