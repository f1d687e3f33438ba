/*
 * Shows the screen that follows a completed payment: it reads the cash amount and the 喵粮 count
 * from the launching Intent, prints them in a price label whose text size shrinks as the text
 * grows, then loads an ad banner and a paged grid of recommended goods. findViewById drives the
 * whole setup, wiring pull-up paging and starting both network requests, whose callbacks fill
 * bannerList and recommendList for the click handlers to index later. The load-more handler and
 * the getrecommend callbacks share the page, isend and isrefresh fields. The buttons lead to the
 * order list or the main screen and close this page.
 */
package com.frame.project.modules.myfavority.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.home.adapter.NetworkImageHolderView;
import com.frame.project.modules.home.adapter.RecommendAdapterThree;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.NewsImageListBean;
import com.frame.project.modules.home.m.RecommentList;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.home.m.commitShopcartRequest;
import com.frame.project.modules.home.util.IsOpenDialog;
import com.frame.project.modules.home.util.TypeToIntent;
import com.frame.project.modules.home.v.CusConvenientBanner;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.order.view.OrderActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.AppUtil;
import com.libcore.util.ScreenUtils;
import com.libcore.util.StringUtils;
import com.libcore.widget.ScrollGridView;
import com.libcore.widget.ToastManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：付款成功页面
 */

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    // 当前页
    int page = 1;
    // 每页数量
    int size = 30;
    // 是否已加载完全部数据
    boolean isend;
    // 是否是 刷新表格
    boolean isrefresh = true;
    // 下拉刷新用控件
    PtrClassicFrameLayout mPtrFrame;
    // 推荐商品
    List<RecommentList> recommendList = new ArrayList<>();
    // 推荐商品
    RecommendAdapterThree recommendadapter;
    // 暂无数据状态
    LinearLayout nodata;
    // 推荐商品的大布局
    RelativeLayout rl_shoprecommed;
    //type类型
    String type;
    // fragment管理器
    FragmentManager mFragmentManager;
    // 支付的钱数
    double price;
    /**
     * Filled from the "intenettype" extra, defaulting to 0 when the extra is absent.
     */
    int intenettype;
    //支付时使用的喵粮
    int intenrageNum;
    // 广告数据
    List<NewsImageListBean> bannerList = new ArrayList<>();
    // 广告控件
    CusConvenientBanner convenientBanner;

    @Override
    protected void initVariables() {

    }

    /**
     * Runs the whole page setup: it gathers views, reads the payment extras and starts the two
     * loads. The order matters because the getrecommend callbacks call mPtrFrame.refreshComplete
     * and recommendadapter.notifyDataSetChanged, so both must be assigned before getrecommend
     * runs.
     */
    @Override
    protected void findViewById() {
        ((TextView) findViewById(R.id.title_name)).setText("");
        ScrollGridView gv_favoirtes = (ScrollGridView)findViewById(R.id.gv_favoirtes);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);

        // Each extra falls back to its default when missing: type becomes null, and price and the
        // counts become 0, which sends the page into the cash-only branch below.
        type = getIntent().getStringExtra("type");
        price = getIntent().getDoubleExtra("price", 0);
        intenettype = getIntent().getIntExtra("intenettype", 0);
        intenrageNum = getIntent().getIntExtra("intenrageNum", 0);

        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        TextView tv_price1 = (TextView) findViewById(R.id.tv_price1);
        Log.e("price", price + "");
        //只用现金
        if (intenrageNum == 0) {
            // Taken whenever intenrageNum is 0, even if price is also 0, so the label shows the
            // formatted price alone and the companion label tv_price1 stays visible.
            String saveprice = StringUtils.save2(price);

            // Length ladder for the label: up to 6 characters keeps the layout's own size, 7 gives
            // 26, 8–9 give 22, 10–11 give 18 and 12 or more give 14. For example "1234.56" has 7
            // characters and gets size 26. The same ladder is repeated in all three branches, so a
            // change must be made in each.
            if (saveprice.length() > 6 && saveprice.length() < 8) {//7
                tv_price.setTextSize(26);
            } else if (saveprice.length() >= 8 && saveprice.length() < 10) {//9
                tv_price.setTextSize(22);
            } else if (saveprice.length() >= 10 && saveprice.length() < 12) {//11
                tv_price.setTextSize(18);
            } else if (saveprice.length() >= 12) {
                tv_price.setTextSize(14);
            }
            tv_price.setText(saveprice);
            tv_price1.setVisibility(View.VISIBLE);
        } else if (intenrageNum > 0 && price == 0) {//只有喵粮
            String saveprice = intenrageNum + "喵粮";
            if (saveprice.length() > 6 && saveprice.length() < 8) {//7
                tv_price.setTextSize(26);
            } else if (saveprice.length() >= 8 && saveprice.length() < 10) {//9
                tv_price.setTextSize(22);
            } else if (saveprice.length() >= 10 && saveprice.length() < 12) {//11
                tv_price.setTextSize(18);
            } else if (saveprice.length() >= 12) {
                tv_price.setTextSize(14);
            }
            tv_price.setText(saveprice);
            tv_price1.setVisibility(View.GONE);
        } else {//混合支付
            // Reached when intenrageNum is positive and price is nonzero, and also for a negative
            // count. A 5-character price plus "+" plus "100喵粮" makes 11 characters, so the size
            // becomes 18.
            String saveprice = StringUtils.save2(price) + "+" + intenrageNum + "喵粮";
            Log.e("money", saveprice);

            if (saveprice.length() > 6 && saveprice.length() < 8) {//7
                tv_price.setTextSize(26);
            } else if (saveprice.length() >= 8 && saveprice.length() < 10) {//9
                tv_price.setTextSize(22);
            } else if (saveprice.length() >= 10 && saveprice.length() < 12) {//11
                tv_price.setTextSize(18);
            } else if (saveprice.length() >= 12) {
                tv_price.setTextSize(14);
            }

            tv_price.setText(saveprice);
            tv_price1.setVisibility(View.VISIBLE);
        }
        nodata = (LinearLayout) findViewById(R.id.nodata);
        rl_shoprecommed = (RelativeLayout) findViewById(R.id.rl_shoprecommed);

        // 初始化下拉刷新设置
        initRefreshView();

        findViewById(R.id.look_order).setOnClickListener(this);
        findViewById(R.id.tv_toback_home).setOnClickListener(this);
        findViewById(R.id.title_left).setOnClickListener(this);
        convenientBanner = (CusConvenientBanner) findViewById(R.id.convenientBanner);

        // 广告高度为屏幕宽度的0.48倍
        int width = ScreenUtils.getScreenWidth(this);
        // The banner height is 0.48 of the screen width, truncated by the int cast: a width of
        // 1080 gives 518.4, which becomes 518.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, (int) (width * 0.48));
        linearParams.setMargins(0, 0, 0, 0);//这里分别是左上右下的边距
        convenientBanner.setLayoutParams(linearParams);

        // The adapter is created and assigned in the same expression, so recommendadapter is set
        // before the callback below and before getrecommend use it.
        gv_favoirtes.setAdapter(recommendadapter = new RecommendAdapterThree(this));
        recommendadapter.getCartMoney(new RecommendAdapterThree.GetMoney() {
            @Override
            public void onclick(int location) {
                // location is used directly as an index into recommendList. An item whose is_open
                // converts to 2 opens IsOpenDialog instead of the detail page; any other value
                // passes its id as the "shopid" extra.
                if (StringUtils.ChangeInt(recommendList.get(location).is_open) == 2) {
                    IsOpenDialog.showMyDialog(PaySuccessActivity.this);
                } else {
                    Intent intent2 = new Intent(PaySuccessActivity.this, ShopDetailActivity.class);
                    intent2.putExtra("shopid", recommendList.get(location).id);
                    startActivity(intent2);
                }
            }
        });

        // 获取推荐商品
        getrecommend();

        // The banner request runs independently of the recommendation request; either may finish
        // first, since they touch separate lists and views.
        loadBannerData();
    }

    /**
     * 获取广告
     */
    private void loadBannerData() {

        Log.e("type", type + "");
        // type is passed on as read, so it can be null. onError does nothing, which means a failed
        // request leaves the banner without pages.
        HomeApiClient.getpresellBanner(type, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<NewsImageListBean>>>() {

            @Override
            public void onNext(BaseResultEntity<ArrayList<NewsImageListBean>> model) {
                // Clearing first keeps bannerList equal to the latest response only. When data is
                // null, initBanner still runs with an empty list.
                bannerList.clear();
                if (model.data != null) {
                    bannerList.addAll(model.data);
                }
                initBanner();
            }

            @Override
            public void onError(int code, String msg) {

            }
        }));
    }

    /**
     * 初始化下拉刷新设置
     */
    private void initRefreshView() {
        // Pull-down refresh is turned off by always returning false from checkCanDoRefresh, so the
        // only gesture that does anything is pull-up to load more.
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Loading more is allowed only when the content can no longer scroll up, that is,
                // when the grid is at its bottom.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, header);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // 如果还有更多数据
                if (!isend) {
                    // isrefresh is switched off so the callback appends rather than replaces. page
                    // is raised before the request and lowered again in onError if it fails.
                    isrefresh = false;
                    page++;
                    loadData();
                    getrecommend();
                } else {
                    // With no further pages, the footer still has to be closed, or the frame would
                    // stay in its loading state.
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
    protected int initLayout() {
        return R.layout.activity_my_paysuccess;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    // 获取推荐商品！
    private void getrecommend() {
        // Requests size (30) items for the current page. The callback's own page parameter shadows
        // the field, which is why the field is reached through PaySuccessActivity.this.page.
        ApiConstant.getrecommend(page, size, "", 1, new ApiConstantCallback() {

            @Override
            public void onError(int errCode, String errMsg) {
                // The roll-back applies only in load-more mode, so a failed first load keeps page
                // at 1.
                if (!isrefresh) {
                    page--;
                }
                // 完成刷新
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onSuccess(int page, BaseResultEntity<ArrayList<RecommentList>> data) {
                // Only a full page counts as "maybe more". 30 items leave isend false, while 12
                // items or null data set it true, and later pulls then just close the footer.
                if (data.data != null && data.data.size() == size) {
                    isend = false;
                } else {
                    isend = true;
                }
                // isrefresh is true for the first load and is never set back to true after the
                // first pull-up. That first load, or any load of page 1, replaces the list, and
                // later pages are appended.
                if (isrefresh || PaySuccessActivity.this.page == 1) {
                    recommendList.clear();
                }
                if (data.data != null) {
                    recommendList.addAll(data.data);
                }
                // The whole recommendation block is hidden while the list is empty and shown again
                // once it has items.
                if (recommendList.size() == 0) {
                    rl_shoprecommed.setVisibility(View.GONE);
                } else {
                    rl_shoprecommed.setVisibility(View.VISIBLE);
                }
                recommendadapter.notifyDataSetChanged();
                // 完成刷新
                mPtrFrame.refreshComplete();
            }
        });
    }


    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void finishUI() {

    }

    /**
     * 加入购物车
     */

    private void commitshocart(String goods_id, String sku_id) {
        // The quantity is fixed at "1". Success shows a toast, and failure is only logged.
        commitShopcartRequest request = new commitShopcartRequest();
        request.goods_id = goods_id;
        request.sku_id = sku_id;
        request.goods_num = "1";
        HomeApiClient.commitshocart(request, new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {


            @Override
            public void onNext(BaseResultEntity<Object> model) {
                Log.e("dd", "加入成功");
                ToastManager.showMessage(PaySuccessActivity.this, "添加成功");
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("错误", msg);
            }
        }));
    }

    /**
     * 滚动图设置
     */
    private void initBanner() {
        // Builds one URL per banner, keeping "" where image_url is empty. Because of this, page
        // positions line up with bannerList indexes, which the click handlers below depend on.
        List<String> bannerUrlList = new ArrayList<>();
        for (NewsImageListBean b :
                bannerList) {
            if (!TextUtils.isEmpty(b.image_url)) {
                bannerUrlList.add(AppUtil.buildFileUrl(b.image_url));
            } else
                bannerUrlList.add("");
        }
        // Pages turn on their own every 5000 ms, and the indicator dots are shown.
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, bannerUrlList)
                .setPointViewVisible(true)
                .startTurning(5000);
        // Looping is enabled only when there are at least two banners.
        convenientBanner.setCanLoop(bannerList != null && bannerList.size() > 1);
        convenientBanner.setManualPageable(false);
        convenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator_focused, R.mipmap.ic_page_indicator})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // This overrides the earlier setManualPageable(false): swiping is off only for exactly one
        // URL, and an empty list leaves it on.
        if (bannerUrlList.size() == 1) {
            convenientBanner.setManualPageable(false);
        } else {
            convenientBanner.setManualPageable(true);
        }
        // A click on the whole view resolves the banner through getCurrentItem. The size check
        // stops it from indexing an empty list.
        convenientBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerList.size() > 0) {

                    // A null title is replaced by "" on the stored bean itself before it is copied
                    // into the intent bean.
                    if (bannerList.get(convenientBanner.getCurrentItem()).title == null) {
                        bannerList.get(convenientBanner.getCurrentItem()).title = "";
                    }
                    TypeIntentBean typeIntentBean = new TypeIntentBean();
                    typeIntentBean.index_type = bannerList.get(convenientBanner.getCurrentItem()).index_type;
                    typeIntentBean.name = bannerList.get(convenientBanner.getCurrentItem()).name;
                    typeIntentBean.title = bannerList.get(convenientBanner.getCurrentItem()).title;
                    typeIntentBean.url = bannerList.get(convenientBanner.getCurrentItem()).url;
                    TypeToIntent.totypeIntent(PaySuccessActivity.this, typeIntentBean);

                }
            }
        });
        // position comes from the banner's pages, which were built one per bannerList entry, so it
        // serves as a bannerList index.
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (bannerList.get(position).title == null) {
                    bannerList.get(position).title = "";
                }
                TypeIntentBean typeIntentBean = new TypeIntentBean();
                typeIntentBean.index_type = bannerList.get(position).index_type;
                typeIntentBean.name = bannerList.get(position).name;
                typeIntentBean.title = bannerList.get(position).title;
                typeIntentBean.url = bannerList.get(position).url;
                TypeToIntent.totypeIntent(PaySuccessActivity.this, typeIntentBean);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The order screen opens with "curitem" 2, and this page finishes so that Back does
            // not return to it.
            case R.id.look_order:
                Intent intent = new Intent(PaySuccessActivity.this, OrderActivity.class);
                intent.putExtra("curitem", 2);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_toback_home:
                // The main screen receives "intenttype" set to "shopmain", and this page then
                // finishes.
                Intent aintent = new Intent(PaySuccessActivity.this, MainActivity.class);
                aintent.putExtra("intenttype", "shopmain");
                startActivity(aintent);
                finish();
                break;
            case R.id.title_left://返回
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key only finishes this page; other keys reach the default handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                // Returning true consumes the key, so the base Activity does not run its own back
                // handling as well.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
