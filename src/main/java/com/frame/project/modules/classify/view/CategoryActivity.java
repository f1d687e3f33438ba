/*
 * Shows a paged grid of products for a category id or search keyword passed in the intent, with
 * sort tabs, pull-to-refresh, load-more, add-to-cart and a cart-count badge. The sort taps and the
 * pull handlers first set page and isrefresh, then call loadData, whose success callback merges
 * each page into mlist. The adapter renders mlist, and the click handlers index into it by
 * position. Adding to the cart, and every onResume with a login token, refresh the badge through
 * getshopmoney. A CategoryEven with isclose set finishes the screen, and onDestroy removes the
 * EventBus registration made in findViewById.
 */
package com.frame.project.modules.classify.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.ApiConstant;
import com.frame.project.constants.ApiSeacherCallback;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.adapter.ShopAdapter;
import com.frame.project.modules.classify.model.CategoryEven;
import com.frame.project.modules.classify.model.ShopBean;
import com.frame.project.modules.classify.model.ShopResult;
import com.frame.project.modules.home.adapter.RecommendAdapter;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.ShopCartmoney;
import com.frame.project.modules.home.m.commitShopcartRequest;
import com.frame.project.modules.home.util.IsOpenDialog;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.shopcart.view.ShopCartActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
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

public class CategoryActivity extends BaseActivity implements View.OnClickListener {
    String id;
    ShopAdapter adapter;
    PtrClassicFrameLayout mPtrFrame;
    TextView tv_default, tv_sale, tv_price;
    ImageView img_price;
    /**
     * Price direction sent to the search: 0 or 1, flipped on each tap of the price tab. It keeps
     * its last value when another tab is chosen and is still passed to getSeacher.
     */
    int sort;
    LinearLayout nodata;
    WebView web_nodata;
    String sortby, keyword;
    /**
     * Zero-based page index and page size for the search; load-more increments page, and refresh
     * or a new sort resets it to 0.
     */
    int page = 0, size = 30;
    TextView title_right_tv;
    /**
     * isend is set once a page comes back short, which stops load-more; isrefresh tells the next
     * successful response to replace mlist instead of appending to it.
     */
    boolean isend, isrefresh = true;
    /**
     * Backing list shared by the adapter and both click handlers, which look items up by grid
     * position.
     */
    List<ShopBean> mlist = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_category;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewById() {
        // Registered here and unregistered in onDestroy so onEventMainThread can receive
        // CategoryEven.
        EventBus.getDefault().register(this);
        id = getIntent().getStringExtra("id");
        keyword = getIntent().getStringExtra("keyword");
        RelativeLayout container = (RelativeLayout) findViewById(R.id.ll_shopcart);
        container.setVisibility(View.VISIBLE);
        container.setOnClickListener(this);
        title_right_tv = (TextView)findViewById(R.id.title_shop_tv);
        ImageView title_right = (ImageView) findViewById(R.id.title_right_iv);
        title_right.setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("商品列表");
        tv_default = (TextView) findViewById(R.id.tv_default);
        tv_default.setOnClickListener(this);
        tv_sale = (TextView) findViewById(R.id.tv_sale);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_sale.setOnClickListener(this);
        findViewById(R.id.ll_price).setOnClickListener(this);
        img_price = (ImageView) findViewById(R.id.img_price);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        web_nodata = (WebView ) findViewById(R.id.web_nodata);
        GridView gv_shop = (GridView) findViewById(R.id.gv_shop);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        adapter = new ShopAdapter(this);
        gv_shop.setAdapter(adapter);
        initRefreshView();
        gv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A last-version is_jd value of 1 sends every tapped item to the group page by its
                // url, ahead of the is_open check; otherwise an is_open of 2 shows the dialog
                // instead of opening details.
                if(StringUtils.ChangeDouble(UserInfoManager.getInstance().getLastversionInfo().is_jd)==1f){
                    Intent intent=new Intent(CategoryActivity.this,FightGroupsActivity.class);
                    intent.putExtra("url",mlist.get(position).url);
                    startActivity(intent);
                }else if(StringUtils.ChangeInt(mlist.get(position).is_open)==2){
                    IsOpenDialog.showMyDialog(CategoryActivity.this);
                }else{
                    Intent intent = new Intent(CategoryActivity.this, ShopDetailActivity.class);
                    intent.putExtra("shopid", mlist.get(position).id);
                    startActivity(intent);
                }
            }
        });
        adapter.addCart(new RecommendAdapter.AddCart() {
            @Override
            public void onclick(int position) {
                // Checks run in order: is_open 2 blocks with the dialog, then stock must be
                // positive, then sku_id decides the path. For example, stock 5 with sku_id 0 adds
                // one unit directly, while sku_id 12 opens the detail page instead.
                if(StringUtils.ChangeInt(mlist.get(position).is_open)==2){
                    IsOpenDialog.showMyDialog(CategoryActivity.this);
                }else if(mlist.get(position).stock>0){
                    if(mlist.get(position).sku_id>0){
                        Intent intent=new Intent(CategoryActivity.this,ShopDetailActivity.class);
                        intent.putExtra("shopid",mlist.get(position).id);
                        startActivity(intent);
                    }else {
                        commitshocart(mlist.get(position).id+"",mlist.get(position).sku_id);
                    }
                }else{
                    ToastManager.showMessage(CategoryActivity.this,"该商品已售罄");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // The badge is only fetched when a token exists, so a logged-out user makes no cart
        // request.
        if(!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)){
            getshopmoney();
        }
        super.onResume();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_default:
                tv_default.setTextColor(getResources().getColorStateList(R.color.text_black));
                tv_sale.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                tv_price.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                // A null sortby gives the default order; each tab highlights itself, greys the
                // other two, and reloads from page 0 with a replacing refresh.
                sortby = null;
                isrefresh = true;
                page = 0;
                loadData();
                break;
            case R.id.tv_sale:
                tv_sale.setTextColor(getResources().getColorStateList(R.color.text_black));
                tv_default.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                tv_price.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                sortby = "sell";
                isrefresh = true;
                page = 0;
                loadData();
                break;
            case R.id.ll_price:
                tv_sale.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                tv_default.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                tv_price.setTextColor(getResources().getColorStateList(R.color.text_black));
                sortby = "price";
                isrefresh = true;
                page = 0;
                // The first tap on price moves sort from 0 to 1 and shows ic_price2; the next
                // moves it back to 0 with ic_price1, so repeated taps alternate the direction.
                if (sort == 0) {
                    img_price.setImageResource(R.mipmap.ic_price2);
                    sort = 1;
                } else if (sort == 1) {
                    img_price.setImageResource(R.mipmap.ic_price1);
                    sort = 0;
                }
                loadData();
                break;
            case R.id.ll_shopcart:
                startActivity(new Intent(CategoryActivity.this,ShopCartActivity.class));
                break;
        }
    }

    private void initRefreshView() {
        // Pull-down refresh and pull-up load-more share loadData and are told apart only by
        // isrefresh and page.
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isrefresh = true;
                page = 0;
                loadData();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, header);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // With no further pages, the footer is closed at once and no request is made.
                if (isend == false) {
                    isrefresh = false;
                    page++;
                    loadData();
                } else {
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // Pull feel: resistance, the header-height ratio at which release triggers refresh, and
        // close durations in milliseconds.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }


    @Override
    protected void loadData() {
        //分类搜索
        ApiConstant.getSeacher(id,sortby,sort,size,page, keyword, new ApiSeacherCallback() {
            @Override
            public void onError(int code, String arg) {
                // Only a failed load-more is rolled back, so the next pull-up asks for the same
                // page again. For example, a failure while fetching page 3 resets page to 2, and
                // the retry increments it back to 3.
                if (!isrefresh && page > 0) {
                    page--;
                }
                if (mPtrFrame != null) {
                    mPtrFrame.refreshComplete();
                }
                // On failure the list is left as it was.
                nodata.setVisibility(View.VISIBLE);
                // When isShowWeb approves it, the empty state is drawn in the web view and the
                // plain layout is hidden; otherwise the plain layout shows and the web view is
                // hidden.
                if (TypeToNodata.getNodataIntance().isShowWeb(14, null)) {
                    nodata.setVisibility(View.GONE);
                    TypeToNodata.getNodataIntance().ToNodata(CategoryActivity.this, web_nodata, 14, null, true);
                } else {
                    nodata.setVisibility(View.VISIBLE);
                    web_nodata.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(BaseResultEntity<ShopResult> callback) {
                if (callback.code == 0) {
                    // Exactly 30 items, the value of size, means more may follow; fewer or null
                    // marks the end. So 30 leaves load-more enabled, and 12 disables it.
                    if (callback.data.item != null && callback.data.item.size() == 30) {
                        isend = false;
                    } else {
                        isend = true;
                    }
                    // Clearing only now, after the response arrives, keeps the old items on screen
                    // while a refresh or re-sort is loading.
                    if (isrefresh) {
                        mlist.clear();
                    }
                    if (callback.data.item != null) {
                        mlist.addAll(callback.data.item);
                    }
                    // Emptiness is judged on the merged list, so an empty later page does not hide
                    // items already loaded.
                    if (mlist.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        if (TypeToNodata.getNodataIntance().isShowWeb(14, null)) {
                            nodata.setVisibility(View.GONE);
                            TypeToNodata.getNodataIntance().ToNodata(CategoryActivity.this, web_nodata, 14, null, true);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            web_nodata.setVisibility(View.GONE);
                        }
                    } else {
                        nodata.setVisibility(View.GONE);
                        web_nodata.setVisibility(View.GONE);
                    }
                    // The adapter gets the same list object each time, then is told to redraw.
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                    if (mPtrFrame != null) {
                        mPtrFrame.refreshComplete();
                    }
                } else {
                    ToastManager.showMessage(CategoryActivity.this, callback.msg);
                }
            }
        });
    }

    /**
     * Delivered by EventBus on the main thread; an event with isclose false is ignored.
     */
    public void onEventMainThread(CategoryEven event) {
        if (event.isclose) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Adds one unit of the goods with the given sku, both sent as strings; on success it shows a
     * toast and refreshes the badge count, and on error it only logs.
     */
    private void commitshocart(String id, int sku_id) {
        commitShopcartRequest request = new commitShopcartRequest();
        request.goods_id = id;
        request.sku_id = sku_id+"";
        request.goods_num = "1";
        HomeApiClient.commitshocart(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> addressresult) {
                Log.e("dd", "加入成功");
                ToastManager.showMessage(CategoryActivity.this, "添加成功");
                getshopmoney();
            }

            @Override
            public void onError(int code, String arg) {
                Log.e("错误", arg);
            }
        }));
    }
    /**
     * Fetches the cart total and drives the badge. A count of 5 shows "5", while 99 or 120 shows
     * "99+". A count of zero or less blanks the text and makes it invisible, which still keeps its
     * layout space.
     */
    public void getshopmoney(){
        HomeApiClient.getshopmoney("1", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ShopCartmoney>>() {
            @Override
            public void onNext(BaseResultEntity<ShopCartmoney> addressresult) {
                if(addressresult.data._count>0) {
                    title_right_tv.setVisibility(View.VISIBLE);
                    if(addressresult.data._count<99) {
                        title_right_tv.setText(addressresult.data._count + "");
                    }else {
                        title_right_tv.setText("99+");
                    }
                }else{
                    title_right_tv.setText(" ");
                    title_right_tv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(int code, String arg) {
                Log.e("错误", arg);
            }
        }));
    }
}
