/*
 * Shows today's flash-sale goods in a grid with pull-to-refresh and pull-up paging, fetched
 * through HomeApiClient.getseckill. Every fetch goes through loadData, which reads the shared
 * fields page, size, sortby, sort and isrefresh. The refresh handler, the load-more handler and
 * the three sort buttons set those fields first and then call it. A refresh replaces mlist and a
 * load-more appends to it, and the adapter is always given mlist, so grid positions match list
 * indices. The page also listens on EventBus for a CategoryEven and closes itself when asked.
 */
package com.frame.project.modules.home.v;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.classify.model.CategoryEven;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.home.adapter.SeckilAdapter;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.SeckillList;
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

/**
 *  限时秒杀
 */
public class SeckilActivity extends BaseActivity implements View.OnClickListener {

    String id;
    PtrClassicFrameLayout mPtrFrame; //刷新view
    /**
     * Sort direction sent with a price sort, 0 low to high and 1 high to low; it starts at 0.
     */
    int sort; //价格排序
    /**
     * Sort key sent to the server: "price", "sell", or null for the default order.
     */
    String sortby;
    ImageView img_price;
    SeckilAdapter adapter;
    LinearLayout nodata;

    /**
     * Zero-based page index. It is reset to 0 on refresh or sort change, incremented on load-more,
     * and stepped back if that load fails.
     */
    int page = 0; //页数
    int size = 30; //一页大小
    /**
     * True when the next reply should replace mlist rather than be appended to it.
     */
    boolean isrefresh = true;
    /**
     * Set when the last reply held fewer than size items; while set, pull-up sends no request.
     */
    boolean isend;

    List<SeckillList> mlist = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void handleIntent(Intent data) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void findViewById() {

        // Registered here and unregistered in onDestroy, so the CategoryEven handler only runs
        // while the activity exists.
        EventBus.getDefault().register(this);

        id = getIntent().getStringExtra("id");

        ((TextView)findViewById(R.id.title_name)).setText("今日秒杀");
        img_price = (ImageView)findViewById(R.id.img_price);
        GridView gridView = (GridView)findViewById(R.id.gv_shop);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        nodata = (LinearLayout)findViewById(R.id.nodata);


        adapter = new SeckilAdapter(this);
        gridView.setAdapter(adapter);
        initRefreshView();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SeckilActivity.this, ShopDetailActivity.class);
                // position indexes mlist directly, which lines up because mlist is the list handed
                // to the adapter in loadData.
                intent.putExtra("shopid",mlist.get(position).id);
                intent.putExtra("url",mlist.get(position).url);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void loadData() {

        // Requests one page with the current page, size and sort fields. The reply is only applied
        // when entity.code is 0; for any other code nothing on screen changes.
        HomeApiClient.getseckill(2,page,size,sortby,sort,new ResultSubscriber<BaseResultEntity<ArrayList<SeckillList>>>(new SubscriberListener<BaseResultEntity<ArrayList<SeckillList>>>() {
            @Override
            public void onNext(BaseResultEntity<ArrayList<SeckillList>> entity) {
                if (entity.code == 0) {

                    // A full page suggests more may follow: with size 30, a 30-item reply leaves
                    // isend false, while 12 items or a null list sets it true.
                    if (entity.data != null && entity.data.size() == size) {
                        isend = false;
                    } else {
                        isend = true;
                    }

                    // Clearing after the reply arrives, not before the request, keeps the old
                    // items on screen while a refresh is in flight.
                    if (isrefresh) {
                        mlist.clear();
                    }

                    if (entity.data != null) {
                        mlist.addAll(entity.data);
                    }

                    // The empty view depends on the whole list, so a load-more that returns
                    // nothing keeps it hidden when earlier pages exist.
                    if (mlist.size() == 0){
                        nodata.setVisibility(View.VISIBLE);
                    }else{
                        nodata.setVisibility(View.GONE);
                    }


                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                    if (mPtrFrame != null)
                        mPtrFrame.refreshComplete();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Only a failed load-more steps page back. If page 2 fails, page returns to 1, so
                // the next pull-up asks for page 2 again.
                if (!isrefresh && page > 0) {
                    page = page - 1;
                }
                // Closes the header or footer so the user can pull again.
                mPtrFrame.refreshComplete();
            }
        }
        ));


    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void finishUI() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.ll_price: //价格
                //价格排序
                //0 低->高   1 高->低
                sortby = "price";
                // Every sort change restarts from the first page and replaces the list.
                isrefresh = true;
                page = 0;
                loadData();
                // loadData is called before this flip, so the request just sent uses the current
                // sort value and the flip only affects the next price click. The first click sends
                // 0 and then shows ic_price1.
                if (sort == 0){
                    img_price.setImageResource(R.mipmap.ic_price1);
                    sort = 1;
                }else if (sort == 1){
                    img_price.setImageResource(R.mipmap.ic_price2);
                    sort = 0;
                }

                break;
            case R.id.tv_default: //默认排序
                sortby = null;
                isrefresh = true;
                page = 0;
                loadData();
                break;
            case R.id.tv_sale: //销量
                sortby = "sell";
                isrefresh = true;
                page = 0;
                loadData();
                break;
        }
    }

    private void initRefreshView() {
        // Pull-down reloads page 0. Pull-up fetches the next page unless the last reply was short.
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                isrefresh = true;
                page = 0;
                loadData();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

                if (!isend) {
                    Log.e("sss", "ss");
                    isrefresh = false;
                    page = page + 1;
                    loadData();
                } else {
                    // There is nothing to fetch, but the footer must still be closed or it stays
                    // open.
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the pull
        // distance is reached.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    //收到关闭事件时关闭当前页面
    public void onEventMainThread(CategoryEven even) {
        // onEventMainThread is the greenrobot EventBus naming that delivers the event on the UI
        // thread, so finish can be called directly.
        if (even.isclose) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super keeps the bus from holding on to the finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
