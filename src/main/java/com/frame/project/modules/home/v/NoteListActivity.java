/*
 * Shows a paged list of posts of one type in a pull-to-refresh ListView: pulling down reloads from
 * the first page, and pulling up appends the next page. The first load in initViews and both
 * gestures all go through loaddata. loaddata reads the shared page, size and isrefresh fields to
 * build the request, and its callback updates isend, the accumulated mlist and the adapter.
 * isrefresh must be set before each loaddata call, because the callback uses it to choose between
 * replacing and appending. When the merged list is empty, either a web-based no-data view or a
 * plain no-data layout is shown.
 */
package com.frame.project.modules.home.v;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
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
import com.frame.project.modules.message.adapter.NoticeAdapter;
import com.frame.project.modules.message.model.EvenChooseManage;
import com.frame.project.modules.message.view.SpinerPopWindow;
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

public class NoteListActivity extends BaseActivity  {
    PtrClassicFrameLayout mPtrFrame;

    private Dialog dialog;
    /**
     * Zero-based page index; the request offset is page*size, so page 0 asks for rows 0 to 29 and
     * page 2 for rows 60 to 89.
     */
    int page = 0;
   int size = 30;
    /**
     * Set by each successful response: true once a page comes back shorter than size or with no
     * list, after which pull-ups only close the footer.
     */
    boolean isend;
    ListView list_notice;
    NoticeAdapter lifeAdapter;
    LinearLayout nodata;
    WebView web_nodata;
    /**
     * Tells the shared callback whether the pending response replaces mlist (refresh) or is
     * appended to it (load-more).
     */
    boolean isrefresh;
    /**
     * Accumulates every page loaded since the last refresh; the adapter is handed this same list
     * after each response.
     */
    private List<PostLiteBean> mlist = new ArrayList<>();
    private SpinerPopWindow mSpinerPopWindow;

    public void onResume() {
        super.onResume();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_note_list;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        lifeAdapter = new NoticeAdapter(this);
        list_notice = (ListView) findViewById(R.id.list_notice);
        web_nodata = (WebView) findViewById(R.id.web_nodata);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        list_notice.setAdapter(lifeAdapter);
        initRefreshView();
        ((TextView)findViewById(R.id.title_name)).setText("厝边资讯");
        list_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // The initial load uses the same path as a pull-down refresh, starting from an empty list
        // at offset 0.
        isrefresh=true;
        page=0;
        loaddata();
    }

    public void onEventMainThread(EvenChooseManage events) {

    }



    private void initRefreshView() {
        // PtrHandler2 handles both directions: a pull-down resets to page 0 and a pull-up advances
        // one page.
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isrefresh=true;
                page=0;
                loaddata();
            }
            // Load-more is only offered when the library helper finds the list content pulled up
            // to its bottom edge.
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // After a short page there is nothing more to request, but the footer opened by
                // the gesture still has to be closed.
                if (isend) {
                    mPtrFrame.refreshComplete();
                } else {
                    isrefresh=false;
                    // page is incremented before the request and is rolled back if it fails.
                    // After a failed load-more, the next attempt asks for that page again.
                    page++;
                    loaddata();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // Resistance 1.7 makes the header move less than the finger, and the drag must reach 1.2
        // times the header height. With pull-to-refresh off, the refresh starts on release, and
        // the header stays visible while the request runs.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    private void loaddata() {
        final PostLiteRequest  request=new PostLiteRequest();
        request.limit=size;
        // Example: size 30 and page 3 give offset 90 with limit 30; typeid is the same for every
        // request, so only the offset changes between pages.
        request.offset=page*size;
        request.typeid="2";
        HomeApiClient.getPostList(request, new ResultSubscriber<BaseResultEntity<PostLiteResult>>(new SubscriberListener<BaseResultEntity<PostLiteResult>>() {
            @Override
            public void onNext(BaseResultEntity<PostLiteResult> listBaseResultEntity) {
                if (listBaseResultEntity.code == 0) {
                    // A page of exactly size items means more may exist: 30 items keep isend
                    // false, while 12 items or a null list set it true.
                    if(listBaseResultEntity.data.list!=null&&listBaseResultEntity.data.list.size()==size){
                        isend=false;
                    }else{
                        isend=true;
                    }
                    if(isrefresh){
                        mlist.clear();
                    }
                    // A null list adds nothing; on a refresh mlist was already cleared, so the
                    // empty-state branch below is taken.
                    if(listBaseResultEntity.data.list!=null){
                        mlist.addAll(listBaseResultEntity.data.list);
                    }
                    lifeAdapter.setItems(mlist);
                    lifeAdapter.notifyDataSetChanged();

                    // The pull header or footer stays open until refreshComplete is called. It
                    // must run on success, and onError calls it too. A nonzero code skips this
                    // whole block, so the else branch calls it on that path.
                    mPtrFrame.refreshComplete();
                    Log.e("daozhe","daoze");
                        // The empty state is judged on the accumulated list, so an empty load-more
                        // page after earlier data keeps the list on screen.
                        if (mlist.size() == 0) {
                            // TypeToNodata decides, for the fixed arguments 24 and "1", whether
                            // the empty state is rendered into web_nodata. Otherwise the static
                            // nodata layout is shown and the web view is hidden.
                            if (TypeToNodata.getNodataIntance().isShowWeb(24,"1")) {
                            nodata.setVisibility(View.GONE);
                            TypeToNodata.getNodataIntance().ToNodata(NoteListActivity.this, web_nodata, 24,"1", true);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            web_nodata.setVisibility(View.GONE);
                        }
                    }else{
                            web_nodata.setVisibility(View.GONE);
                            nodata.setVisibility(View.GONE);
                        }

                } else {
                    // A nonzero code is handled like a failure: a load-more undoes its page++,
                    // while a refresh leaves page at 0.
                    if (!isrefresh && page > 0) {
                        page--;
                    }
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public void onError(int errorCode, String errmsg) {
                Log.e("error",errmsg);
                // Same rollback as for a nonzero code, so page again points at the last page that
                // actually loaded.
                if (!isrefresh && page > 0) {
                    page--;
                }
                mPtrFrame.refreshComplete();

            }
        }));
    }





    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    protected void findViewById() {

    }

    @Override
    protected void finishUI() {

    }

}
