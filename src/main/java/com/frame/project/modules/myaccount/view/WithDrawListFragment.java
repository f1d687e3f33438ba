/*
 * Shows a paged list of withdrawal records for the category held in des, fetched ten at a time
 * through MyWalletDataManager and drawn by WithDrawAdapter. initView binds the views, installs the
 * pull handler and makes the first request. After that, pulling down reloads page 0 and pulling up
 * asks for the next page. The fields page, isrefresh and isend are shared between the pull
 * callbacks and the response handlers: each callback sets them before calling loaddata, and
 * onSuccess reads them to decide whether mlist is replaced or extended.
 */
package com.frame.project.modules.myaccount.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.frame.project.R;
import com.frame.project.api.HttpInterface;
import com.frame.project.base.LazyFragment;
import com.frame.project.modules.myaccount.MyWalletDataManager;
import com.frame.project.modules.myaccount.model.WithDrawListEntity;
import com.frame.project.modules.myaccount.view.adapter.WithDrawAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class WithDrawListFragment extends LazyFragment {


    WithDrawAdapter adapter;
    LinearLayout nodata;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * When true, the next successful response replaces mlist instead of extending it. It starts
     * false, which is harmless for the first load because mlist is still empty.
     */
    boolean isrefresh;
    /**
     * Zero-based page index sent with each request.
     */
    int page=0;
    int size=10;
    List<WithDrawListEntity> mlist=new ArrayList<>();
    String des;
    boolean isend;

    public WithDrawListFragment() {
    }

    /**
     * des is kept in the field for immediate use and in the arguments, which onCreateInitData
     * reads.
     */
    public WithDrawListFragment(String des) {
        this.des=des;
        Bundle args = new Bundle();
        args.putString("des", des);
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
        }
    }

    @Override
    protected void initView(View view) {
        ListView listView=(ListView)view.findViewById(R.id.list_wallet);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        nodata=(LinearLayout)view.findViewById(R.id.nodata);
        adapter=new WithDrawAdapter(getActivity());
        listView.setAdapter(adapter);
        initRefreshView();
        // The first request uses page 0 with isrefresh false, so its rows are appended to the
        // still empty list.
        loaddata();
    }
    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh starts again at the first page, which replaces the list.
                isrefresh = true;
                page = 0;
                loaddata();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more is offered only when the library's default check allows the content to
                // be pulled up.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, header);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Once the end is reached no request is made, so the footer is closed here.
                if(!isend) {
                    isrefresh = false;
                    page = page + 1;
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
        // With resistance 1.7 the header must be pulled to 1.2 times its height, and with
        // pull-to-refresh off the refresh starts on release. The header stays visible while
        // refreshing.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void  loaddata(){
        MyWalletDataManager.getInstance(getActivity()).getWithDrawList("0", des, page, size, new HttpInterface<List<WithDrawListEntity>>() {
            @Override
            public void onSuccess(List<WithDrawListEntity> data) {
                // Any count other than ten marks the last page. If page 2 returns 4 rows, isend
                // becomes true and the next pull-up only closes the footer.
                if (data != null && data.size()==10){
                    isend=false;
                }else {
                    isend=true;
                }
                if(isrefresh){
                    mlist.clear();
                }
                if (data != null) {
                    mlist.addAll(data);
                }
                // The empty view depends on the combined list, so a refresh that returns nothing
                // shows it, while an empty later page after earlier rows does not.
                if(mlist.size()==0){
                    nodata.setVisibility(View.VISIBLE);
                }else {
                    nodata.setVisibility(View.GONE);
                }
                adapter.setItems(mlist);
                adapter.notifyDataSetChanged();
                if(mPtrFrame!=null) {
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public void onFail(String errMsg) {
                // Undoes the advance made in onLoadMoreBegin. If loading page 2 fails, page goes
                // back to 1 and the next pull-up asks for page 2 again. A failed refresh keeps
                // page 0.
                if(!isrefresh && page>0) {
                    page--;
                }
                // On failure the list stays as it was.
                if(mPtrFrame!=null) {
                    mPtrFrame.refreshComplete();
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void refreshUI() {

    }

    @Override
    protected void realResume() {

    }

    @Override
    protected void realPause() {

    }

    @Override
    protected void finishUI() {

    }
}
