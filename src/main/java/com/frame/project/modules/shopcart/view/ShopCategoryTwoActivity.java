/*
 * Shows product categories in a grid with icon and name. Tapping one opens NewCategoryActivity for
 * that cate_id and records a click-analytics event. Categories come from HomeApiClient.getcategory
 * in pages of 30. The first request starts during view lookup, and later requests come from
 * pull-down refresh and pull-up load-more, which share the page, isrefresh and isend fields. Each
 * response closes the pull frame and rebuilds managelist, which backs the adapter.
 */
package com.frame.project.modules.shopcart.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.IndexCategoryBean;
import com.frame.project.modules.home.v.CusPtrClassicFrameLayout;
import com.frame.project.modules.manage.view.NewCategoryActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class ShopCategoryTwoActivity extends BaseActivity {
    /**
     * Binds each IndexCategoryBean to the item_shopmanage layout, reading from managelist so list
     * changes show after notifyDataSetChanged.
     */
    CommonAdapter<IndexCategoryBean> managerAdapter;
    List<IndexCategoryBean> managelist=new ArrayList<>();
    CusPtrClassicFrameLayout mPtrFrame;
     int page=1;
    int size=30;
    /**
     * Left false until a pull-down refresh sets it, so the first load runs in load-more mode.
     */
    boolean isrefresh;
    boolean isend;
    @Override
    protected int initLayout() {
        return R.layout.activity_shop_category_two;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void handleIntent(Intent data) {

    }

    @Override
    protected void initViews(Bundle state) {

    }

    @Override
    protected void findViewById() {
        ((TextView)findViewById(R.id.title_name)).setText("分类");
        GridView gv_manager=(GridView)findViewById(R.id.gv_manager);
        mPtrFrame= (CusPtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        managerAdapter=new CommonAdapter<IndexCategoryBean>(ShopCategoryTwoActivity.this,managelist,R.layout.item_shopmanage) {
            @Override
            public void convert(ViewHolder holder, IndexCategoryBean item, int position) {
                ImageView img_manage=holder.getView(R.id.img_manage);
                holder.setText(R.id.textview,item.name);
                // The category icon is used as both placeholder and error image, so a missing or
                // failed icon_url still shows a picture. DiskCacheStrategy.SOURCE caches the
                // downloaded original.
                Glide.with(ShopCategoryTwoActivity.this).load(item.icon_url).error(R.mipmap.ic_shopindexcategory).placeholder(R.mipmap.ic_shopindexcategory).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_manage);
            }
        };
        gv_manager.setAdapter(managerAdapter);
        gv_manager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(ShopCategoryTwoActivity.this,NewCategoryActivity.class);
                // The grid position indexes managelist directly, so the list must match what the
                // adapter is showing.
                intent.putExtra("cate_id",managelist.get(i).cate_id);
                //统计分类
                MobclickAgent.onEvent(ShopCategoryTwoActivity.this,"clickFenLei",managelist.get(i).name);
                startActivity(intent);
            }
        });
        // Starts the first request for page 1 as soon as the views are found; the refresh handler
        // is attached right after, and the frame is only touched when the response arrives.
        getcategory();
        initRefreshView();
    }
    @Override
    protected void setListener() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void finishUI() {

    }
    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 下拉刷新 业务代码
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // 上拉加载更多 业务代码
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isrefresh=true;
                page=1;
                getcategory();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Once a short page has set isend, pulling up only closes the footer.
                if (!isend) {
                    isrefresh= false;
                    page++;
                    getcategory();
                } else {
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
    private void getcategory(){
        // Requests the current page and size. The frame is completed first, so the header or
        // footer closes whether or not data came back.
        HomeApiClient.getcategory(page,size,new ResultSubscriber<BaseResultEntity<ArrayList<IndexCategoryBean>>>(new SubscriberListener<BaseResultEntity<ArrayList<IndexCategoryBean>>>() {
            @Override
            public void onNext(BaseResultEntity<ArrayList<IndexCategoryBean>> o) {
                mPtrFrame.refreshComplete();
                managelist.clear();
                // A page holding exactly size (30) categories means another page may exist; fewer,
                // or null data, marks the end.
                if (o.data!=null&&o.data.size()==size){
                    isend=false;
                }else{
                    isend=true;
                }
                if (isrefresh){
                    managelist.clear();
                }
                if (o.data!=null){
                    managelist.addAll(o.data);
                }
                // A list longer than ten loses its first nine entries. For example, 30 categories
                // become 21, and a list of exactly ten is left whole.
                if (managelist.size()>10){
                    for (int i=0;i<9;i++){
                        managelist.remove(0);
                    }
                }
                managerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure only the pull frame is closed; page, isend and the shown list keep
                // their values.
                mPtrFrame.refreshComplete();
            }
        }));
    }
}
