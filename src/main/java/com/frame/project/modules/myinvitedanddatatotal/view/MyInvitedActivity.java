/*
 * Shows the signed-in user's invite code and a paged list of invited users inside a
 * pull-to-refresh frame. The frame's callbacks set page and isrefresh, then call loadData, which
 * requests one page through InvitedApiClient. The result callbacks read those same two fields to
 * decide whether to replace or extend mlist and whether to undo the page step. They then close the
 * indicator.
 */
package com.frame.project.modules.myinvitedanddatatotal.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.myinvitedanddatatotal.adapter.MyInvitedAdapter;
import com.frame.project.modules.myinvitedanddatatotal.api.apiclick.InvitedApiClient;
import com.frame.project.modules.myinvitedanddatatotal.model.InvetedBean;
import com.frame.project.modules.myinvitedanddatatotal.model.MyInvitedResult;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class MyInvitedActivity extends BaseActivity {
    PtrClassicFrameLayout mPtrFrame;
    /**
     * True while the pending request is a refresh, false for load-more.
     */
    boolean isrefresh;
    /**
     * When true, load-more only closes the footer.
     */
    boolean isend;
    MyInvitedAdapter adapter;
    /**
     * Zero-based page index sent with each request, alongside size as the item count.
     */
    int page = 0;
    int size = 30;
    /**
     * Holds every loaded page: refresh clears it and load-more appends to it.
     */
    private List<InvetedBean> mlist = new ArrayList<>();
    @Override
    protected int initLayout() {
        return R.layout.activity_my_invited;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView)findViewById(R.id.title_name)).setText("我的推荐");
        ((TextView)findViewById(R.id.tv_invited_code)).setText(UserInfoManager.getInstance().getUserInfo().invite_code);
        ListView listView = (ListView) findViewById(R.id.list_invited);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        adapter=new MyInvitedAdapter(this);
        listView.setAdapter(adapter);
        initRefreshView();
    }

    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isrefresh = true;
                page = 0;
                loadData();
            }
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more starts only when the list cannot scroll further down.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if(!isend){
                    isrefresh = false;
                    // The page is advanced before the request and rolled back on error, so a
                    // failed load-more retries that page next time.
                    page++;
                    loadData();
                }else{
                    mPtrFrame.refreshComplete();
                }
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh starts only when the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

            }
        });

        mPtrFrame.setResistance(1.7f);
        // The header must be dragged to 1.2 times its height before a release triggers refresh.
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With false, refresh fires on release, not on crossing the threshold. The header stays
        // visible while loading.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }
    @Override
    protected void loadData() {
        // If this runs before any pull, isrefresh is still false and page is 0, so the first page
        // is appended to the empty list.
        InvitedApiClient.GetInvitedlist(page, size, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<MyInvitedResult>>() {
            @Override
            public void onNext(BaseResultEntity<MyInvitedResult> entity) {
                // a pull-to-refresh reloads from the first page, so drop the old items
                if (isrefresh) {
                    mlist.clear();
                }
                mlist.addAll(entity.data.list);
                // The adapter receives the whole accumulated list, not just the new page.
                adapter.setItems(mlist);
                adapter.notifyDataSetChanged();
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onError(int code, String msg) {
                // Example: at page 1, a load-more moves page to 2 and fails, so page returns to 1
                // and the next load-more asks for page 2 again. A refresh has already reset page
                // to 0, and the page > 0 check keeps page from going negative.
                if (!isrefresh && page > 0) {
                    page--;
                }
                // Without this call, the header or footer would stay open after a failed request.
                mPtrFrame.refreshComplete();
            }
        }));
    }
    @Override
    protected void setListener() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void finishUI() {

    }
}
