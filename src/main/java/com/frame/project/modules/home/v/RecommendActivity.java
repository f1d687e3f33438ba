/*
 * Shows a two-part product screen: a banner header with a title and description, and below it a
 * paged grid of recommended goods that can be sorted, refreshed and extended. loadData requests
 * one page of goods (filtered by the "id" extra when present) and then reloads the banner, and the
 * pull-to-refresh handler drives it by setting page and isrefresh first: a pull-down resets to
 * page 0 and replaces mlist, a pull-up advances page and appends. isend, derived from each reply's
 * size, stops further pull-ups. The cart badge is refreshed on resume, after a pull-down and after
 * a direct add to the cart, and leaving the screen always goes through finishUI.
 */
package com.frame.project.modules.home.v;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.ApiConstant;
import com.frame.project.constants.ApiConstantCallback;
import com.frame.project.constants.OtherConstant;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.model.CategoryEven;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.home.adapter.NetworkImageHolderView;
import com.frame.project.modules.home.adapter.RecommendAdapter;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.NewsImageListBean;
import com.frame.project.modules.home.m.RecommentList;
import com.frame.project.modules.home.m.ShopCartmoney;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.home.m.commitShopcartRequest;
import com.frame.project.modules.home.util.IsOpenDialog;
import com.frame.project.modules.home.util.TypeToIntent;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.home.util.TypeToShare;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.shopcart.view.ShopCartActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.AppUtil;
import com.frame.project.widget.HeaderGridView;
import com.libcore.util.ScreenUtils;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity implements View.OnClickListener {

    WebView web_nodata;
    LinearLayout nodata;
    TextView categoryttle;
    TextView categorydes;
    CusConvenientBanner convenientBanner;
    String type;
    View activity_category;
    /**
     * Price order flag sent with every goods request; only the price button changes it, flipping
     * it between 0 and 1.
     */
    int sort;
    /**
     * Zero-based page index sent to the server; reset to 0 by every refresh or sort change and
     * raised by one per load-more.
     */
    int page = 0;
    /**
     * Page size requested from the server; a reply of exactly this many items is taken to mean
     * more pages may follow.
     */
    int size = 30;
    /**
     * True when the next successful reply should replace mlist, false when it should be appended
     * to it.
     */
    boolean isrefresh = true;
    PtrClassicFrameLayout mPtrFrame;
    RecommendAdapter adapter;
    /**
     * When this extra is "shophome", finishUI opens MainActivity before closing, and the value is
     * not passed on to the detail screen.
     */
    String intenttohome;//shophome
    List<RecommentList> mlist = new ArrayList<RecommentList>();
    List<NewsImageListBean> bannerList = new ArrayList<NewsImageListBean>();
    ImageView img_price;
    TextView title_right_tv;
    ImageView title_shop_iv;
    TextView title_name;
    boolean isend;//判断是否可以加载更多
    /**
     * Sort key for the goods request: null for the default order, "sell" or "price" once a sort
     * button is tapped.
     */
    String sortby;
    /**
     * Optional category filter from the intent; when empty, loadData sends an empty string in its
     * place.
     */
    String id;
    /**
     * Passed unchanged to the empty-state and share helpers to pick their behaviour.
     */
    int index_type;

    /**
     * The badge is only requested for a logged-in user, judged by a non-empty token, so returning
     * from the cart or detail screens shows the current count.
     */
    @Override
    protected void onResume() {
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
            getshopmoney();
        }
        super.onResume();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void handleIntent(Intent data) {

    }

    /**
     * Does the screen's real setup: registers with EventBus (undone in onDestroy), reads the
     * intent extras, builds the banner header and wires the grid, cart and share controls.
     */
    @Override
    protected void findViewById() {
        EventBus.getDefault().register(this);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        activity_category = findViewById(R.id.activity_category);
        intenttohome = getIntent().getStringExtra("intenttohome");
        index_type = getIntent().getIntExtra("index_type", 0);
        title_name = (TextView) findViewById(R.id.title_name);
        RelativeLayout ll_shopCart = (RelativeLayout) findViewById(R.id.ll_shopcart);
        ll_shopCart.setVisibility(View.VISIBLE);
        ll_shopCart.setOnClickListener(this);
        title_right_tv = (TextView) findViewById(R.id.title_shop_tv);
        findViewById(R.id.title_left).setOnClickListener(this);
        title_shop_iv = (ImageView) findViewById(R.id.title_right_iv);
        title_shop_iv.setVisibility(View.VISIBLE);
        title_shop_iv.setOnClickListener(this);
        title_shop_iv.setBackgroundResource(R.mipmap.icon_share);
        img_price = (ImageView) findViewById(R.id.img_price);
        HeaderGridView gv_shop = (HeaderGridView) findViewById(R.id.gv_shop);
        View headContent = getLayoutInflater().inflate(R.layout.item_newcategorehead, null);
        categoryttle = (TextView) headContent.findViewById(R.id.categorytitle);
        categorydes = (TextView) headContent.findViewById(R.id.categorydes);
        convenientBanner = (CusConvenientBanner) headContent.findViewById(R.id.convenientBanner);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        //设置Banner大小
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.56));  //banner长宽比例
        layoutParams.setMargins(0, 0, 0, 0);
        convenientBanner.setLayoutParams(layoutParams);
        gv_shop.addHeaderView(headContent);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        adapter = new RecommendAdapter(this);
        web_nodata = (WebView) findViewById(R.id.web_nodata);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        gv_shop.setAdapter(adapter);
        initRefreshView();
        gv_shop.getNumColumns();
        gv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                // The grid has header views added before the adapter rows, so a tapped position is
                // offset by 2 from its index in mlist; postion - 2 maps it back. Positions outside
                // the item rows, such as a header, are ignored.
                if (mlist != null && postion >= 2 && postion - 2 < mlist.size()) {
                    if (StringUtils.ChangeInt(mlist.get(postion - 2).is_open) == 2) {
                        IsOpenDialog.showMyDialog(RecommendActivity.this);
                    } else {
                        Intent intent = new Intent(RecommendActivity.this, ShopDetailActivity.class);
                        if (!TextUtils.equals("shophome", intenttohome)) {
                            intent.putExtra("intenttohome", intenttohome);
                        }
                        intent.putExtra("shopid", mlist.get(postion - 2).id);
                        startActivity(intent);
                    }
                }
            }
        });
        // Unlike grid taps, the position handed back here indexes mlist directly, with no header
        // offset. A goods item whose is_open is 2 only shows the dialog; one with no stock shows a
        // sold-out message. With stock, an item with a positive sku_id opens its detail page so a
        // variant can be picked, otherwise one unit is added to the cart directly.
        adapter.addCart(new RecommendAdapter.AddCart() {
            @Override
            public void onclick(int postion) {
                if (StringUtils.ChangeInt(mlist.get(postion).is_open) == 2) {
                    IsOpenDialog.showMyDialog(RecommendActivity.this);
                } else {
                    if (mlist.get(postion).stock > 0) {
                        if (mlist.get(postion).sku_id > 0) {
                            Intent intent = new Intent(RecommendActivity.this, ShopDetailActivity.class);
                            intent.putExtra("shopid", mlist.get(postion).id);
                            startActivity(intent);
                        } else {
                            commitshocart("" + mlist.get(postion).id, "" + mlist.get(postion).sku_id);
                        }
                    } else {
                        ToastManager.showMessage(RecommendActivity.this, "该商品已售罄");
                    }
                }
            }
        });
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Both branches make the same request and handle the reply the same way, except that only the
     * branch without an id hides or shows the share icon with the empty state. The banner is
     * reloaded on every call, including load-more pages.
     */
    @Override
    protected void loadData() {
        if (TextUtils.isEmpty(id)) {
            ApiConstant.getrecommend(page, size, "", 2, sortby, sort, new ApiConstantCallback() {
                @Override
                public void onSuccess(int code, BaseResultEntity<ArrayList<RecommentList>> bean) {
                    if (bean.code == 0) {
                        // With size 30, a reply of 30 items leaves isend false so a pull-up may
                        // fetch the next page; 12 items or a null list sets it true and ends
                        // paging.
                        if (bean.data != null && bean.data.size() == size) {
                            isend = false;
                        } else {
                            isend = true;
                        }
                        // The clear happens only after a reply arrives, so the old items stay on
                        // screen while a refresh is in flight.
                        if (isrefresh) {
                            mlist.clear();
                        }
                        // A null data list can arrive with code 0, so it is skipped here.
                        if (bean.data != null) {
                            mlist.addAll(bean.data);
                        }
                        // An empty list shows either a web page from TypeToNodata or the static
                        // no-data layout, depending on index_type.
                        if (mlist.size() == 0) {
                            if (TypeToNodata.getNodataIntance().isShowWeb(index_type, null)) {
                                nodata.setVisibility(View.GONE);
                                TypeToNodata.getNodataIntance().ToNodata(RecommendActivity.this, web_nodata, index_type, null, true);
                            } else {
                                nodata.setVisibility(View.VISIBLE);
                                web_nodata.setVisibility(View.GONE);
                            }
                            title_shop_iv.setVisibility(View.GONE);
                        } else {
                            nodata.setVisibility(View.GONE);
                            web_nodata.setVisibility(View.GONE);
                            title_shop_iv.setVisibility(View.VISIBLE);
                        }
                        adapter.setItems(mlist);
                        adapter.notifyDataSetChanged();
                        if (mPtrFrame != null) {
                            mPtrFrame.refreshComplete();
                        }
                    }
                }

                @Override
                public void onError(int code, String e) {
                    // A failed load-more steps page back, so the next pull-up asks for the same
                    // page again; a failed refresh leaves page at 0.
                    if (!isrefresh) {
                        page--;
                    }
                    mPtrFrame.refreshComplete();
                }
            });
        } else {
            // Same handling as the branch above, with the category id sent as the filter.
            ApiConstant.getrecommend(page, size, id, 2, sortby, sort, new ApiConstantCallback() {
                @Override
                public void onSuccess(int code, BaseResultEntity<ArrayList<RecommentList>> bean) {
                    if (bean.code == 0) {
                        if (bean.data != null && bean.data.size() == size) {
                            isend = false;
                        } else {
                            isend = true;
                        }
                        if (isrefresh) {
                            mlist.clear();
                        }
                        if (bean.data != null) {
                            mlist.addAll(bean.data);
                        }
                        if (mlist.size() == 0) {
                            if (TypeToNodata.getNodataIntance().isShowWeb(index_type, null)) {
                                nodata.setVisibility(View.GONE);
                                TypeToNodata.getNodataIntance().ToNodata(RecommendActivity.this, web_nodata, index_type, null, true);
                            } else {
                                nodata.setVisibility(View.VISIBLE);
                                web_nodata.setVisibility(View.GONE);
                            }
                        } else {
                            nodata.setVisibility(View.GONE);
                            web_nodata.setVisibility(View.GONE);
                        }
                        adapter.setItems(mlist);
                        adapter.notifyDataSetChanged();
                        if (mPtrFrame != null) {
                            mPtrFrame.refreshComplete();
                        }
                    }
                }

                @Override
                public void onError(int code, String e) {
                    if (!isrefresh) {
                        page--;
                    }
                    mPtrFrame.refreshComplete();
                }
            });
        }
        loadBannerList();
    }

    /**
     * 加载轮播数据
     */
    private void loadBannerList() {
        // The fallback is written back into the field, so the share button later uses the same
        // type.
        if (TextUtils.isEmpty(type)) {
            type = "14";
        }
        HomeApiClient.getpresellBanner(type, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<NewsImageListBean>>>() {
            @Override
            public void onNext(BaseResultEntity<ArrayList<NewsImageListBean>> data) {
                // A reply that arrives after the activity has started finishing is dropped, so no
                // views are touched.
                if (RecommendActivity.this == null || RecommendActivity.this.isFinishing()) {
                    return;
                }
                bannerList.clear();
                if (data.data != null) {
                    bannerList.addAll(data.data);
                }
                // Type "14" always gets a fixed title; any other type takes the first banner's
                // name, or a generic title when no banners came back.
                if (TextUtils.equals(type, "14")) {
                    title_name.setText("厝边甄选");
                } else {
                    if (bannerList.size() > 0) {
                        title_name.setText(data.data.get(0).name);
                    } else {
                        title_name.setText("厝边生活");
                    }
                }
                initBanner();
                if (data != null && data.data != null && data.data.size() > 0) {
                    if (categoryttle != null) {
                        categoryttle.setText("" + data.data.get(0).title);
                    }
                    if (categorydes != null) {
                        categorydes.setText("" + data.data.get(0).desc);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {

            }

        }));
    }

    /**
     * Builds one image URL per banner entry and configures paging, looping and click routing for
     * the banner.
     */
    private void initBanner() {
        List<String> images = new ArrayList<>();
        for (NewsImageListBean list : bannerList) {
            // An entry without an image still adds an empty string, keeping image indexes aligned
            // with bannerList for the click handlers.
            if (!TextUtils.isEmpty(list.image_url)) {
                images.add(AppUtil.buildFileUrl(list.image_url));
            } else {
                images.add("");
            }
        }
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, images)
                .setPointViewVisible(true)
                .startTurning(5000);   //自动播放
        // Looping is only turned on with at least two banners.
        convenientBanner.setCanLoop(bannerList != null && bannerList.size() > 1);
        convenientBanner.setManualPageable(false);

        convenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator_focused, R.mipmap.ic_page_indicator})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // Manual swiping ends up disabled only for exactly one image, overriding the earlier false
        // for every other count, zero included.
        if (images.size() == 1) {
            convenientBanner.setManualPageable(false);
        } else {
            convenientBanner.setManualPageable(true);
        }
        // Both listeners build the same TypeIntentBean from the banner at the current or clicked
        // position; a null title is replaced with an empty string in the list entry itself before
        // it is copied.
        convenientBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bannerList.size() > 0) {
                    if (bannerList.get(convenientBanner.getCurrentItem()).title == null) {
                        bannerList.get(convenientBanner.getCurrentItem()).title = "";
                    }
                    TypeIntentBean bean = new TypeIntentBean();
                    bean.index_type = bannerList.get(convenientBanner.getCurrentItem()).index_type;
                    bean.name = bannerList.get(convenientBanner.getCurrentItem()).name;
                    bean.title = bannerList.get(convenientBanner.getCurrentItem()).title;
                    bean.url = bannerList.get(convenientBanner.getCurrentItem()).url;
                    TypeToIntent.totypeIntent(RecommendActivity.this, bean, true);
                }
            }
        });
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (bannerList.get(position).title == null) {
                    bannerList.get(position).title = "";
                }
                TypeIntentBean bean = new TypeIntentBean();
                bean.index_type = bannerList.get(position).index_type;
                bean.name = bannerList.get(position).name;
                bean.title = bannerList.get(position).title;
                bean.url = bannerList.get(position).url;
                TypeToIntent.totypeIntent(RecommendActivity.this, bean, true);
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * Shared by the title back button and the hardware back key.
     */
    @Override
    protected void finishUI() {
        if (intenttohome != null && intenttohome.equals("shophome")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intenttype", "shopmain");
            startActivity(intent);
        }
        finish();
    }

    /**
     * Each sort button resets to page 0 with isrefresh set, so the sorted result replaces the
     * list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sale:
                sortby = "sell";
                isrefresh = true;
                page = 0;
                loadData();
                break;
            case R.id.tv_default:
                sortby = null;
                isrefresh = true;
                page = 0;
                loadData();
                break;
            // Example: the first price tap requests with sort 0 and then shows ic_price1 with sort
            // set to 1; the second tap requests with 1 and switches back to 0.
            case R.id.ll_price:
                sortby = "price";
                isrefresh = true;
                page = 0;
                loadData();
                // sort toggles between 0 and 1 on each price tap and switches the arrow icon; the
                // request above has already gone out with the value before the toggle.
                if (sort == 0) {
                    img_price.setImageResource(R.mipmap.ic_price1);
                    sort = 1;
                } else if (sort == 1) {
                    img_price.setImageResource(R.mipmap.ic_price2);
                    sort = 0;
                }
                break;
            // The resolved type is stored in the shared OtherConstant field before TypeToShare
            // runs, and activity_category is handed over as the view to share from.
            case R.id.title_right_iv:
                if (TextUtils.isEmpty(type)) {
                    type = "14";
                }
                Log.e("type。。", type);
                Log.e("index_type。。", index_type + "id" + id);
                OtherConstant.ShareMethod.TYPE_RecommendTYPE = type;
                TypeToShare.TypeToShare(this, OtherConstant.ShareMethod.TYPE_RecommendTYPE, index_type, id, activity_category);
                break;
            case R.id.ll_shopcart:
                startActivity(new Intent(this, ShopCartActivity.class));
                break;
            case R.id.title_left:
                finishUI();
                break;
            default:
                break;

        }
    }

    /**
     * Passes activity results on to the Umeng share SDK, which needs them to complete share flows
     * it started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finishUI so it follows the same shophome return rule as the
        // title's back button. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishUI();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pull-down always restarts from page 0 and refreshes the badge; pull-up fetches the next page
     * only while isend is false, otherwise it just closes the footer.
     */
    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isrefresh = true;
                page = 0;
                if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                    getshopmoney();
                }
                loadData();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (isend == false) {
                    Log.e("sss", "ss");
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

        // Pulling feels 1.7 times heavier than the finger movement, and a refresh needs a pull of
        // 1.2 times the header height.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts when the finger is released past that
        // distance, not as soon as it is reached; the header stays visible until refreshComplete.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * greenrobot EventBus calls methods of this name on the main thread; a CategoryEven with
     * isclose set closes this screen without the shophome redirect.
     */
    public void onEventMainThread(CategoryEven message) {
        if (message.isclose) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Adds one unit of the given goods and sku to the cart; on success it shows a toast and
     * refreshes the badge, while a failure is only logged.
     */
    private void commitshocart(String goods_id, String sku_id) {
        commitShopcartRequest request = new commitShopcartRequest();
        request.goods_id = goods_id;
        request.sku_id = sku_id;
        request.goods_num = "1";
        HomeApiClient.commitshocart(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> data) {
                Log.e("dd", "加入成功");
                ToastManager.showMessage(RecommendActivity.this, "添加成功");
                getshopmoney();
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.e("错误", message);
            }

        }));
    }

    /**
     * Updates the cart badge from the reported item count: 5 shows "5", 98 shows "98", 99 or more
     * shows "99+", and 0 hides the badge with a blank text.
     */
    public void getshopmoney() {
        HomeApiClient.getshopmoney("1", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ShopCartmoney>>() {
            @Override
            public void onNext(BaseResultEntity<ShopCartmoney> data) {
                if (data.data._count > 0) {
                    title_right_tv.setVisibility(View.VISIBLE);
                    if (data.data._count < 99) {
                        title_right_tv.setText(data.data._count + "");
                    } else {
                        title_right_tv.setText("99+");
                    }
                } else {
                    title_right_tv.setText(" ");
                    title_right_tv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.e("错误", message);
            }

        }));
    }
}
