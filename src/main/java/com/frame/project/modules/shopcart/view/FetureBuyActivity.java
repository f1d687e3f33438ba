/*
 * Shows a paged, sortable list of pre-sale goods under an image banner, with pull-down refresh and
 * pull-up load-more. findViewById reads the intent extras, wires the title bar, the three sort
 * tabs and the list, installs the pull handlers and requests the banner. loadData fetches one page
 * using the shared fields page, size, sortby, sort and isrefresh, which the tabs and pull handlers
 * set just before each call. A reply either replaces mlist or appends to it, and isend records
 * whether a full page came back so that load-more can stop. The back key and the title's left
 * button both go through finishUI, while a CategoryEven with isclose set closes the screen
 * directly.
 */
package com.frame.project.modules.shopcart.view;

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
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.classify.adapter.FetureBuyAdapter;
import com.frame.project.modules.classify.api.apiclient.ClassifyClient;
import com.frame.project.modules.classify.model.CategoryEven;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.home.adapter.NetworkImageHolderView;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.NewsImageListBean;
import com.frame.project.modules.home.m.PressSellBean;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.home.util.IsOpenDialog;
import com.frame.project.modules.home.util.TypeToIntent;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.home.util.TypeToShare;
import com.frame.project.modules.home.v.CusConvenientBanner;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.AppUtil;
import com.libcore.util.ScreenUtils;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class FetureBuyActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {


    TextView tv_default, tv_sale, tv_price;
    /**
     * Price order flag that the price tab flips between 0 and 1; it starts at 0, so the first tap
     * sends 1 and shows ic_price1, and the next tap sends 0 with ic_price2.
     */
    int sort;
    ImageView img_price;
    /**
     * Null for the default order, "price" or "sell"; it is sent along with sort on every page
     * request.
     */
    String sortby;

    /**
     * Page number starting at 1; any refresh or tab change resets it to 1, load-more increments
     * it, and onError decrements it again after a failed load-more.
     */
    int page = 1;
    /**
     * Page size asked for; a reply with exactly this many items means another page may exist.
     */
    int size = 30;

    FetureBuyAdapter adapter;

    /**
     * True makes the next reply replace mlist; false makes it append. It is set before every
     * loadData call.
     */
    boolean isrefresh = true;
    /**
     * Set on each successful reply; pull-up requests a new page only while it is false.
     */
    boolean isend;

    PtrClassicFrameLayout mPtrFrame;
    /**
     * Rows collected across pages; list row p maps to mlist.get(p - 1) because the banner header
     * occupies row 0.
     */
    List<PressSellBean> mlist = new ArrayList<>();
    View activity_category;
    LinearLayout nodata;
    WebView web_nodata;

    String id;

    CusConvenientBanner convenientBanner; //顶部广告栏控件
    String keyword;
    List<NewsImageListBean> bannerList = new ArrayList<>();
    /**
     * A value of "shophome" makes finishUI open MainActivity before closing, and keeps this extra
     * from being passed on to the detail screen.
     */
    String intenttohome;
    ImageView title_shop_iv;

    @Override
    protected void handleIntent(Intent intent) {

    }


    @Override
    protected void initVariables() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_feturebuy;
    }

    @Override
    protected void findViewById() {
        MobclickAgent.onEvent(this, "showYuShow");
        // Paired with the unregister in onDestroy, so onEventMainThread receives events only while
        // the activity is alive.
        EventBus.getDefault().register(this);
        id = getIntent().getStringExtra("id");
        keyword = getIntent().getStringExtra("keyword");
        intenttohome = getIntent().getStringExtra("intenttohome");
        TextView tv = (TextView) findViewById(R.id.title_name);
        tv.setText("厝边预售");

        tv_default = (TextView) findViewById(R.id.tv_default);
        tv_default.setOnClickListener(this);
        tv_sale = (TextView) findViewById(R.id.tv_sale);
        findViewById(R.id.title_left).setOnClickListener(this);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_sale.setOnClickListener(this);
        findViewById(R.id.ll_price).setOnClickListener(this);
        activity_category = findViewById(R.id.activity_category);
        img_price = (ImageView) findViewById(R.id.img_price);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        web_nodata = (WebView) findViewById(R.id.web_nodata);

        ListView mlist_view = (ListView) findViewById(R.id.gv_shop);
        title_shop_iv = (ImageView) findViewById(R.id.title_right_iv);
        title_shop_iv.setVisibility(View.VISIBLE);
        title_shop_iv.setOnClickListener(this);
        title_shop_iv.setBackgroundResource(R.mipmap.icon_share);
        // The header is added before setAdapter, since older ListView versions accept header views
        // only before an adapter is set.
        View inflate = getLayoutInflater().inflate(R.layout.item_feturebuyheadview, null);
        convenientBanner = (CusConvenientBanner) inflate.findViewById(R.id.convenientBanner);
        mlist_view.addHeaderView(inflate);

        // The banner is as wide as the screen; on a 1080 px screen its height is (int) (0.56 *
        // 1080) = (int) 604.8 = 604 px.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        //广告栏高宽比0.56
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, (int) (0.56 * screenWidth));
        params.setMargins(0, 0, 0, 0);
        convenientBanner.setLayoutParams(params);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        mlist_view.setAdapter(adapter = new FetureBuyAdapter(this));
        initRefreshView();
        mlist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header. mlist.get(position - 1) therefore maps rows to items,
                // and position 0 is skipped.
                if (mlist != null && position >= 1 && mlist.size() >= position) {
                    // is_open is parsed to an int; a value of 2 shows a dialog instead of opening
                    // the goods page.
                    if (StringUtils.ChangeInt(mlist.get(position - 1).is_open) == 2) {
                        IsOpenDialog.showMyDialog(FetureBuyActivity.this);
                    } else {
                        Intent intent = new Intent(FetureBuyActivity.this, ShopDetailActivity.class);
                        intent.putExtra("url", mlist.get(position - 1).goods_url);
                        // TextUtils.equals is null-tolerant, so a missing intenttohome is still
                        // forwarded, as a null extra.
                        if (!TextUtils.equals("shophome", intenttohome)) {
                            intent.putExtra("intenttohome", intenttohome);
                        }
                        intent.putExtra("intenttype", 5);
                        startActivity(intent);

                    }
                }
            }
        });
        // The pull-down handler also calls this, so the banner is refreshed along with the list.
        loadBannerData();
    }


    /**
     * Replaces bannerList with the reply (it stays empty when data is null) and then rebuilds the
     * banner; on error the callback does nothing, so the previous banner stays.
     */
    private void loadBannerData() {
        HomeApiClient.getpresellBanner("6", new ResultSubscriber<BaseResultEntity<ArrayList<NewsImageListBean>>>(new SubscriberListener<BaseResultEntity<ArrayList<NewsImageListBean>>>() {
            @Override
            public void onNext(BaseResultEntity<ArrayList<NewsImageListBean>> data) {
                bannerList.clear();
                if (data.data != null) {
                    bannerList.addAll(data.data);
                }
                initBanner();
            }

            @Override
            public void onError(int code, String msg) {
            }
        }));
    }

    /**
     * One URL is added per banner entry, with an empty string when there is no image, so page
     * indexes always match bannerList indexes, which both click handlers rely on.
     */
    private void initBanner() {
        List<String> imgurl = new ArrayList<>();
        for (NewsImageListBean bean : bannerList) {
            if (!TextUtils.isEmpty(bean.image_url)) {
                imgurl.add(AppUtil.buildFileUrl(bean.image_url));
            } else {
                imgurl.add("");
            }

        }
        // Pages turn by themselves every 5000 ms; setCanLoop below allows wrap-around only when
        // there are at least two entries.
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, imgurl).setPointViewVisible(true).startTurning(5000);
        convenientBanner.setCanLoop(bannerList != null && bannerList.size() > 1);
        convenientBanner.setManualPageable(false);
        convenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator_focused, R.mipmap.ic_page_indicator}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // This overrides the earlier setManualPageable(false): swiping is disabled for exactly one
        // image and enabled otherwise, which includes an empty list.
        if (imgurl.size() == 1) {
            convenientBanner.setManualPageable(false);
        } else {
            convenientBanner.setManualPageable(true);
        }
        // getCurrentItem indexes bannerList directly; the size check means a click with no entries
        // does nothing.
        convenientBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerList.size() > 0) {
                    // A null title is replaced with "" in the stored entry itself, before it is
                    // copied into the TypeIntentBean.
                    if (bannerList.get(convenientBanner.getCurrentItem()).title == null) {
                        bannerList.get(convenientBanner.getCurrentItem()).title = "";
                    }
                    TypeIntentBean bean = new TypeIntentBean();
                    bean.index_type = bannerList.get(convenientBanner.getCurrentItem()).index_type;
                    bean.name = bannerList.get(convenientBanner.getCurrentItem()).name;
                    bean.title = bannerList.get(convenientBanner.getCurrentItem()).title;
                    bean.url = bannerList.get(convenientBanner.getCurrentItem()).url;
                    TypeToIntent.totypeIntent(FetureBuyActivity.this, bean, false);
                }
            }
        });
        //监听条目点击事件
        convenientBanner.setOnItemClickListener(this);
    }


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
     * Loads one page of pre-sale goods in the order that sortby and sort (set by the tabs) ask for.
     */
    @Override
    protected void loadData() {
        ClassifyClient.getPresellshopLite(size, page, sortby, sort, new ResultSubscriber<BaseResultEntity<ArrayList<PressSellBean>>>(new SubscriberListener<BaseResultEntity<ArrayList<PressSellBean>>>() {
            @Override
            public void onNext(BaseResultEntity<ArrayList<PressSellBean>> data) {
                // Code 0 is the success path; any other code shows the server's msg as a toast and
                // leaves mlist unchanged.
                if (data.code == 0) {
                    // A full page (30 items with the default size) keeps isend false; a shorter
                    // list or a null one sets it, so the next pull-up only closes the footer.
                    if (data.data != null && data.data.size() == size) {
                        isend = false;
                    } else {
                        isend = true;
                    }
                    // The list is cleared only on a refresh, so a load-more reply appends to the
                    // earlier pages.
                    if (isrefresh) {
                        mlist.clear();
                    }
                    // A null data.data adds nothing, so the empty view is shown below.
                    if (data.data != null) {
                        mlist.addAll(data.data);
                    }
                    // With no rows, TypeToNodata decides between its web page and the static empty
                    // layout, and the share icon is hidden; with rows, both empty views are hidden
                    // and the icon comes back.
                    if (mlist.size() == 0) {
                        if (TypeToNodata.getNodataIntance().isShowWeb(15, null)) {
                            nodata.setVisibility(View.GONE);
                            TypeToNodata.getNodataIntance().ToNodata(FetureBuyActivity.this, web_nodata, 15, null, true);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            web_nodata.setVisibility(View.GONE);
                        }
                        title_shop_iv.setVisibility(View.GONE);

                    } else {
                        web_nodata.setVisibility(View.GONE);
                        nodata.setVisibility(View.GONE);
                        title_shop_iv.setVisibility(View.VISIBLE);
                    }
                    // The adapter receives the same list instance on every reply and is then told
                    // to redraw.
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                    // The pull header or footer is closed here, on an error code and in onError.
                    if (mPtrFrame != null) {
                        mPtrFrame.refreshComplete();
                    }
                } else {
                    ToastManager.showMessage(FetureBuyActivity.this, data.msg);
                    if (mPtrFrame != null) {
                        mPtrFrame.refreshComplete();
                    }
                }

            }

            @Override
            public void onError(int code, String msg) {
                Log.e("error", msg);
                // A failed load-more gives back its page++, so the next pull-up asks for the same
                // page again; a failed refresh leaves page at 1.
                if (!isrefresh && page > 1) {
                    page--;
                }
                if (mPtrFrame != null) {
                    mPtrFrame.refreshComplete();
                }
            }
        }));
    }

    @Override
    protected void finishUI() {
        // When the screen was opened with "shophome", MainActivity is started with intenttype
        // "shopmain" before this activity finishes.
        if (intenttohome != null && intenttohome.equals("shophome")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intenttype", "shopmain");
            startActivity(intent);
        }
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_price:
                tv_sale.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                tv_default.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                tv_price.setTextColor(getResources().getColorStateList(R.color.text_black));
                sortby = "price";
                isrefresh = true;
                page = 1;
                // Only sort values 0 and 1 are handled; each tap flips the value, and the new
                // value is the one sent.
                if (sort == 0) {
                    img_price.setImageResource(R.mipmap.ic_price1);
                    sort = 1;
                } else if (sort == 1) {
                    img_price.setImageResource(R.mipmap.ic_price2);
                    sort = 0;
                }
                loadData();
                break;
            case R.id.title_left:
                finishUI();
                break;
            case R.id.title_right_iv:
                TypeToShare.TypeToShare(this, "6", 15, null, activity_category);
                break;
            case R.id.tv_default:
                tv_default.setTextColor(getResources().getColorStateList(R.color.text_black));
                tv_sale.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                tv_price.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                // The default tab clears sortby, but sort keeps its last price value and is still
                // sent.
                sortby = null;
                isrefresh = true;
                page = 1;
                loadData();
                break;
            case R.id.tv_sale:
                tv_sale.setTextColor(getResources().getColorStateList(R.color.text_black));
                tv_default.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                tv_price.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                sortby = "sell";
                isrefresh = true;
                page = 1;
                loadData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to UMShareAPI after the base handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down starts over from page 1 and reloads both the list and the banner.
                isrefresh = true;
                page = 1;
                loadData();
                loadBannerData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Once isend is set, the pull-up only closes the footer and sends no request.
                if (!isend) {
                    isrefresh = false;
                    page++;
                    loadData();
                } else {
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }
        });
        // Pull resistance is 1.7; the header has to be pulled to 1.2 times its height to trigger;
        // closing takes 200 ms, or 1000 ms for the header. With setPullToRefresh(false), refresh
        // starts on release, and the header stays visible while it runs.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * EventBus calls this on the main thread; it finishes the activity without going through
     * finishUI, so MainActivity is not opened.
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
     * Called by ConvenientBanner with a page index, which indexes bannerList the same way as the
     * banner's click listener does.
     */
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
        TypeToIntent.totypeIntent(FetureBuyActivity.this, bean, false);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the one that
        // first started the activity.
        setIntent(intent);
        onIntent(null);

    }

    /**
     * Only back is reported as consumed and runs finishUI; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishUI();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
