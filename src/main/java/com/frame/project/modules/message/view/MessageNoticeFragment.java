/*
 * Shows a paged list of posts of type "2" with pull-down refresh and pull-up load-more, and
 * reports a post as read when it is tapped. page, isrefresh and isend are shared between the pull
 * handler and loaddata. The handler sets them, loaddata turns page into an offset, and the reply
 * decides whether more pages exist and whether the list is replaced or extended. Every resume
 * restarts from the first page.
 */
package com.frame.project.modules.message.view;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.frame.project.R;
import com.frame.project.base.LazyFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.PostLiteBean;
import com.frame.project.modules.home.m.PostLiteRequest;
import com.frame.project.modules.home.m.PostLiteResult;
import com.frame.project.modules.message.adapter.NoticeAdapter;
import com.frame.project.modules.message.api.apiclick.MessageApiClient;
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
import java.util.List;

public class MessageNoticeFragment extends LazyFragment implements View.OnClickListener {
    private Dialog dialog;
    NoticeAdapter lifeAdapter;


    /**
     * Zero-based page index; size is both the limit sent and the count that marks a full page.
     */
    int page = 0;
    int size = 30;
    PtrClassicFrameLayout mPtrFrame;


    private SpinerPopWindow mSpinerPopWindow;

    private List<PostLiteBean> mlist = new ArrayList<>();
    /**
     * isrefresh true makes the next reply replace mlist, and isend true blocks further load-more.
     */
    boolean isrefresh;
    boolean isend;


    @Override
    public void onResume() {
        // Each resume reloads from page 0, so returning to the screen replaces the list with fresh
        // first-page data.
        isrefresh = true;
        page = 0;
        loaddata();
        super.onResume();


    }

    @Override
    protected void initView(View parentView) {
        mPtrFrame = (PtrClassicFrameLayout) parentView.findViewById(R.id.rotate_header_list_view_frame);
        lifeAdapter = new NoticeAdapter(getActivity());
        ListView list = (ListView) parentView.findViewById(R.id.list_notice);
        list.setAdapter(lifeAdapter);
        initRefreshView();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                readMsg(position);

            }
        });

    }

    /**
     * Sends the read mark for the tapped post, where position indexes mlist, the list the adapter
     * was given; the reply is ignored.
     */
    private  void  readMsg(int position){
        MessageApiClient.ReadMsg(mlist.get(position).id, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onNext(BaseResultEntity<Object> data) {

            }
        }));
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
               // After a short page no request is sent, and only the footer is closed.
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
        // With false, refresh starts when the finger is released rather than as soon as the pull
        // passes the threshold.
        mPtrFrame.setPullToRefresh(false);
        // 释放屏幕的时候保持头部
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Requests one page, so for page 2 and size 30 the offset is 60 and the limit is 30.
     */
    private void loaddata() {
        PostLiteRequest request = new PostLiteRequest();
        request.limit = size;
        request.offset = page * size;
        request.typeid = "2";
        HomeApiClient.getPostList(request,
                new ResultSubscriber<BaseResultEntity<PostLiteResult>>(new SubscriberListener<BaseResultEntity<PostLiteResult>>() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        // A failed load-more steps page back, so the next pull asks for the same
                        // page again, while a failed refresh leaves page at 0.
                        if(!isrefresh&&page>0){
                            page--;
                        }
                        mPtrFrame.refreshComplete();

                    }

                    @Override
                    public void onNext(BaseResultEntity<PostLiteResult> data) {
                        // A full page of 30 means more may follow, while 12 items or a null list
                        // mark the end. data.data is read without a null check, so the reply body
                        // must be present.
                        if(data.data.list!=null&&data.data.list.size()==size){
                             isend=false;
                        }else {
                            isend=true;
                        }
                        if(isrefresh){
                            mlist.clear();
                        }
                        // If list is null, isend is already true and nothing is added.
                        if(data.data.list!=null){
                            mlist.addAll(data.data.list);
                        }
                        // The adapter gets the same list object each time and is then told to
                        // redraw.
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
