/*
 * Shows a pull-to-refresh list of posts requested with typeid "3", loaded 30 at a time.
 * `findViewById` sets the title, binds `WealfareAdapter`, configures the refresh frame and
 * requests the first page, and `onResume` requests the current page again. Pulling down resets
 * `page` to 0 with `isrefresh` set, while pulling up advances `page` unless `isend` says the last
 * response was short. Each response is cached per page in `hashlist` and flattened in page order
 * into `mlist`, which feeds the adapter. When the flattened list is empty, either a native empty
 * layout or a web empty page chosen by `TypeToNodata` is shown.
 */
package com.frame.project.modules.message.view;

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
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.PostLiteBean;
import com.frame.project.modules.home.m.PostLiteRequest;
import com.frame.project.modules.home.m.PostLiteResult;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.message.adapter.WealfareAdapter;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyWelfareActivity extends BaseActivity {

    /**
     * Every response, success or error, ends with `refreshComplete()` on this frame so its header
     * or footer stops loading.
     */
    PtrClassicFrameLayout mPtrFrame;

    /**
     * True after a pull-down, telling `onNext` to discard every cached page before storing the new
     * one; only a pull-up sets it back to false.
     */
    boolean isrefresh;
    /**
     * Set by `onNext` when the last page held fewer than `size` items; while true, a pull-up sends
     * no request.
     */
    boolean isend;
    LinearLayout nodata;
    WebView web_nodata;

    /**
     * Zero-based page index; the request offset is `page * size`, so page 2 asks for items 60 to
     * 89.
     */
    int page = 0;
    int size = 30;
    WealfareAdapter lifeAdapter;


    @Override
    protected void initVariables() {
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_msg_notice1;
    }

    @Override
    protected void findViewById() {
        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("厝边福利");


        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        lifeAdapter = new WealfareAdapter(this);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        web_nodata = (WebView) findViewById(R.id.web_nodata);
        ListView list_notice = (ListView) findViewById(R.id.list_notice);
        list_notice.setAdapter(lifeAdapter);
        initRefreshView();
        // Initial request for page 0, made once the views and adapter exist, because `onNext`
        // writes into them.
        loaddata();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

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

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void onResume() {
        // Requests whatever page `page` currently holds; the result replaces that page's slot in
        // `hashlist`, so the rows are not duplicated.
        loaddata();
        super.onResume();
    }

    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isrefresh = true;
                page = 0;
                loaddata();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // 默认实现，根据实际情况做改动
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // A pull-up only requests the next page while the previous one came back full.
                if (!isend) {
                    isrefresh = false;
                    page++;
                    loaddata();
                } else {
                    // With no request sent, the footer must be closed here or it would keep
                    // spinning.
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 默认实现，根据实际情况做改动
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release after pulling 1.2 header
        // heights, not as soon as that distance is reached.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * 当前模块请求数据
     */
    HashMap<Integer, ArrayList<PostLiteBean>> hashlist = new HashMap<>();
    /**
     * `hashlist` maps a page index to its rows; `mlist` is rebuilt from it on every response and
     * is the list the adapter shows.
     */
    private List<PostLiteBean> mlist = new ArrayList<>();

    private void loaddata() {
        PostLiteRequest request = new PostLiteRequest();
        request.limit = size;
        // Offset example: with `size` 30, page 0 gives 0 and page 1 gives 30.
        request.offset = page * size;
        request.typeid = "3";//3代表福利
        HomeApiClient.getPostList(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<PostLiteResult>>() {
            @Override
            public void onNext(BaseResultEntity<PostLiteResult> baseResultEntity) {
                //刷新数据
                PostLiteResult result = baseResultEntity.data;
                // A page holding exactly `size` items is taken to mean more may follow. For
                // example, 30 rows keep paging on, while 12 rows or a null list mark the end.
                if (result.list != null && result.list.size() == size) {

                    isend = false;


                } else {
                    isend = true;
                }
                if (isrefresh) {
                    // On refresh `page` is 0, so clearing the cache drops all later pages; they
                    // are fetched again only by further pull-ups.
                    hashlist.clear();
                }
                mlist.clear();
                // `put` replaces any earlier result for the same page, so reloading a page
                // overwrites it instead of appending it again.
                hashlist.put(page, result.list);
                // Pages are concatenated from 0 up to `page`, skipping any that are missing or
                // null, so rows stay in server order and cached pages above `page` are left out.
                for (int i = 0; i <= page; i++) {
                    ArrayList<PostLiteBean> pageList = hashlist.get(i);
                    if (pageList != null) {
                        mlist.addAll(pageList);
                    }
                }

                if (mlist.size() == 0) {
                    //展示无数据缺省状态
                    if (TypeToNodata.getNodataIntance().isShowWeb(24, "3")) {
                        nodata.setVisibility(View.GONE);
                        TypeToNodata.getNodataIntance().ToNodata(MyWelfareActivity.this, web_nodata, 24, "3", true);
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        web_nodata.setVisibility(View.GONE);
                    }
                } else {
                    //无此模块缺省
                    nodata.setVisibility(View.GONE);
                    web_nodata.setVisibility(View.GONE);
                }

                // The same `mlist` instance is passed on every response, so the adapter always
                // sees the freshly rebuilt contents.
                lifeAdapter.setItems(mlist);
                lifeAdapter.notifyDataSetChanged();
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the spinner is stopped; when loading more, page is stepped back so
                // the next pull asks for the same page again.
                if (!isrefresh && page > 0 && !hashlist.containsKey(page)) {
                    // The step back happens only when this page never arrived; a page already
                    // cached keeps its index.
                    page--;
                }
                mPtrFrame.refreshComplete();
            }
        }));
    }
}
