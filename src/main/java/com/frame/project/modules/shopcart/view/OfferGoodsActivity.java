/*
 * Shows the goods that belong to one coupon or coupon category in a pull-to-refresh grid, loaded
 * page by page from ClassifyClient.GetOfferGoods with the id and coupon_id taken from the
 * launching intent. The sort bar, pull-down refresh and pull-up load-more each set the shared
 * fields page, isrefresh, sortby and sort before calling loadData, whose callback either replaces
 * or extends mlist and sets isend. mlist is the backing list for the adapter and for both click
 * handlers. Tapping a good opens its detail screen or shows a not-open dialog, and the add button
 * can post a one-item cart request. The activity registers with EventBus while it is alive and
 * finishes itself on a closing CategoryEven.
 */
package com.frame.project.modules.shopcart.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.adapter.ShopCategoryAdapter;
import com.frame.project.modules.classify.api.apiclient.ClassifyClient;
import com.frame.project.modules.classify.model.CategoryEven;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.commitShopcartRequest;
import com.frame.project.modules.home.util.IsOpenDialog;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.shopcart.model.CateGoryGoodBean;
import com.frame.project.modules.shopcart.model.CategoryResult;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.widget.HeaderGridView;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

/***
 * 优惠券商品
 */
public class OfferGoodsActivity extends BaseActivity implements View.OnClickListener {
    //综合排序、销量排序、价格排序
    TextView tv_default,tv_sale,tv_price;
    WebView web_nodata;
    LinearLayout nodata;
    String sortby;//排序方式
    ImageView img_price;//价格排序小图标
    //价格排序小图标状态
    int sort;
    int page=1;//页数
    int size=30;//每页条数
    HeaderGridView gv_shop;
    ShopCategoryAdapter adapter;
    TextView  title_right_tv;
    PtrClassicFrameLayout mPtrFrame;
    boolean isrefresh=true;//刷新或加载更多
    /**
     * Set from the size of the last page received; when true, a pull-up closes the footer without
     * making a request.
     */
    boolean isend;//是否是最后一页
    /**
     * The adapter and both click handlers index this same list by grid position, so it must change
     * only together with adapter.setItems.
     */
    List<CateGoryGoodBean> mlist=new ArrayList<>();
    String id;
    String coupon_id;
    String keyword;

    String title;
    @Override
    protected int initLayout() {
        return R.layout.activity_newcotegory;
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
        // Registration here must be matched by the unregister in onDestroy, or the bus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this);
        id= getIntent().getStringExtra("id");
        coupon_id= getIntent().getStringExtra("coupon_id");
        title= getIntent().getStringExtra("title");
        ((TextView)findViewById(R.id.title_name)).setText(title);
        tv_default=(TextView)findViewById(R.id.tv_default);
        RelativeLayout ll_shopcart=(RelativeLayout)findViewById(R.id.ll_shopcart);
        // The cart shortcut is hidden, so its click case in onClick is only reached if the view is
        // made visible again.
        ll_shopcart.setVisibility(View.GONE);
        ll_shopcart.setOnClickListener(this);
        title_right_tv=(TextView)findViewById(R.id.title_shop_tv);
        tv_default.setOnClickListener(this);
        tv_sale=(TextView)findViewById(R.id.tv_sale);
        tv_price=(TextView)findViewById(R.id.tv_price);
        tv_sale.setOnClickListener(this);
        (findViewById(R.id.ll_price)).setOnClickListener(this);
        img_price=(ImageView)findViewById(R.id.img_price);
        web_nodata=(WebView) findViewById(R.id.web_nodata);
        nodata=(LinearLayout)findViewById(R.id.nodata);
        gv_shop=(HeaderGridView)findViewById(R.id.gv_shop);
        mPtrFrame= (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        adapter=new ShopCategoryAdapter(this);
        gv_shop.setAdapter(adapter);
        initRefreshView();
        gv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An is_open value of 2 shows the dialog instead of opening the detail screen;
                // StringUtils.ChangeInt turns the string field into a number for the comparison.
                if (StringUtils.ChangeInt(mlist.get(position).is_open)==2) {
                    IsOpenDialog.showMyDialog(OfferGoodsActivity.this);
                } else {
                    Intent intent=new Intent(OfferGoodsActivity.this,ShopDetailActivity.class);
                    intent.putExtra("shopid",mlist.get(position).id);
                    startActivity(intent);
                }
            }
        });
        adapter.addCart(new ShopCategoryAdapter.AddCart() {
            @Override
            public void onclick(int positon) {
                if (StringUtils.ChangeInt(mlist.get(positon).is_open) == 2) {
                    IsOpenDialog.showMyDialog(OfferGoodsActivity.this);
                } else if (mlist.get(positon).sku_id>0) {
                    Intent intent = new Intent(OfferGoodsActivity.this, ShopDetailActivity.class);
                    intent.putExtra("shopid", mlist.get(positon).id);
                    startActivity(intent);
                }else{
                    commitshocart(mlist.get(positon).id+"",mlist.get(positon).sku_id+"");
                }

            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setupViews() {

    }
    @Override
    protected void onResume() {
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
        } else {

        }

        super.onResume();
    }

    @Override
    protected void loadData() {
        ClassifyClient.GetOfferGoods(id, coupon_id,size, page, sortby, sort, new ResultSubscriber<BaseResultEntity<CategoryResult>>(new SubscriberListener<BaseResultEntity<CategoryResult>>() {
            @Override
            public void onNext(BaseResultEntity<CategoryResult> o) {
                if (o.code==0){
                    // Only a full page means more may follow: with size 30, receiving 30 goods
                    // keeps isend false, while 12 goods or a null list marks the last page.
                    if (o.data.goods!=null&&o.data.goods.size()==size){
                        isend=false;
                    }else{
                        isend=true;
                    }
                    // A refresh or a new sort replaces the list; a load-more leaves the earlier
                    // pages in place and appends.
                    if (isrefresh){
                        mlist.clear();
                    }
                    if (o.data.goods!=null) {
                        mlist.addAll(o.data.goods);
                    }
                    if (mlist.size()==0){
                        // The empty-state type depends on whether a coupon_id came with the
                        // intent: type "1" without one and "2" with one, both under code 30.
                        // TypeToNodata decides whether that type uses the web page or the native
                        // empty layout.
                        if (coupon_id==null) {
                            if (TypeToNodata.getNodataIntance().isShowWeb(30, "1")) {
                                nodata.setVisibility(View.GONE);
                                TypeToNodata.getNodataIntance().ToNodata(OfferGoodsActivity.this, web_nodata, 30, "1", true);//优惠券分类
                            } else {
                                nodata.setVisibility(View.VISIBLE);
                                web_nodata.setVisibility(View.GONE);
                            }
                        }else{
                            if (TypeToNodata.getNodataIntance().isShowWeb(30, "2")) {
                                nodata.setVisibility(View.GONE);
                                TypeToNodata.getNodataIntance().ToNodata(OfferGoodsActivity.this, web_nodata, 30, "2", true);//优惠券分类
                            } else {
                                nodata.setVisibility(View.VISIBLE);
                                web_nodata.setVisibility(View.GONE);
                            }
                        }
                        gv_shop.setVisibility(View.GONE);
                        //没数据判断没数据时web还是原生
                    }else{
                        web_nodata.setVisibility(View.GONE);
                        nodata.setVisibility(View.GONE);
                        gv_shop.setVisibility(View.VISIBLE);
                    }
                    // The adapter is handed the same mlist instance each time, then redrawn.
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                    // Completing the frame closes the header or footer that started this load.
                    if (mPtrFrame != null) {
                        mPtrFrame.refreshComplete();
                    }
                }else{
                    // A non-zero code leaves the list and the views untouched. The server message
                    // is shown and the pull frame is completed.
                    ToastManager.showMessage(OfferGoodsActivity.this,o.msg);
                    onLoadFailed();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A network or parse failure only logs; the list and the empty-state views stay as
                // they were.
                Log.e("error",msg);
                onLoadFailed();
            }
        }));
    }

    /**
     * Called on a failed request. A failed load-more had already advanced page, so it is stepped
     * back so the next pull-up asks for the same page again. For example, if page 3 fails, page
     * returns to 2 and the next load-more requests 3 again. A refresh keeps page at 1.
     */
    private void onLoadFailed() {
        if (!isrefresh && page > 1) {
            page--;
        }
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    protected void finishUI() {

    }

    @Override
    public void onClick(View v) {
        // Each sort tap resets to page 1 in refresh mode, so the new order replaces the list
        // instead of being appended to it.
        switch (v.getId()){
            case R.id.tv_default:
                tv_default.setTextColor(getResources().getColorStateList(R.color.text_black));
                tv_sale.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                tv_price.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                // A null sortby requests the server's default order.
                sortby=null;
                isrefresh=true;
                page=1;
                loadData();
                break;
            case R.id.tv_sale:
                tv_sale.setTextColor(getResources().getColorStateList(R.color.text_black));
                tv_default.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                tv_price.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                sortby = "sell";
                isrefresh=true;
                page=1;
                loadData();
                break;
            case R.id.ll_price:
                tv_sale.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                tv_default.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                tv_price.setTextColor(getResources().getColorStateList(R.color.text_black));
                sortby="price";
                isrefresh=true;
                page=1;
                // The first price tap moves sort from 0 to 1 with the ic_price1 icon; the next tap
                // returns it to 0 with ic_price2, so repeated taps alternate the direction.
                if (sort==0){
                    img_price.setImageResource(R.mipmap.ic_price1);
                    sort=1;
                }else if (sort==1){
                    img_price.setImageResource(R.mipmap.ic_price2);
                    sort=0;
                }
                loadData();
                break;
            case R.id.ll_shopcart:
                startActivity(new Intent(OfferGoodsActivity.this,ShopCartActivity.class));
                break;
        }
    }

    private void initRefreshView() {
        // PtrHandler2 adds a pull-up load-more on top of the pull-down refresh; each callback can
        // start loadData.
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
                // Refresh restarts from page 1 and sets isrefresh so loadData clears mlist before
                // adding the new page.
                isrefresh=true;
                page=1;
                loadData();
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                } else {
                }
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (!isend) {
                    // page is advanced before the request; onLoadFailed steps it back if the
                    // request does not succeed.
                    isrefresh= false;
                    page++;
                    loadData();
                } else {

                    // On the last page the footer still has to be closed, otherwise the frame
                    // stays in its loading state.
                    mPtrFrame.refreshComplete();
                }
            }
        });
        // Higher resistance makes the pull move less than the finger. The 1.2 ratio means the
        // header must be dragged past 1.2 times its height to trigger. With pull-to-refresh off,
        // the refresh starts on release, and the header stays visible while it runs.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }
    /**
     * EventBus subscriber run on the main thread; a CategoryEven with isclose set closes this
     * screen along with any others listening for it.
     */
    public void onEventMainThread(CategoryEven categoryEven) {
        if (categoryEven.isclose){
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Posts one unit of the given goods and sku to the cart. Both ids arrive as strings built from
     * the list item. Any delivered response shows the success toast, and errors are only written
     * to the log.
     */
    private void commitshocart(String id,String sku_id){
        commitShopcartRequest commitShopcartRequest = new commitShopcartRequest();
        commitShopcartRequest.goods_id=id;
        commitShopcartRequest.sku_id=sku_id;
        commitShopcartRequest.goods_num = "1";
        HomeApiClient.commitshocart(commitShopcartRequest, new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> o) {
                Log.e("dd", "加入成功");
                ToastManager.showMessage(OfferGoodsActivity.this, "添加成功");
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("错误", msg);
            }
        }));
    }
}
