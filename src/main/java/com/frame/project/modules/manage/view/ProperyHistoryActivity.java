/*
 * Shows a paged list of fee records for the resource ID passed in the launching intent, fetched
 * through ManageApiClient.getFeeList and shown by PropertyFeeHistoryAdapter. findViewById wires
 * the views and the pull handler. Pulling down resets page to 1 and sets isrefresh; pulling up
 * advances page unless isend is set. Both then call loadData. Its callback shares page, isrefresh,
 * isend and mlist with the handler: it replaces or appends rows, decides whether more pages exist,
 * shows an empty-state view and closes the pull indicator.
 */
package com.frame.project.modules.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.manage.adapter.PropertyFeeHistoryAdapter;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.UserPropertyList;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ProperyHistoryActivity extends BaseActivity {

    PtrClassicFrameLayout mPtrFrame;
    PropertyFeeHistoryAdapter adapter;
    /**
     * Page size sent with each request, and also compared with the returned count to decide
     * whether more pages remain.
     */
    int size=30;
    int page=1;
    /**
     * True for pull-down reloads and false for load-more. It decides whether mlist is cleared and
     * whether a failed request rolls page back.
     */
    boolean isrefresh;
    /**
     * Set when the last response had fewer than size rows or no list, e.g. 30 requested and 12
     * returned.
     */
    boolean isend;
    String ResID;
    public List<UserPropertyList> mlist = new ArrayList<>();
    LinearLayout nodata;
    WebView web_nodata;

    @Override
    protected void initVariables() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_propery_history;
    }

    @Override
    protected void findViewById() {
        // Read before any load, since every request passes ResID.
        ResID=getIntent().getStringExtra("ResID");
        ((TextView)findViewById(R.id.title_name)).setText("缴费记录");
        ListView list_properthistory=(ListView)findViewById(R.id.list_properthistory);
        nodata=(LinearLayout)findViewById(R.id.nodata);
        web_nodata=(WebView)findViewById(R.id.web_nodata);
        mPtrFrame=(PtrClassicFrameLayout)findViewById(R.id.rotate_header_list_view_frame);
        adapter=new PropertyFeeHistoryAdapter(this);
        list_properthistory.setAdapter(adapter);
        initRefreshView();
    }

    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isrefresh=true;
                page=1;
                loadData();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // With no more pages, only the indicator is closed, so page never advances past
                // the last page.
                if(isend){
                    mPtrFrame.refreshComplete();
                }else{
                    isrefresh=false;
                    // Incremented before the request. onError and non-zero codes undo this so the
                    // next pull asks for the same page again.
                    page+=1;
                    loadData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Pull distance must reach 1.2 times the header height to trigger a refresh.
        // setPullToRefresh(false) makes the refresh fire on release rather than as soon as that
        // threshold is crossed.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {
        ManageApiClient.getFeeList(page,size,1,ResID, new Subscriber<BaseResultEntity<FeeListResult>>() {
            @Override
            public void onCompleted() {
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                Log.e("cuowu", e.toString());
                if(!isrefresh){
                    page-=1;
                }
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onNext(BaseResultEntity<FeeListResult> result) {
                if(result.code == 0){
                    // Exactly size rows means another page may follow, while a short or null list
                    // ends paging. If the total is an exact multiple of 30, one extra request
                    // returns fewer rows and then sets isend.
                    if(result.data.list!=null&&result.data.list.size()==size){
                        isend=false;
                    }else {
                        isend=true;
                    }
                    // A refresh replaces the list and load-more appends to it. The adapter is
                    // handed the whole mlist each time.
                    if(isrefresh){
                        mlist.clear();
                    }
                    if(result.data.list!=null){
                        mlist.addAll(result.data.list);
                    }
                    // For the empty state, TypeToNodata.isShowWeb chooses between the static
                    // nodata layout and content loaded into web_nodata.
                    if (mlist.size() == 0) {
                        if(! TypeToNodata.getNodataIntance().isShowWeb(38,"2")) {
                            nodata.setVisibility(View.VISIBLE);
                            web_nodata.setVisibility(View.GONE);
                        }else {
                            nodata.setVisibility(View.GONE);
                            TypeToNodata.getNodataIntance().ToNodata(ProperyHistoryActivity.this, web_nodata, 38,"2", true);
                        }
                    } else {
                        nodata.setVisibility(View.GONE);
                        web_nodata.setVisibility(View.GONE);
                    }
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                }
                else if(result.code == 9007) {
                    // Code 9007 shows the same empty state without changing mlist or the adapter,
                    // so rows already shown stay in the list behind it.
                    if(! TypeToNodata.getNodataIntance().isShowWeb(38,"2")) {
                        nodata.setVisibility(View.VISIBLE);
                        web_nodata.setVisibility(View.GONE);
                    }else {
                        nodata.setVisibility(View.GONE);
                        TypeToNodata.getNodataIntance().ToNodata(ProperyHistoryActivity.this, web_nodata, 38,"2", true);
                    }
                }
                // For load-more, any non-zero code rolls page back. For example, if page 3 fails,
                // page returns to 2 and the next pull requests 3 again.
                if(result.code != 0 && !isrefresh){
                    page-=1;
                }
                // Closes the indicator for every response, including non-zero codes. onCompleted
                // calls refreshComplete again as well.
                mPtrFrame.refreshComplete();
            }
        });
    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }
}
