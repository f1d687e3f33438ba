/*
 * Shows a paged list of posts of type "3" with pull-down refresh, pull-up load-more and an
 * empty-state view. Each reply is stored in hashlist under its page number, and the whole list is
 * rebuilt from pages 0 to page. This means reloading a page already seen replaces it in place
 * instead of duplicating it. The pull handler sets page and isrefresh before calling loaddata, and
 * each reply sets isend, which decides whether load-more sends another request.
 */
package com.frame.project.modules.message.view;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.frame.project.R;
import com.frame.project.base.LazyFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.PostLiteBean;
import com.frame.project.modules.home.m.PostLiteRequest;
import com.frame.project.modules.home.m.PostLiteResult;
import com.frame.project.modules.message.adapter.WealfareAdapter;
import com.frame.project.modules.message.model.EvenChooseManage;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessagewelfareFragment extends LazyFragment implements View.OnClickListener  {
    private Dialog dialog;
    WealfareAdapter lifeAdapter;
    LinearLayout nodata;

    int page = 0;
    int size = 30;
    PtrClassicFrameLayout mPtrFrame;


    private SpinerPopWindow mSpinerPopWindow;

    private List<PostLiteBean> mlist = new ArrayList<>();
    /**
     * Maps each page number to that page's posts, and only a successful refresh clears it.
     */
    HashMap<Integer,ArrayList<PostLiteBean>> hashlist=new HashMap<>();
    boolean isrefresh;
    boolean isend;

    @Override
    protected void initView(View parentView) {
        mPtrFrame = (PtrClassicFrameLayout) parentView.findViewById(R.id.rotate_header_list_view_frame);
        lifeAdapter = new WealfareAdapter(getActivity());
        nodata=(LinearLayout)parentView.findViewById(R.id.nodata);
        ListView list = (ListView) parentView.findViewById(R.id.list_notice);
        list.setAdapter(lifeAdapter);
        initRefreshView();
      // Loads the current page at setup, and onResume then loads it again.
      loaddata();
    }

    @Override
    public void onResume() {
        // Reloads the current page without resetting page or isrefresh, overwriting that page's
        // cached entry so the list is not duplicated. If the last pull was a refresh, the cache is
        // cleared first.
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
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if(isend==false) {
                    isrefresh = false;
                    page++;
                    loaddata();
                }else {
                    mPtrFrame.refreshComplete();
                }
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // 控制头的弹性
        mPtrFrame.setResistance(1.7f);
        //下拉的距离是header的距离*这个值
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // 回弹闭的速率
        mPtrFrame.setDurationToClose(200);
        //关闭头的时间
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        // 释放屏幕的时候保持头部
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void loaddata() {
        PostLiteRequest request = new PostLiteRequest();
        request.limit = size;
        request.offset = page * size;
        request.typeid = "3";
        HomeApiClient.getPostList(request,
                new ResultSubscriber<BaseResultEntity<PostLiteResult>>(new SubscriberListener<BaseResultEntity<PostLiteResult>>() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        // A failed request for a page not yet cached rolls page back. For example,
                        // with pages 0 and 1 cached and page 2 failing, page returns to 1, while a
                        // failed reload of a cached page keeps page.
                        if (page > 0 && !hashlist.containsKey(page)) {
                            page--;
                        }
                        mPtrFrame.refreshComplete();

                    }

                    @Override
                    public void onNext(BaseResultEntity<PostLiteResult> data) {
                        // A full page of 30 means more may follow, while a short or null list ends
                        // load-more. data.data is read without a null check.
                        if(data.data.list!=null&&data.data.list.size()==size){
                             isend=false;
                        }else {
                            isend=true;
                        }
                        if(isrefresh){
                            hashlist.clear();
                        }

                        // mlist is rebuilt from the cache after every reply rather than appended
                        // to.
                        mlist.clear();
                        // 按页缓存，再按页序拼成完整列表
                        hashlist.put(page, data.data.list != null ? data.data.list : new ArrayList<PostLiteBean>());
                        // Each index from 0 to page is expected. A missing page is skipped.
                        for (int i = 0; i<=page; i++) {
                            ArrayList<PostLiteBean> pageList = hashlist.get(i);
                            if (pageList != null) {
                                mlist.addAll(pageList);
                            }
                        }
                        // nodata becomes visible when all cached pages together hold no posts.
                        if(mlist.size()==0){
                            nodata.setVisibility(View.VISIBLE);
                        }else {
                            nodata.setVisibility(View.GONE);
                        }
                        lifeAdapter.setItems(mlist);
                        lifeAdapter.notifyDataSetChanged();
                        mPtrFrame.refreshComplete();

                    }
                })
        );
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_msg_notice;
    }

    @Override
    protected void onCreateInitData() {

    }

    @Override
    protected void refreshUI() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void realPause() {

    }

    @Override
    protected void realResume() {

    }

    @Override
    public void onClick(View v) {
    }

    public void onEventMainThread(EvenChooseManage evenChooseManage) {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
