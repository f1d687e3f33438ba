/*
 * Shows one goods category as a paged grid, with a header holding a banner carousel, a title, a
 * description and a grid of subcategory chips. loadData sends the shared query state (page, size,
 * keyword, sec_cate_id, sortby, sort) to ClassifyClient.getcate_idLite. Its reply either replaces
 * or extends mlist, depending on isrefresh. Sort taps, chip taps and pull-down set page to 1 and
 * isrefresh to true before loading, while load-more increments page and appends. getshopmoney
 * keeps the cart badge current, and the EventBus registration made in findViewById is released in
 * onDestroy.
 */
package com.frame.project.modules.manage.view;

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
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.adapter.ShopCategoryAdapter;
import com.frame.project.modules.classify.api.apiclient.ClassifyClient;
import com.frame.project.modules.classify.model.CategoryEven;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.home.adapter.NetworkImageHolderView;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.ShopCartmoney;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.home.m.commitShopcartRequest;
import com.frame.project.modules.home.util.IsOpenDialog;
import com.frame.project.modules.home.util.TypeToIntent;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.home.util.TypeToShare;
import com.frame.project.modules.home.v.CusConvenientBanner;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.shopcart.model.CateGoryGoodBean;
import com.frame.project.modules.shopcart.model.CategoryBannerBean;
import com.frame.project.modules.shopcart.model.CategoryResult;
import com.frame.project.modules.shopcart.model.CategoryTwo;
import com.frame.project.modules.shopcart.view.ShopCartActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.preferences.PreferencesSecurity;
import com.frame.project.utils.AppUtil;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.frame.project.widget.HeaderGridView;
import com.libcore.util.ScreenUtils;
import com.libcore.util.StringUtils;
import com.libcore.widget.ScrollGridView;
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

/**
 * Serves as the click listener for the title bar and the sort buttons, and as the banner library's
 * item-click listener through onItemClick.
 */
public class NewCategoryActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    /**
     * page is 1-based and size is the page length sent to the server; comparing the returned goods
     * count with size is how isend is decided.
     */
    int page = 1;
    int size = 30;
    /**
     * When true, the next successful response clears mlist before adding goods; when false, it
     * appends them as the next page.
     */
    boolean isrefresh = true;

    /**
     * Backs the goods grid; the click and add-to-cart handlers index into this list, so it must
     * stay in the same order as the adapter's items.
     */
    List<CateGoryGoodBean> mlist = new ArrayList<CateGoryGoodBean>();
    List<CategoryBannerBean> bannerList = new ArrayList<>();
    public List<CategoryTwo> catetwolist = new ArrayList<CategoryTwo>();
    /**
     * The selected subcategory id, sent with every request and compared with each chip's id to
     * highlight it; null means no chip is selected.
     */
    String sec_cate_id;
    String cate_id;
    String title;
    /**
     * When this equals "shophome", finishUI opens MainActivity on the shop tab before finishing.
     */
    String intenttohome;
    HeaderGridView gv_shop;
    ShopCategoryAdapter adapter;
    //分类头部
    TextView categoryttle;
    TextView categorydes;
    ScrollGridView gv_category;
    CusConvenientBanner convenientBanner;

    CommonAdapter<CategoryTwo> categorttwoAdapter;

    /**
     * True once a response returned fewer goods than size, or no goods list; load-more then only
     * closes the indicator instead of requesting another page.
     */
    boolean isend;

    PtrClassicFrameLayout mPtrFrame;

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_newcotegory;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void findViewById() {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // CategoryEven only while this screen exists.
        EventBus.getDefault().register(this);
        intenttohome = getIntent().getStringExtra("intenttohome");
        cate_id = getIntent().getStringExtra("cate_id");
        title = getIntent().getStringExtra("title");
        keyword = getIntent().getStringExtra("keyword");
        tvtitle = (TextView) findViewById(R.id.title_name);
        // The initial subcategory selection is taken from the title extra; a chip whose id equals
        // it starts highlighted.
        sec_cate_id = title;
        tv_default = (TextView) findViewById(R.id.tv_default);
        activity_category = findViewById(R.id.activity_category);
        RelativeLayout ll_shopcart = (RelativeLayout) findViewById(R.id.ll_shopcart);
        ll_shopcart.setVisibility(View.VISIBLE);
        findViewById(R.id.title_left).setOnClickListener(this);
        ll_shopcart.setOnClickListener(this);
        title_shop_iv = (ImageView) findViewById(R.id.title_right_iv);
        title_shop_iv.setVisibility(View.VISIBLE);
        title_shop_iv.setOnClickListener(this);
        title_shop_iv.setBackgroundResource(R.mipmap.icon_share);
        title_right_tv = (TextView) findViewById(R.id.title_shop_tv);
        tv_default.setOnClickListener(this);
        tv_sale = (TextView) findViewById(R.id.tv_sale);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_sale.setOnClickListener(this);
        findViewById(R.id.ll_price).setOnClickListener(this);
        img_price = (ImageView) findViewById(R.id.img_price);
        web_nodata = (WebView) findViewById(R.id.web_nodata);
        nodata = (LinearLayout) findViewById(R.id.nodata);


        gv_shop = (HeaderGridView) findViewById(R.id.gv_shop);
        // The header is inflated without a parent and added to gv_shop below, so it scrolls with
        // the goods and is hidden whenever the grid is hidden.
        View headview = getLayoutInflater().inflate(R.layout.item_newcategorehead, null);


        categoryttle = (TextView) headview.findViewById(R.id.categorytitle);
        categorydes = (TextView) headview.findViewById(R.id.categorydes);
        gv_category = (ScrollGridView) headview.findViewById(R.id.gv_category);
        //赋值轮播动图
        convenientBanner = (CusConvenientBanner) headview.findViewById(R.id.convenientBanner);


        // The banner height is 0.56 of the screen width, truncated to int; for example, a width of
        // 1080 gives (int) 604.8 = 604 pixels.
        int width = ScreenUtils.getScreenWidth(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (width * 0.56));
        params.setMargins(0, 0, 0, 0);
        convenientBanner.setLayoutParams(params);


        view_line = headview.findViewById(R.id.view_line);
        // The header cells come before the goods in the grid's positions, which is why the
        // item-click handler below subtracts 2 from the position.
        gv_shop.addHeaderView(headview);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);

        adapter = new ShopCategoryAdapter(this);
        gv_shop.setAdapter(adapter);
        initRefreshView();
        gv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 maps to mlist index 0. An is_open value of 2 shows the IsOpenDialog
                // instead of opening the goods detail.
                if (StringUtils.ChangeInt(mlist.get(position - 2).is_open) == 2) {
                    IsOpenDialog.showMyDialog(NewCategoryActivity.this);
                } else {
                    Intent intent = new Intent(NewCategoryActivity.this, ShopDetailActivity.class);
                    intent.putExtra("shopid", mlist.get(position - 2).id);
                    startActivity(intent);
                }
            }
        });
        // This callback receives the adapter's own index, with no header offset, so it indexes
        // mlist directly.
        adapter.addCart(new ShopCategoryAdapter.AddCart() {
            @Override
            public void onclick(int position) {
                if (StringUtils.ChangeInt(mlist.get(position).is_open) == 2) {
                    IsOpenDialog.showMyDialog(NewCategoryActivity.this);
                } else {
                    // Goods with a positive sku_id open the detail screen, presumably so a spec
                    // can be picked there. Otherwise the item is added straight to the cart with
                    // its sku_id sent as text.
                    if (mlist.get(position).sku_id > 0) {
                        Intent intent = new Intent(NewCategoryActivity.this, ShopDetailActivity.class);
                        intent.putExtra("shopid", mlist.get(position).id);
                        startActivity(intent);
                    } else {
                        commitshocart(mlist.get(position).id + "", mlist.get(position).sku_id + "");
                    }
                }
            }
        });


        // The chip adapter works over catetwolist, which loadData refills from every response; the
        // chip whose id equals sec_cate_id gets the main color and selector background.
        categorttwoAdapter = new CommonAdapter<CategoryTwo>(NewCategoryActivity.this, catetwolist, R.layout.item_textview_category_two) {

            @Override
            public void convert(ViewHolder holder, final CategoryTwo item, int position) {


                holder.setText(R.id.item_tv, item.name);

                if (TextUtils.equals(sec_cate_id, item.id)) {

                    holder.setTextColor(R.id.item_tv, R.color.color_main);
                    holder.setBackgroundRes(R.id.item_tv, R.drawable.selector_regiest);

                } else {
                    holder.setTextColor(R.id.item_tv, R.color.text_black);
                    holder.setBackgroundRes(R.id.item_tv, R.color.white);

                }
                holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected chip clears the filter, and tapping another chip
                        // selects it; both restart paging at page 1 with a replacing load.
                        if (TextUtils.equals(sec_cate_id, item.id)) {
                            sec_cate_id = null;
                        } else {
                            sec_cate_id = item.id;
                        }
                        isrefresh = true;
                        page = 1;
                        loadData();
                        // Notifying right away restyles the chips before the server answers; the
                        // response will refresh them again.
                        categorttwoAdapter.notifyDataSetChanged();
                    }
                });

            }
        };
        gv_category.setAdapter(categorttwoAdapter);


    }

    @Override
    protected void onResume() {
        // The cart count is only fetched when the stored user info has a non-empty token.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
            getshopmoney();
        }
        super.onResume();
    }

    /**
     * Rebuilds the carousel from bannerList; loadData calls it only when a response carries
     * banners.
     */
    private void initBanner() {


        List<String> imgUrls = new ArrayList<>();
        for (CategoryBannerBean info : bannerList) {
            // A banner without an image still adds an empty entry, so the page index from
            // getCurrentItem keeps pointing at the matching bannerList element.
            if (!TextUtils.isEmpty(info.img_url))
                imgUrls.add(AppUtil.buildFileUrl(info.img_url));
            else
                imgUrls.add("");
        }

        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, imgUrls)
                .setPointViewVisible(true)
                .startTurning(5000);
        // Looping is turned on only with more than one banner; with exactly one image, manual
        // swiping is turned off as well.
        convenientBanner.setCanLoop(bannerList != null && bannerList.size() > 1);

        convenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator_focused, R.mipmap.ic_page_indicator})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        //设置是否能点击，如果图片只有一张的话不能点击，反之能点击
        if (imgUrls.size() == 1) {
            convenientBanner.setManualPageable(false);
        } else {
            convenientBanner.setManualPageable(true);
        }
        // The click reads the banner at the current page and replaces a null title with an empty
        // string before building the TypeIntentBean that TypeToIntent routes on.
        convenientBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerList.size() > 0) {


                    if (bannerList.get(convenientBanner.getCurrentItem()).title == null) {
                        bannerList.get(convenientBanner.getCurrentItem()).title = "";
                    }
                    TypeIntentBean typeIntentBean = new TypeIntentBean();

                    typeIntentBean.index_type = bannerList.get(convenientBanner.getCurrentItem()).index_type;
                    typeIntentBean.name = "商品分类";
                    typeIntentBean.title = bannerList.get(convenientBanner.getCurrentItem()).title;
                    typeIntentBean.url = bannerList.get(convenientBanner.getCurrentItem()).url;
                    TypeToIntent.totypeIntent(NewCategoryActivity.this, typeIntentBean, false);
                }
            }
        });
        // The library's item-click listener is also set; onItemClick builds the same
        // TypeIntentBean from the clicked position.
        convenientBanner.setOnItemClickListener(this);
    }

    String keyword;
    int sort;
    TextView tv_default;
    TextView tv_price;
    //已售
    TextView tv_sale;
    //价格
    ImageView img_price;
    LinearLayout nodata;
    WebView web_nodata;
    String sortby;
    TextView tvtitle;
    View activity_category;
    ImageView title_shop_iv;
    TextView title_right_tv;

    @Override
    protected void loadData() {
        showProgressDialog("");

        // Every request sends the stored community id along with cate_id, paging, keyword, the
        // subcategory filter and the sort settings, so any change to these fields takes effect on
        // the next call.
        ClassifyClient.getcate_idLite(PreferencesSecurity.getCommunityId(), cate_id, size, page, keyword, sec_cate_id, sortby, sort, new ResultSubscriber<BaseResultEntity<CategoryResult>>(new SubscriberListener<BaseResultEntity<CategoryResult>>() {
            @Override
            public void onNext(BaseResultEntity<CategoryResult> entity) {
                hideProgressDialog();
                if (entity.code == 0) {
                    // With size 30, a page of 30 goods leaves load-more enabled, while a page of
                    // 12 marks the end.
                    if (entity.data.goods != null && entity.data.goods.size() == size)
                        isend = false;
                    else
                        isend = true;

                    // Clearing happens only after a code 0 response, so a failed refresh leaves
                    // the previous goods on screen.
                    if (isrefresh)
                        mlist.clear();

                    // Banners are replaced only when the response contains some, so an empty or
                    // missing banner_album keeps the carousel from the earlier load.
                    if (entity.data.banner_album != null && entity.data.banner_album.size() > 0) {
                        bannerList.clear();
                        bannerList.addAll(entity.data.banner_album);
                        initBanner();
                    }
                    mlist.addAll(entity.data.goods);


                    // The subcategory list is replaced on every response, including load-more
                    // pages, and the divider line is shown only when chips exist.
                    catetwolist.clear();
                    //赋值分类
                    catetwolist.addAll(entity.data.category);


                    if (catetwolist.size() > 0) {
                        view_line.setVisibility(View.VISIBLE);
                    } else {
                        view_line.setVisibility(View.GONE);
                    }
                    categorttwoAdapter.notifyDataSetChanged();
                    // With no goods, either a web no-data page is shown through TypeToNodata with
                    // type 14 or the native nodata layout is shown, depending on isShowWeb. The
                    // grid is hidden in both cases, which also hides the header.
                    if (mlist.size() == 0) {
                        //没有商品时
                        if (TypeToNodata.getNodataIntance().isShowWeb(14, null)) {
                            nodata.setVisibility(View.GONE);


                            TypeToNodata.getNodataIntance().ToNodata(NewCategoryActivity.this, web_nodata, 14, null, true);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            web_nodata.setVisibility(View.GONE);
                        }
                        gv_shop.setVisibility(View.GONE);
                    } else {
                        nodata.setVisibility(View.GONE);
                        web_nodata.setVisibility(View.GONE);
                        gv_shop.setVisibility(View.VISIBLE);
                    }

                    // The header title, description and title bar text are set from every
                    // successful response.
                    categoryttle.setText(entity.data.title);
                    categorydes.setText(entity.data.desc);
                    tvtitle.setText(entity.data.name);
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                    // A successful response ends the pull-to-refresh state here; a failed code or
                    // an error ends it in its own branch.
                    if (mPtrFrame != null) {
                        mPtrFrame.refreshComplete();
                    }

                } else {
                    hideProgressDialog();
                    if (mPtrFrame != null) {
                        mPtrFrame.refreshComplete();
                    }
                    ToastManager.showMessage(NewCategoryActivity.this, entity.msg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("error", msg);
                hideProgressDialog();
                // A failed load-more moves page back, so the next pull-up asks for the same page
                // again; for example, if page 3 fails, page returns to 2 and the next load-more
                // requests 3.
                if (!isrefresh && page > 1) {
                    page--;
                }
                if (mPtrFrame != null) {
                    mPtrFrame.refreshComplete();
                }
            }
        }));

    }

    View view_line;

    @Override
    protected void setListener() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews() {

    }

    /**
     * Used by both the title back button and the back key; it reopens the shop home only for the
     * "shophome" entry and always finishes this activity.
     */
    @Override
    protected void finishUI() {
        Log.e("guanbi", "关闭");
        if (intenttohome != null && intenttohome.equals("shophome")) {
            Intent add = new Intent(this, MainActivity.class);
            add.putExtra("intenttype", "shopmain");
            startActivity(add);
        }

        finish();


    }

    /**
     * Only the back key is consumed (returns true), and it goes through finishUI so the shop home
     * return still happens; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishUI();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finishUI();
                break;

            case R.id.title_right_iv:
                // Shares this category as type 14 with cate_id, using activity_category as the
                // share's view.
                TypeToShare.TypeToShare(NewCategoryActivity.this, null, 14, cate_id, activity_category);
                break;
            case R.id.ll_shopcart:
                Intent intent = new Intent(NewCategoryActivity.this, ShopCartActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_default:
                //tv_default
                tv_default.setTextColor(getResources().getColorStateList(R.color.text_black));
                tv_sale.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                tv_price.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                sortby = null;
                isrefresh = true;
                page = 1;
                loadData();
                break;
            case R.id.tv_sale:
                tv_sale.setTextColor(getResources().getColorStateList(R.color.text_black));
                tv_default.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                tv_price.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                // Sorting by sales sends sortby "sell" and leaves sort as it is, so the last price
                // direction is still sent with the request.
                sortby = "sell";
                isrefresh = true;
                page = 1;
                loadData();
                break;
            case R.id.ll_price:
                tv_sale.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                tv_default.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                tv_price.setTextColor(getResources().getColorStateList(R.color.text_black));
                sortby = "price";
                isrefresh = true;
                page = 1;
                // Each tap on price flips sort between 0 and 1 and swaps the arrow icon.
                if (sort == 0) {
                    img_price.setImageResource(R.mipmap.ic_price1);
                    sort = 1;
                } else if (sort == 1) {
                    img_price.setImageResource(R.mipmap.ic_price2);
                    sort = 0;
                }

                loadData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to UMShareAPI so that share flows started from the share button get
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets up the pull gestures: pull-down reloads page 1, and pull-up loads the next page unless
     * isend is set.
     */
    private void initRefreshView() {
        // 下拉刷新
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isrefresh = true;
                page = 1;
                loadData();
                // A pull-down also refreshes the cart badge for a logged-in user.
                if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                    getshopmoney();
                }

            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (!isend) {
                    isrefresh = false;
                    page++;
                    loadData();
                } else {
                    // At the end of the data, the load-more indicator is closed at once, because
                    // loadData would otherwise be the one to close it.
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        //阻尼系数, 越大, 感觉下拉时越吃力
        mPtrFrame.setResistance(1.7f);
        // 触发刷新时移动的位置比例, 移动达到头部高度1.2倍时可触发刷新操作
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // 回弹到刷新高度所用时间
        mPtrFrame.setDurationToClose(200);
        //头部回弹时间
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh set to false, the refresh fires on release instead of as soon as
        // the pull passes the threshold.
        mPtrFrame.setPullToRefresh(false);
        //刷新时，保持内容不动，仅头部下移
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    /**
     * Called on the main thread by EventBus when a CategoryEven is posted; isclose finishes this
     * screen without the shop-home redirect that finishUI adds.
     */
    public void onEventMainThread(CategoryEven even) {
        if (even.isclose) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Updates the cart badge: counts from 1 to 98 are shown as the number, 99 or more as "99+",
     * and 0 or less hides the badge. For example, 42 shows "42" and 150 shows "99+".
     */
    public void getshopmoney() {


        HomeApiClient.getshopmoney("1", new ResultSubscriber<BaseResultEntity<ShopCartmoney>>(new SubscriberListener<BaseResultEntity<ShopCartmoney>>() {
            @Override
            public void onNext(BaseResultEntity<ShopCartmoney> entity) {

                Log.e("count111", entity.data._count + "ge");

                if (entity.data._count > 0) {
                    title_right_tv.setVisibility(View.VISIBLE);
                    Log.e("count111", entity.data._count + "ge");
                    if (entity.data._count < 99) {

                        title_right_tv.setText(entity.data._count + "");
                        Log.e("count11w", entity.data._count + "ge");
                    } else {
                        Log.e("count13333", entity.data._count + "ge");
                        title_right_tv.setText("99+");
                    }
                } else {
                    title_right_tv.setText(" ");
                    title_right_tv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("错误", msg);
            }
        }));
    }


    /**
     * Adds one unit of the goods to the cart; on success it shows a toast and reloads the badge
     * count, and failures are only logged.
     */
    private void commitshocart(String goods_id, String spec_id) {

        commitShopcartRequest request = new commitShopcartRequest();
        request.goods_id = goods_id;
        request.sku_id = spec_id;

        request.goods_num = "1";
        HomeApiClient.commitshocart(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> entity) {
                Log.e("dd", "加入成功");
                ToastManager.showMessage(NewCategoryActivity.this, "添加成功");
                getshopmoney();
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("错误", msg);
            }
        }));
    }

    /**
     * Banner item clicks from the carousel library; like the view click, a null title becomes an
     * empty string before it is routed through TypeToIntent.
     */
    @Override
    public void onItemClick(int position) {
        Log.e("ddddd", bannerList.get(position).index_type + "");

        if (bannerList.get(position).title == null) {
            bannerList.get(position).title = "";
        }
        TypeIntentBean builbeter = new TypeIntentBean();
        builbeter.index_type = bannerList.get(position).index_type;
        builbeter.name = "商品分类";
        builbeter.title = bannerList.get(position).title;


        builbeter.url = bannerList.get(position).url;
        TypeToIntent.totypeIntent(this, builbeter, false);

    }
}
