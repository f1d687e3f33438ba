/*
 * Shows a paged list of posts of type "1", with pull-down refresh and pull-up load-more. initViews
 * wires up the list, its adapter and the pull frame. Both gestures and the initial loadData call
 * go through loaddata, which requests one page by offset and limit. Results build up in mlist,
 * which is cleared on refresh and appended to on load-more, then handed to the adapter. The page,
 * isrefresh and isend fields carry state between the gesture callbacks and the network response,
 * and an empty list swaps in one of two no-data views.
 */
package com.frame.project.modules.home.v;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.home.adapter.LifeAdapter;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.PostLiteBean;
import com.frame.project.modules.home.m.PostLiteRequest;
import com.frame.project.modules.home.m.PostLiteResult;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class IndexLifeActivity extends BaseActivity {

    PtrClassicFrameLayout mPtrFrame;
    LifeAdapter lifeAdapter;
    /**
     * Zero-based page index; the request offset is page * size.
     */
    int page = 0;
    int size = 30;
    /**
     * isrefresh tells the response whether to replace or append. isend is set when the last page
     * came back shorter than size, and it stops further load-more.
     */
    boolean isrefresh, isend;

    @Override
    protected int initLayout() {
        return R.layout.activity_index_life;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView tv_title = ((TextView) this.findViewById(R.id.title_name));
        tv_title.setText("厝边头条");
        mPtrFrame = (PtrClassicFrameLayout) this
                .findViewById(R.id.rotate_header_list_view_frame);
        web_nodata = (WebView) this.findViewById(R.id.web_nodata);
        nodata = (LinearLayout) this.findViewById(R.id.nodata);
        lifeAdapter = new LifeAdapter(this);
        ((ListView) this.findViewById(R.id.list_notice)).setAdapter(lifeAdapter);
        initRefreshView();
    }

    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down restarts from page 0 and marks the load as a refresh, so the old items
                // are dropped when the response arrives.
                isrefresh = true;
                page = 0;
                loaddata();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Once isend is set, the page is not advanced and the footer is simply closed, so
                // no request for an empty page is sent.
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
        // With setPullToRefresh(false) below, refresh starts on release, once the header has been
        // pulled past 1.2 times its height.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void loaddata() {
        showProgressDialog("");
        PostLiteRequest request = new PostLiteRequest();
        request.limit = size;
        // For example, page 2 with size 30 asks for items 60 through 89.
        request.offset = page * size;
        request.typeid = "1";
        HomeApiClient.getPostList(request, new ResultSubscriber<BaseResultEntity<PostLiteResult>>(new SubscriberListener<BaseResultEntity<PostLiteResult>>() {
            @Override
            public void onNext(BaseResultEntity<PostLiteResult> result) {
                hideProgressDialog();
                // a short page means there is nothing more to load
                if (result.data.list != null && result.data.list.size() == size)
                    isend = false;
                else
                    isend = true;
                // mlist is cleared only here, inside the response, so the old items stay on screen
                // until new ones arrive.
                if (isrefresh)
                    mlist.clear();
                if (result.data.list != null)
                    mlist.addAll(result.data.list);
                if (mlist.size() == 0) {
                    // TypeToNodata decides from the fixed arguments whether a web no-data page is
                    // shown instead of the plain no-data layout.
                    if (TypeToNodata.getNodataIntance().isShowWeb(24, "2")) {
                        nodata.setVisibility(View.GONE);
                        TypeToNodata.getNodataIntance().ToNodata(IndexLifeActivity.this, web_nodata, 24, "2", true);
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        web_nodata.setVisibility(View.GONE);
                    }
                } else {
                    web_nodata.setVisibility(View.GONE);
                    nodata.setVisibility(View.GONE);
                }
                lifeAdapter.setItems(mlist);
                lifeAdapter.notifyDataSetChanged();
                // Closes whichever header or footer started this load.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onError(int code, String msg) {
                hideProgressDialog();
                // Undoes the page++ from a failed load-more so the next pull retries the same
                // page. A failed refresh keeps page 0.
                if (!isrefresh && page > 0)
                    page--;
                mPtrFrame.refreshComplete();
            }
        }));
    }

    WebView web_nodata;
    LinearLayout nodata;

    /**
     * All posts loaded so far, across pages; the adapter is given this list after each successful
     * response.
     */
    private List<PostLiteBean> mlist = new ArrayList<>();

    @Override
    protected void loadData() {
        // The initial load runs with page 0 and isrefresh false, which appends to the still-empty
        // mlist.
        loaddata();
    }

    @Override
    protected void finishUI() {

    }
}
