package com.frame.project.modules.message.view;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.frame.project.R;
import com.frame.project.base.LazyFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.DistributionLiteBean;
import com.frame.project.modules.home.m.PostLiteRequest;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.message.adapter.DestributionAdapter;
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
import java.util.HashMap;
import java.util.List;

/**
 *
 * 类描述：物流配送
*/

public class MessageDistridutionFragment extends LazyFragment implements View.OnClickListener {
    /**
     * Fragment listing distribution notices page by page, with pull-down to reload from page 0 and
     * pull-up to append the next page of size rows.
     */
    LinearLayout nodata;
    WebView web_nodata;
    PtrClassicFrameLayout mPtrFrame;
    DestributionAdapter lifeAdapter;
    /**
     * page is zero-based; the request offset is page * size, so page 2 with size 30 asks for rows
     * 60 to 89.
     */
    int page = 0, size = 30;

    /**
     * 下拉刷新和上拉加载的状态判断
     */
    boolean isrefresh;
    /**
     * Set after each response: true once a page comes back with fewer than size rows or with no
     * data, and then pull-up stops requesting.
     */
    boolean isend;
    private SpinerPopWindow mSpinerPopWindow;
    private Dialog dialog;

    @Override
    protected int initLayout() {
        return R.layout.fragment_msg_notice;
    }

    @Override
    public void onResume() {
        // Runs on every resume with the current page and isrefresh unchanged, so it reloads the
        // last page reached rather than starting from page 0.
        loaddata();
        super.onResume();
    }

    /**
     * Flattened copy of hashlist for pages 0..page; row positions in the adapter index into this
     * list, so it must be rebuilt in the same order.
     */
    private List<DistributionLiteBean> mlist = new ArrayList<>();
    //总列表，所有数据存在该列表中
    HashMap<Integer, ArrayList<DistributionLiteBean>> hashlist = new HashMap<>();

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.title).setVisibility(View.GONE);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        lifeAdapter = new DestributionAdapter(getActivity());
        ListView mListView = (ListView) view.findViewById(R.id.list_notice);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        web_nodata = (WebView) view.findViewById(R.id.web_nodata);
        mListView.setAdapter(lifeAdapter);
        initRefreshView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                readMsg(i);
            }
        });
    }

    /**
     * 阅读消息
     */
    private void readMsg(int pos) {
        // pos is the ListView row index and matches mlist because the adapter is given mlist
        // itself.
        String distributionId = mlist.get(pos).id + "";
        MessageApiClient.ReadMsgDistribution(distributionId, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
                    @Override
                    public void onNext(BaseResultEntity<Object> result) {
                    }


                    @Override
                    public void onError(int code, String msg) {

                    }
                }

        ));
    }

    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isrefresh = true;
                // Reset before loading so the response is stored as page 0 and the merge loop only
                // walks page 0.
                page = 0;
                loaddata();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                //加载下一页数据
                if (!isend) {
                    isrefresh = false;
                    // Advanced before the request; on error it is stepped back so the next pull-up
                    // asks for that page again.
                    page++;
                    loaddata();
                } else {
                    // Without this the footer would stay open, since no request is made once the
                    // end has been reached.
                    mPtrFrame.refreshComplete();
                }

            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onClick(View v) {


    }

    /**
     * 加载列表数据
     */
    private void loaddata() {

        PostLiteRequest postLiteRequest = new PostLiteRequest();
        postLiteRequest.limit = size;
        postLiteRequest.offset = page * size;
        postLiteRequest.type = 1;
        HomeApiClient.getDistributionList(postLiteRequest, new ResultSubscriber(new SubscriberListener<BaseResultEntity<ArrayList<DistributionLiteBean>>>() {
            @Override
            public void onNext(BaseResultEntity<ArrayList<DistributionLiteBean>> result) {
                if (result.data != null) {
                    // A full page means more rows may exist; a short or empty page marks the end.
                    if (result.data.size() == size) {
                        isend = false;
                    } else {
                        isend = true;
                    }
                } else {
                    isend = true;
                }
                //思路，下拉刷新清空
                if (isrefresh) {
                    // Only a pull-down drops earlier pages; a load-more or a resume keeps them and
                    // overwrites just the page slot it fetched.
                    hashlist.clear();
                }
                mlist.clear();
                //记录不同页的数据
                hashlist.put(page, result.data);
                //数据汇总
                for (int i = 0; i <= page; i++) {
                    // 跳过没有数据的页
                    if (hashlist.get(i) != null) {
                        mlist.addAll(hashlist.get(i));
                    }
                }
                if (mlist.size() == 0) {
                    // When there are no rows, the no-data state is either a web page or the static
                    // layout, chosen by TypeToNodata.
                    if (TypeToNodata.getNodataIntance().isShowWeb(24, "4")) {
                        nodata.setVisibility(View.GONE);
                        TypeToNodata.getNodataIntance().ToNodata(getActivity(), web_nodata, 24, "4", true);
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        web_nodata.setVisibility(View.GONE);

                    }
                } else {
                    nodata.setVisibility(View.GONE);
                    web_nodata.setVisibility(View.GONE);

                }
                lifeAdapter.setItems(mlist);
                lifeAdapter.notifyDataSetChanged();
                // Called on every success so both header and footer close whichever gesture
                // started the load.
                mPtrFrame.refreshComplete();

            }

            @Override
            public void onError(int code, String msg) {
                if (!isrefresh && page > 0 && !hashlist.containsKey(page)) {
                    page--;
                }
                mPtrFrame.refreshComplete();

            }
        }));
    }

    @Override
    protected void finishUI() {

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
    protected void onCreateInitData() {

    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onDestroy() {
        // Unregisters on destroy; no register call appears in this class.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EvenChooseManage evenChooseManage) {


    }

}
