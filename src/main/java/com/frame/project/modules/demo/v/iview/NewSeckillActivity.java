/*
 * Shows timed sale activities as a horizontal strip, with a strip of price levels for the selected
 * activity, a countdown, a banner and a product list requested 30 items per page. loaddata fetches
 * activities, banners, server time and kill_data, then picks the selected activity: the one held
 * before a refresh, the one the server marks in kill_data, or the one at clickpos. It then sets
 * the countdown and calls getseckilllist for the chosen price level. Taps on either strip change
 * activityId, price_level and price_levelId and reload page 1; pull-down reloads everything,
 * pull-up loads the next page. The fields clickpos, activityId, price_levelId, isrefresh and page
 * carry selection and paging state between these callbacks, and every countdown that finishes
 * calls loaddata again.
 */
package com.frame.project.modules.demo.v.iview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.demo.adapter.SeckilDataAdapter;
import com.frame.project.modules.demo.adapter.SeckilTimeAdapter;
import com.frame.project.modules.home.adapter.NetworkImageHolderView;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.NewsImageListBean;
import com.frame.project.modules.home.m.SeckillList;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.home.util.CommentLoad;
import com.frame.project.modules.home.util.IsOpenDialog;
import com.frame.project.modules.home.util.SeckillCountDownUtil1;
import com.frame.project.modules.home.util.TypeToIntent;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.home.util.TypeToShare;
import com.frame.project.modules.home.v.CusPtrClassicFrameLayout;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.shopcart.model.NewSeckillResult;
import com.frame.project.modules.shopcart.model.PriceLevel;
import com.frame.project.modules.shopcart.model.SeckillDate;
import com.frame.project.modules.shopcart.view.NewSeckillFragment;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.AppUtil;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.frame.project.widget.MyScrollView;
import com.libcore.util.ScreenUtils;
import com.libcore.util.StringUtils;
import com.libcore.widget.ScrollListView;
import com.libcore.widget.ToastManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own scroll view to pin the tab bar, to banner item clicks and to title-bar
 * clicks; every network callback writes to the shared fields below and then redraws the adapters.
 */
public class NewSeckillActivity extends BaseActivity implements MyScrollView.OnScrollListener, OnItemClickListener, View.OnClickListener {
    /**
     * Pull-to-refresh container; each network callback calls refreshComplete on it, on success and
     * on error alike, so the header or footer always closes.
     */
    CusPtrClassicFrameLayout mPtrFrame;
    /**
     * Activities from the last loaddata response, in server order; filled by addAll from
     * result.data.activity in the same callback, so clickpos indexes both lists at once.
     */
    List<SeckillDate> seckilldatalist = new ArrayList<>();
    /**
     * Price levels of the selected activity, shown by the second strip; replaced whenever the
     * selected activity changes.
     */
    List<PriceLevel> seckilltimelist = new ArrayList<>();
    /**
     * Countdown helper taken from SeckillCountDownUtil1.getInstance(); removeCallBack is called on
     * the current one before each new countdown starts and in onDestroy.
     */
    SeckillCountDownUtil1 countDown1;
    /**
     * Id of the selected activity; after a refresh loaddata searches the new list for this id so
     * the same activity stays selected.
     */
    String activityId;
    RecyclerView hlv_seckildata, hlv_seckiltime;
    SeckilDataAdapter seckildataadapter;
    SeckilTimeAdapter seckiltimeadapter;
    private LinearLayoutManager mLayoutManager, mLayoutManager1;
    TextView tv_hour1, tv_minute1, tv_second1, tv_time;
    View activity_new_seckill;
    int k;
    LinearLayout ll_top, ll_seckillmove, nodata;
    ConvenientBanner convenientBanner;
    /**
     * Last scrollY seen by onScroll; the strip click handlers compare it with the pin threshold to
     * decide whether to scroll the page back up.
     */
    int removey;
    /**
     * Index of the selected activity in seckilldatalist; a plain reload resets it to 0 when the
     * list has shrunk below it.
     */
    int clickpos = 0;
    /**
     * isfirst turns true once getisfirstdata has run with a non-empty list, after which plain
     * loads keep clickpos; isckick blocks a second share tap until a CommentLoad event with loaded
     * set clears it.
     */
    boolean isfirst, isckick;

    /**
     * Server time in seconds, either taken from a response or rebuilt from the device clock plus
     * addtime.
     */
    public long system_time;
    MyScrollView sl_move;

    WebView web_nodata;
    ImageView title_shop_iv;
    /**
     * Bottom edge of the banner in pixels, read when the window gains focus; ll_top is never laid
     * out above this line.
     */
    private int picBottom;
    /**
     * When isrefresh is true the next product page replaces seckillListgood instead of being
     * appended to it.
     */
    boolean torefresh, isrefresh;
    int clicktimepos = 0;
    private List<NewSeckillFragment> mFragments = new ArrayList<>();
    List<String> mlist = new ArrayList<>();
    List<NewsImageListBean> bannerList = new ArrayList<>();
    String intenttohome;
    /**
     * page is 1-based; size is both the page size sent to the server and the test for the last
     * page.
     */
    int page = 1, size = 30;
    LinearLayout ll_time;
    ScrollListView sc_seckill;
    /**
     * Products of the selected price level, shared with seckiladapter; cleared only when a refresh
     * page arrives.
     */
    public List<SeckillList> seckillListgood = new ArrayList<>();
    /**
     * Level whose products are listed; getseckilllist sends its activity_id and price_level, and
     * only closes the refresh when it is null.
     */
    PriceLevel price_level;
    /**
     * price_level value of the level last tapped in the time strip; loaddata looks for a level
     * with this value to restore the selection after a refresh. While it is still null no level
     * matches and the first level is chosen.
     */
    String price_levelId;
    Handler mHandler;
    CommonAdapter<SeckillList> seckiladapter;
    /**
     * Set when a page returns fewer than size items or no data; pull-up then only closes the
     * footer.
     */
    boolean isend;
    boolean iscompetelaod;
    /**
     * Offset of server time over device time in seconds, e.g. server 1000 and device 990 give 10;
     * strip clicks add it to the device clock to get server time without a request.
     */
    long addtime;

    @Override
    protected int initLayout() {
        return R.layout.activity_new_seckill;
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
    protected void findViewById() {

    }

    /**
     * Binds views, builds the product adapter and both horizontal strips, starts the first
     * loaddata, then wires strip and product clicks. Registration with EventBus comes first and is
     * undone in onDestroy.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // MobclickAgent.onEvent records the showMiaoSha analytics event each time the screen is
        // created.
        MobclickAgent.onEvent(this, "showMiaoSha");
        activity_new_seckill = findViewById(R.id.activity_new_seckill);
        // intenttohome decides where finishUI returns to and is forwarded to product details.
        intenttohome = getIntent().getStringExtra("intenttohome");
        mPtrFrame = (CusPtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        TextView txt_can = (TextView) findViewById(R.id.title_name);
        txt_can.setText("厝边秒杀");
        sc_seckill = (ScrollListView) findViewById(R.id.sc_seckill);
        findViewById(R.id.title_left).setOnClickListener(this);
        title_shop_iv = (ImageView) findViewById(R.id.title_right_iv);
        title_shop_iv.setVisibility(View.VISIBLE);
        title_shop_iv.setOnClickListener(this);
        title_shop_iv.setBackgroundResource(R.mipmap.icon_share);

        // nodata, web_nodata, convenientBanner, ll_seckillmove and ll_top are switched together by
        // loaddata depending on whether any activity came back.
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        web_nodata = (WebView) findViewById(R.id.web_nodata);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        ll_seckillmove = (LinearLayout) findViewById(R.id.ll_seckillmove);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        // Product rows bind from seckillListgood. tv_price2, view_last and img_noshop1 get their
        // visibility set on every path below, so a recycled row cannot keep the state of the item
        // it showed before.
        seckiladapter = new CommonAdapter<SeckillList>
                (NewSeckillActivity.this, seckillListgood, R.layout.item_newseckill) {
            @Override
            public void convert(ViewHolder helper, SeckillList item, int position) {
                ImageView shopImage = helper.getView(R.id.img_pressell);
                TextView shopbuy = helper.getView(R.id.tv_tubuy);
                // A failed image load shows ic_yugou_default; Glide keeps the source image in its
                // disk cache.
                Glide.with(NewSeckillActivity.this).load(item.promotion_image_url).error(R.mipmap.ic_yugou_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(shopImage);
                helper.setText(R.id.tv_name, item.title);
                helper.setText(R.id.tv_des, item.shop_goods_tag);
                // config.price is shown on every row, formatted by StringUtils.save2 after a yuan
                // sign.
                helper.setText(R.id.tv_price1, "¥" + StringUtils.save2(item.config.price));
                // Market price shows only when present and non-zero: empty text hides it with
                // GONE, 0 keeps its space with INVISIBLE, and a parsable value such as 12.5 is
                // shown formatted by StringUtils.save2. Text that fails to parse is set but
                // hidden.
                if (TextUtils.isEmpty(item.market_price)) {
                    helper.setVisible(R.id.tv_price2, View.GONE);
                } else {
                    try {
                        double dType = Double.parseDouble(getItem(position).market_price);
                        if (dType == 0) {
                            helper.setVisible(R.id.tv_price2, View.INVISIBLE);
                        } else {
                            helper.setText(R.id.tv_price2, "¥" + StringUtils.save2(dType));
                            helper.setVisible(R.id.tv_price2, View.VISIBLE);

                        }
                    } catch (Exception e) {
                        helper.setText(R.id.tv_price2, "¥" + getItem(position).market_price);
                        helper.setVisible(R.id.tv_price2, View.GONE);
                    }

                }
                // The strike-through is applied to tv_price2 whatever its visibility.
                helper.setDelLine(R.id.tv_price2);
                // The first row hides view_last; every later row shows it.
                if (position == 0) {
                    helper.setVisible(R.id.view_last, View.GONE);
                } else {
                    helper.setVisible(R.id.view_last, View.VISIBLE);
                }
                // is_open equal to 2 marks the row with the isnoopen image and skips the status
                // button styling; the same value makes a product tap open IsOpenDialog instead of
                // details.
                if (StringUtils.ChangeInt(getItem(position).is_open) == 2) {
                    helper.setVisible(R.id.img_noshop1, View.VISIBLE);
                    helper.setImageResource(R.id.img_noshop1, R.mipmap.isnoopen);
                } else {
                    // Status 2 gets its own button text, statuses 1, 3 and 4 share another, and
                    // all four use the same background; other statuses leave the button as the
                    // recycled row had it.
                    if (item.status == 1) {
                        shopbuy.setText("去看看");
                        shopbuy.setBackgroundResource(R.drawable.btn_tofeturebuy);
                    } else if (item.status == 2) {
                        shopbuy.setText("马上抢");
                        shopbuy.setBackgroundResource(R.drawable.btn_tofeturebuy);
                    } else if (item.status == 3) {
                        shopbuy.setText("去看看");
                        shopbuy.setBackgroundResource(R.drawable.btn_tofeturebuy);
                    }
                    // Status 4 also overlays the out-of-stock image; any other status hides the
                    // overlay.
                    if (item.status == 4) {
                        shopbuy.setText("去看看");
                        shopbuy.setBackgroundResource(R.drawable.btn_tofeturebuy);
                        helper.setVisible(R.id.img_noshop1, View.VISIBLE);
                        helper.setImageResource(R.id.img_noshop1, R.mipmap.ic_seckillnostock);
                    } else {
                        helper.setVisible(R.id.img_noshop1, View.GONE);
                    }

                }

            }
        };
        // sl_move reports each scroll to onScroll, which keeps ll_top pinned.
        sl_move = (MyScrollView) findViewById(R.id.sl_move);
        sc_seckill.setAdapter(seckiladapter);
        sl_move.setOnScrollListener(this);
        // Every global layout of the refresh frame replays onScroll with the current scroll
        // position, so ll_top is pinned again after a layout pass puts it back at its laid-out
        // place.
        findViewById(R.id.rotate_header_list_view_frame).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScroll(sl_move.getScrollY());
            }
        });
        hlv_seckildata = (RecyclerView) findViewById(R.id.hlv_seckildata);
        hlv_seckiltime = (RecyclerView) findViewById(R.id.hlv_seckiltime);
        tv_hour1 = (TextView) findViewById(R.id.tv_hour);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_minute1 = (TextView) findViewById(R.id.tv_minute);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);

        tv_second1 = (TextView) findViewById(R.id.tv_second);
        // Both strips are horizontal lists; their layout managers are kept in fields so the click
        // handlers can ask which items are first and last visible.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        hlv_seckildata.setLayoutManager(mLayoutManager);
        seckildataadapter = new SeckilDataAdapter(NewSeckillActivity.this, seckilldatalist);
        hlv_seckildata.setAdapter(seckildataadapter);
        mLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        hlv_seckiltime.setLayoutManager(mLayoutManager1);
        seckiltimeadapter = new SeckilTimeAdapter(NewSeckillActivity.this, seckilltimelist);
        hlv_seckiltime.setAdapter(seckiltimeadapter);
        initRefreshView();
        // The first load runs with isrefresh and isfirst both false, so loaddata picks the
        // activity through getisfirstdata.
        loaddata();

        // Activity strip tap: selects activity pos, shows its price levels with the first one
        // chosen, loads page 1 of its products and restarts the countdown for its status.
        seckildataadapter.setkilldataonitemclick(new SeckilDataAdapter.SeckilDataInemOnclick() {
            @Override
            public void onclick(int pos) {
                int moveToPosition = mLayoutManager.findFirstVisibleItemPosition();
                int n = mLayoutManager.findLastVisibleItemPosition();
                // Tapping the first visible activity scrolls the strip left by a quarter of the
                // display width, e.g. 270 px on a 1080 px display, to bring earlier items into
                // view.
                if (pos == moveToPosition) {
                    WindowManager wm = getWindowManager();
                    int width = wm.getDefaultDisplay().getWidth();
                    hlv_seckildata.smoothScrollBy(-width / 4, 0);
                }
                // The product list returns to its first row before the new products arrive.
                sc_seckill.setSelection(0);


                // The pin threshold is half of screen width times 1.7777; at 1080 px that is
                // 959.958, cast to 959. The page is scrolled back only when it sits further down
                // than that.
                if (removey > ScreenUtils.getScreenWidth(NewSeckillActivity.this) * 1.7777 / 2) {
                    sl_move.smoothScrollTo(0, (int) (ScreenUtils.getScreenWidth(NewSeckillActivity.this) * 1.7777 / 2));
                }
                // Price levels are swapped and the time strip reset to index 0 before any request,
                // so the strip matches the new activity even if the product request fails.
                seckilltimelist.clear();
                isrefresh = true;
                seckilltimelist.addAll(seckilldatalist.get(pos).price_level);
                seckiltimeadapter.notifyDataSetChanged();
                activityId = seckilldatalist.get(pos).id;
                seckiltimeadapter.settimepos(0);
                hlv_seckildata.offsetChildrenVertical(80);
                // With no price levels, price_level keeps its old value and no product request is
                // made.
                if (seckilldatalist.get(pos).price_level.size() > 0) {

                    price_level = seckilldatalist.get(pos).price_level.get(0);
                    isrefresh = true;
                    page = 1;
                    getseckilllist();


                }


                // Status 1 counts down to start_time, status 2 to end_time, status 3 hides the
                // timer, and any other status leaves the timer as it was. Server time is device
                // seconds plus addtime, e.g. device 990 plus 10 gives 1000, so a start_time of
                // 1300 gives a 300 second countdown.
                if (seckilldatalist.get(pos).status == 1) {
                    long endtime = seckilldatalist.get(pos).start_time;
                    if (countDown1 != null) {
                        countDown1.removeCallBack();
                    }
                    system_time = System.currentTimeMillis() / 1000 + addtime;
                    countDown1 = SeckillCountDownUtil1.getInstance();
                    countDown1.startCountingDown(tv_hour1, tv_second1,
                            tv_minute1, endtime - system_time, System.currentTimeMillis() / 1000, new SeckillCountDownUtil1.OnCountDownListener() {

                                @Override
                                public void onStart() {
                                    ll_time.setVisibility(View.VISIBLE);
                                    tv_time.setText("距离秒杀开始还有:");
                                }

                                @Override
                                public void onFinish() {
                                    // When a countdown ends, the whole screen reloads so statuses
                                    // and timers come from the server again.
                                    loaddata();
                                }

                            });

                } else if (seckilldatalist.get(pos).status == 2) {
                    long endtime = seckilldatalist.get(pos).end_time;
                    if (countDown1 != null) {
                        countDown1.removeCallBack();
                    }
                    system_time = System.currentTimeMillis() / 1000 + addtime;
                    Log.e("计时器", "" + (endtime - system_time));
                    countDown1 = SeckillCountDownUtil1.getInstance();

                    countDown1.startCountingDown(tv_hour1, tv_second1,
                            tv_minute1, (endtime - system_time), System.currentTimeMillis() / 1000, new SeckillCountDownUtil1.OnCountDownListener() {

                                @Override
                                public void onStart() {
                                    ll_time.setVisibility(View.VISIBLE);
                                    tv_time.setText("距离秒杀结束还有:");
                                }

                                @Override
                                public void onFinish() {
                                    loaddata();
                                }

                            });
                } else if (seckilldatalist.get(pos).status == 3) {
                    ll_time.setVisibility(View.GONE);
                    tv_time.setText("秒杀已结束");
                }
            }
        });

        // Price level strip tap: selects level pos, keeps its price_level value in price_levelId
        // for later refreshes, and reloads page 1 of its products.
        seckiltimeadapter.setkilldataonitemclick(new SeckilTimeAdapter.SeckilTimeInemOnclick() {
            @Override
            public void onclick(int pos) {
                int moveToPosition = mLayoutManager1.findFirstVisibleItemPosition();

                int n = mLayoutManager1.findLastVisibleItemPosition();
                // Tapping the last visible level scrolls right by a quarter of the display width
                // and tapping the first scrolls left; when one item is both first and last
                // visible, both scrolls are issued.
                if (pos == n) {
                    WindowManager wm = getWindowManager();
                    int width = wm.getDefaultDisplay().getWidth();
                    hlv_seckiltime.smoothScrollBy(width / 4, 0);
                }

                if (pos == moveToPosition) {
                    WindowManager wm = getWindowManager();
                    int width = wm.getDefaultDisplay().getWidth();
                    hlv_seckiltime.smoothScrollBy(-width / 4, 0);
                }
                sc_seckill.setSelection(0);
                if (removey > ScreenUtils.getScreenWidth(NewSeckillActivity.this) * 1.7777 / 2) {
                    sl_move.smoothScrollTo(0, (int) (ScreenUtils.getScreenWidth(NewSeckillActivity.this) * 1.7777 / 2));
                }
                price_level = seckilltimelist.get(pos);
                // price_levelId is set only here, so a refresh restores a level only after the
                // user has tapped one.
                price_levelId = seckilltimelist.get(pos).price_level;
                isrefresh = true;
                page = 1;
                getseckilllist();
            }
        });

        // Product tap: closed shops with is_open 2 get IsOpenDialog; others open
        // ShopDetailActivity with the id, the iseckill marker and the url.
        sc_seckill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (StringUtils.ChangeInt(seckillListgood.get(position).is_open) == 2) {
                    IsOpenDialog.showMyDialog(NewSeckillActivity.this);
                } else {
                    Intent i = new Intent(NewSeckillActivity.this, ShopDetailActivity.class);
                    // intenttohome is forwarded unless it is shophome, so the detail screen does
                    // not receive the value that makes this screen's finishUI open MainActivity.
                    if (!TextUtils.equals("shophome", intenttohome)) {
                        i.putExtra("intenttohome", intenttohome);
                    }
                    i.putExtra("shopid", seckillListgood.get(position).id);
                    i.putExtra("iseckill", "iseckill");
                    String url = seckillListgood.get(position).url;
                    // A url without a question mark gets one appended, e.g. /goods/5 becomes
                    // /goods/5?; a null url is passed on as null.
                    if (url != null && !url.contains("?")) {
                        url = url + "?";
                    }
                    i.putExtra("url", url);
                    Log.e("url", "" + seckillListgood.get(position).url);
                    Log.e("id", seckillListgood.get(position).id + "");
                    NewSeckillActivity.this.startActivity(i);
                }
            }
        });


    }

    /**
     * Fetches activities, banners, server time and kill_data, then chooses the selected activity
     * in one of three ways: after a refresh it looks up activityId, on the first load it uses
     * getisfirstdata, and later plain loads keep clickpos. Each path sets the price level and in
     * most branches calls getseckilllist for page 1. Called by initViews, by pull-down and by
     * every finished countdown.
     */
    public void loaddata() {
        k = 0;
        HomeApiClient.newseckill(new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<NewSeckillResult>>() {
            @Override
            public void onNext(BaseResultEntity<NewSeckillResult> result) {
                // The old list is cleared even when the response has no activities, so an empty
                // response leads to the empty state below.
                seckilldatalist.clear();
                if (result.data.activity != null && result.data.activity.size() > 0) {
                    seckilldatalist.addAll(result.data.activity);
                }
                // With activities, all content sections and the share icon show; without, either
                // the web empty page for type 13 or the plain nodata view shows, and the content
                // sections and share icon hide.
                if (seckilldatalist.size() > 0) {
                    nodata.setVisibility(View.GONE);
                    web_nodata.setVisibility(View.GONE);
                    convenientBanner.setVisibility(View.VISIBLE);
                    ll_seckillmove.setVisibility(View.VISIBLE);
                    ll_top.setVisibility(View.VISIBLE);
                    title_shop_iv.setVisibility(View.VISIBLE);
                } else {
                    if (TypeToNodata.getNodataIntance().isShowWeb(13, null)) {
                        nodata.setVisibility(View.GONE);
                        TypeToNodata.getNodataIntance().ToNodata(NewSeckillActivity.this, web_nodata, 13, null, true);
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        web_nodata.setVisibility(View.GONE);
                    }
                    convenientBanner.setVisibility(View.GONE);
                    ll_seckillmove.setVisibility(View.GONE);
                    ll_top.setVisibility(View.GONE);
                    title_shop_iv.setVisibility(View.GONE);
                }
                // The refresh header closes here, before any product request; getseckilllist
                // closes it again when its own result arrives.
                mPtrFrame.refreshComplete();

                Log.e("activityIdjiazai", activityId + "");

                // Refresh path: find the previously selected activity by id; i1 counts matches and
                // stays 0 if that activity is gone from the new list.
                if (isrefresh) {
                    int i1 = 0;
                    for (int i = 0; i < seckilldatalist.size(); i++) {

                        if (TextUtils.equals(activityId, seckilldatalist.get(i).id)) {
                            i1++;
                            clickpos = i;
                            seckildataadapter.setpos(clickpos);
                            Log.e("", "" + clickpos);
                            // For a restored activity that has not started, server time replaces
                            // system_time and addtime is recomputed, e.g. server 1000 with device
                            // 990 gives 10. A remaining time of zero or less starts no countdown
                            // and leaves the timer views as they were.
                            if (seckilldatalist.get(clickpos).status == 1) {
                                seckilltimelist.clear();
                                seckilltimelist.addAll(seckilldatalist.get(clickpos).price_level);
                                long endtime = result.data.activity.get(clickpos).start_time;
                                if (countDown1 != null) {
                                    countDown1.removeCallBack();
                                }
                                system_time = result.data.system_time;
                                addtime = system_time - System.currentTimeMillis() / 1000;
                                countDown1 = SeckillCountDownUtil1.getInstance();

                                if ((endtime - system_time) <= 0) {
                                } else {
                                    countDown1.startCountingDown(tv_hour1, tv_second1,
                                            tv_minute1, (endtime - system_time), System.currentTimeMillis() / 1000, new SeckillCountDownUtil1.OnCountDownListener() {

                                                @Override
                                                public void onStart() {
                                                    ll_time.setVisibility(View.VISIBLE);
                                                    tv_time.setText("距离秒杀开始还有:");
                                                }

                                                @Override
                                                public void onFinish() {
                                                    loaddata();
                                                }

                                            });
                                }


                                // Keeps the level the user had tapped: the first level whose
                                // price_level equals price_levelId is reselected in the strip and
                                // its page 1 loaded.
                                for (int i2 = 0; i2 < seckilldatalist.get(clickpos).price_level.size(); i2++) {
                                    if (seckilldatalist.get(clickpos).price_level.get(i2).price_level.equals(price_levelId)) {
                                        seckiltimeadapter.settimepos(i2);
                                        price_level = seckilldatalist.get(clickpos).price_level.get(i2);
                                        isrefresh = true;
                                        page = 1;
                                        getseckilllist();

                                        return;
                                    }

                                }

                                // If no level matches, the first level is used. An activity with
                                // an empty price_level list leaves no level selected.
                                price_level = seckilldatalist.get(clickpos).price_level.isEmpty() ? null : seckilldatalist.get(clickpos).price_level.get(0);
                                seckiltimeadapter.settimepos(0);
                                isrefresh = true;
                                page = 1;
                                getseckilllist();

                            } else if (seckilldatalist.get(i).status == 2) {
                                seckilltimelist.clear();
                                seckilltimelist.addAll(seckilldatalist.get(clickpos).price_level);
                                long endtime = result.data.activity.get(clickpos).end_time;
                                if (countDown1 != null) {
                                    countDown1.removeCallBack();
                                }
                                system_time = result.data.system_time;
                                addtime = system_time - System.currentTimeMillis() / 1000;
                                Log.e("计时器", "" + (endtime - system_time));
                                countDown1 = SeckillCountDownUtil1.getInstance();
                                if ((endtime - system_time) <= 0) {
                                } else {
                                    countDown1.startCountingDown(tv_hour1, tv_second1,
                                            tv_minute1, (endtime - system_time), System.currentTimeMillis() / 1000, new SeckillCountDownUtil1.OnCountDownListener() {

                                                @Override
                                                public void onStart() {
                                                    ll_time.setVisibility(View.VISIBLE);
                                                    tv_time.setText("距离秒杀结束还有:");
                                                }

                                                @Override
                                                public void onFinish() {
                                                    loaddata();
                                                }

                                            });
                                }
                                for (int i2 = 0; i2 < seckilldatalist.get(clickpos).price_level.size(); i2++) {
                                    if (seckilldatalist.get(clickpos).price_level.get(i2).price_level.equals(price_levelId)) {
                                        seckiltimeadapter.settimepos(i2);
                                        price_level = seckilldatalist.get(clickpos).price_level.get(i2);
                                        isrefresh = true;
                                        page = 1;
                                        getseckilllist();
                                        return;

                                    }

                                }
                                price_level = seckilldatalist.get(clickpos).price_level.isEmpty() ? null : seckilldatalist.get(clickpos).price_level.get(0);
                                seckiltimeadapter.settimepos(0);

                                isrefresh = true;
                                page = 1;
                                getseckilllist();
                            } else if (seckilldatalist.get(clickpos).status == 3) {

                                seckilltimelist.clear();
                                seckilltimelist.addAll(seckilldatalist.get(clickpos).price_level);
                                system_time = result.data.system_time;
                                addtime = system_time - System.currentTimeMillis() / 1000;

                                ll_time.setVisibility(View.GONE);
                                tv_time.setText("秒杀已结束");
                                for (int i2 = 0; i2 < seckilldatalist.get(clickpos).price_level.size(); i2++) {
                                    if (seckilldatalist.get(clickpos).price_level.get(i2).price_level.equals(price_levelId)) {
                                        seckiltimeadapter.settimepos(i2);
                                        price_level = seckilldatalist.get(clickpos).price_level.get(i2);
                                        isrefresh = true;
                                        page = 1;
                                        getseckilllist();

                                        return;
                                    }

                                }
                                price_level = seckilldatalist.get(clickpos).price_level.isEmpty() ? null : seckilldatalist.get(clickpos).price_level.get(0);

                                seckiltimeadapter.settimepos(0);
                                isrefresh = true;
                                page = 1;
                                getseckilllist();

                            }

                        }
                    }
                    // The selected activity is missing from the new list, so the server's choice
                    // is used as on the first load.
                    if (i1 == 0) {
                        getisfirstdata(result);
                    }
                } else {
                    // Plain path: the first successful load defers to getisfirstdata; later loads
                    // keep clickpos, reset to 0 when the list shrank, e.g. clickpos 4 with 3
                    // activities becomes 0.
                    if (!isfirst) {
                        getisfirstdata(result);
                    } else {

                        if (seckilldatalist.size() == 0) {
                            return;
                        }
                        if (clickpos >= seckilldatalist.size()) {
                            clickpos = 0;
                            seckildataadapter.setpos(clickpos);
                        }

                        Log.e("到这", "到这。。" + activityId);
                        // activityId follows clickpos and the time strip resets to its first
                        // level; price_levelId is not consulted on this path.
                        activityId = seckilldatalist.get(clickpos).id;
                        seckiltimeadapter.settimepos(0);

                        if (seckilldatalist.get(clickpos).status == 1) {
                            seckilltimelist.clear();
                            seckilltimelist.addAll(seckilldatalist.get(clickpos).price_level);
                            long endtime = result.data.activity.get(clickpos).start_time;
                            if (countDown1 != null) {
                                countDown1.removeCallBack();
                            }
                            system_time = result.data.system_time;
                            addtime = system_time - System.currentTimeMillis() / 1000;
                            Log.e("计时器", "" + (endtime - system_time));
                            countDown1 = SeckillCountDownUtil1.getInstance();
                            if ((endtime - system_time) <= 0) {
                            } else {
                                countDown1.startCountingDown(tv_hour1, tv_second1,
                                        tv_minute1, (endtime - system_time), System.currentTimeMillis() / 1000, new SeckillCountDownUtil1.OnCountDownListener() {

                                            @Override
                                            public void onStart() {
                                                ll_time.setVisibility(View.VISIBLE);
                                                tv_time.setText("距离秒杀开始还有:");
                                            }

                                            @Override
                                            public void onFinish() {
                                                loaddata();
                                            }

                                        });
                            }

                            if (seckilldatalist.get(clickpos).price_level.size() > 0) {
                                price_level = seckilldatalist.get(clickpos).price_level.get(0);
                            }
                        } else if (seckilldatalist.get(clickpos).status == 2) {
                            seckilltimelist.clear();
                            seckilltimelist.addAll(seckilldatalist.get(clickpos).price_level);
                            long endtime = result.data.activity.get(clickpos).end_time;
                            if (countDown1 != null) {
                                countDown1.removeCallBack();
                            }
                            system_time = result.data.system_time;
                            addtime = system_time - System.currentTimeMillis() / 1000;
                            Log.e("计时器", "" + (endtime - system_time));
                            countDown1 = SeckillCountDownUtil1.getInstance();
                            if ((endtime - system_time) <= 0) {
                            } else {
                                countDown1.startCountingDown(tv_hour1, tv_second1,
                                        tv_minute1, (endtime - system_time), System.currentTimeMillis() / 1000, new SeckillCountDownUtil1.OnCountDownListener() {

                                            @Override
                                            public void onStart() {
                                                ll_time.setVisibility(View.VISIBLE);
                                                tv_time.setText("距离秒杀结束还有:");
                                            }

                                            @Override
                                            public void onFinish() {
                                                loaddata();
                                            }

                                        });
                            }

                            if (seckilldatalist.get(clickpos).price_level.size() > 0) {
                                price_level = seckilldatalist.get(clickpos).price_level.get(0);
                                isrefresh = true;
                                page = 1;
                                getseckilllist();
                            }

                        } else if (seckilldatalist.get(clickpos).status == 3) {
                            seckilltimelist.clear();
                            seckilltimelist.addAll(seckilldatalist.get(clickpos).price_level);
                            system_time = result.data.system_time;
                            addtime = system_time - System.currentTimeMillis() / 1000;
                            ll_time.setVisibility(View.GONE);
                            tv_time.setText("秒杀已结束");
                            if (seckilldatalist.get(clickpos).price_level.size() > 0) {
                                price_level = seckilldatalist.get(clickpos).price_level.get(0);
                                isrefresh = true;
                                page = 1;
                                getseckilllist();

                            }
                        }

                    }

                }
                // Both strips are redrawn, the activity strip is scrolled so clickpos is in view,
                // and the banner is rebuilt from this response.
                seckiltimeadapter.notifyDataSetChanged();
                hlv_seckildata.scrollToPosition(clickpos);


                seckildataadapter.notifyDataSetChanged();
                bannerList.clear();
                Log.e("刷新事件", "" + clickpos);
                bannerList.addAll(result.data.banner);
                initBanner();

            }

            @Override
            public void onError(int code, String message) {
                // A failed activity load closes the refresh header and shows the server message;
                // lists and selection keep their previous contents.
                mPtrFrame.refreshComplete();
                ToastManager.showMessage(BaseApplication.getInstance(), message);
                Log.e("onError", message);
            }

        }));
    }


    /**
     * Picks the activity whose id equals result.data.kill_data.id, searching from the end so the
     * last one in list order wins if ids repeat, then sets its countdown and loads page 1 of its
     * first price level. isfirst turns true even when no id matches; clickpos then keeps its value
     * and only the strip highlight is set.
     */
    private void getisfirstdata(BaseResultEntity<NewSeckillResult> result) {
        // An empty list returns before isfirst is set, so the next plain load tries again.
        if (seckilldatalist == null) {
            return;
        } else if (seckilldatalist.size() == 0) {
            return;
        }
        isfirst = true;

        for (int i = seckilldatalist.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(seckilldatalist.get(i).id, result.data.kill_data.id)) {
                activityId = seckilldatalist.get(i).id;
                clickpos = i;
                seckilltimelist.clear();
                seckilltimelist.addAll(seckilldatalist.get(clickpos).price_level);


                // Server time and addtime are set here for every status, including values other
                // than 1, 2 and 3.
                if (countDown1 != null) {
                    countDown1.removeCallBack();
                }
                system_time = result.data.system_time;
                addtime = system_time - System.currentTimeMillis() / 1000;
                countDown1 = SeckillCountDownUtil1.getInstance();


                if (seckilldatalist.get(clickpos).status == 1) {
                    seckilltimelist.clear();
                    seckilltimelist.addAll(seckilldatalist.get(clickpos).price_level);
                    long endtime = result.data.activity.get(clickpos).start_time;
                    if (countDown1 != null) {
                        countDown1.removeCallBack();
                    }
                    system_time = result.data.system_time;
                    addtime = system_time - System.currentTimeMillis() / 1000;
                    Log.e("计时器", "" + (endtime - system_time));
                    countDown1 = SeckillCountDownUtil1.getInstance();

                    // No countdown starts once start_time is reached, e.g. start_time 900 with
                    // server time 1000 gives -100.
                    if ((endtime - system_time) <= 0) {
                    } else {
                        countDown1.startCountingDown(tv_hour1, tv_second1,
                                tv_minute1, (endtime - system_time), System.currentTimeMillis() / 1000, new SeckillCountDownUtil1.OnCountDownListener() {

                                    @Override
                                    public void onStart() {
                                        ll_time.setVisibility(View.VISIBLE);
                                        tv_time.setText("距离秒杀开始还有:");
                                    }

                                    @Override
                                    public void onFinish() {
                                        loaddata();
                                    }

                                });
                    }

                    if (seckilldatalist.get(clickpos).price_level.size() > 0) {
                        price_level = seckilldatalist.get(clickpos).price_level.get(0);
                        isrefresh = true;
                        page = 1;
                        getseckilllist();
                    }
                } else if (seckilldatalist.get(clickpos).status == 2) {
                    seckilltimelist.clear();
                    seckilltimelist.addAll(seckilldatalist.get(clickpos).price_level);
                    long endtime = result.data.activity.get(clickpos).end_time;
                    if (countDown1 != null) {
                        countDown1.removeCallBack();
                    }
                    system_time = result.data.system_time;
                    addtime = system_time - System.currentTimeMillis() / 1000;
                    Log.e("计时器", "" + (endtime - system_time));
                    countDown1 = SeckillCountDownUtil1.getInstance();

                    if ((endtime - system_time) <= 0) {
                    } else {
                        countDown1.startCountingDown(tv_hour1, tv_second1,
                                tv_minute1, (endtime - system_time), System.currentTimeMillis() / 1000, new SeckillCountDownUtil1.OnCountDownListener() {

                                    @Override
                                    public void onStart() {
                                        ll_time.setVisibility(View.VISIBLE);
                                        tv_time.setText("距离秒杀结束还有:");
                                    }

                                    @Override
                                    public void onFinish() {
                                        loaddata();
                                    }

                                });
                    }
                    if (seckilldatalist.get(clickpos).price_level.size() > 0) {
                        price_level = seckilldatalist.get(clickpos).price_level.get(0);
                        isrefresh = true;
                        page = 1;
                        getseckilllist();
                    }
                } else if (seckilldatalist.get(clickpos).status == 3) {
                    seckilltimelist.clear();
                    seckilltimelist.addAll(seckilldatalist.get(clickpos).price_level);
                    system_time = result.data.system_time;
                    addtime = system_time - System.currentTimeMillis() / 1000;
                    ll_time.setVisibility(View.GONE);
                    tv_time.setText("秒杀已结束");
                    if (seckilldatalist.get(clickpos).price_level.size() > 0) {
                        price_level = seckilldatalist.get(clickpos).price_level.get(0);
                        isrefresh = true;
                        page = 1;
                        getseckilllist();
                    }
                }

                break;
            }
        }

        // The activity strip highlight moves to clickpos after the search, whether or not a match
        // was found.
        seckildataadapter.setpos(clickpos);
    }

    /**
     * Closes the screen; when opened with intenttohome equal to shophome it first starts
     * MainActivity with intenttype shopmain. Used by the title back button and the Back key.
     */
    @Override
    protected void finishUI() {
        if (intenttohome != null && intenttohome.equals("shophome")) {
            Intent i = new Intent(NewSeckillActivity.this, MainActivity.class);
            i.putExtra("intenttype", "shopmain");
            startActivity(i);
        }
        finish();
    }

    /**
     * Pull-down reloads everything from page 1; pull-up asks for the next page of the current
     * price level unless the last page was already short.
     */
    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isrefresh = true;
                page = 1;
                loaddata();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // page is raised before the request and lowered again in getseckilllist's onError,
                // so a failed pull-up retries the same page next time.
                if (!isend) {
                    isrefresh = false;
                    page++;
                    getseckilllist();
                } else {
                    mPtrFrame.refreshComplete();
                }


            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }


        });
        // Pull resistance 1.7, refresh once the pull reaches 1.2 times the header height, 200 ms
        // to close and 1000 ms to close the header; refresh starts on release rather than while
        // pulling, and the header stays visible during refresh.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * picBottom is only meaningful once the banner has been laid out, and window focus is taken as
     * that point.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            diff();
    }

    private void diff() {
        picBottom = convenientBanner.getBottom();
    }

    /**
     * Pins ll_top at the larger of scrollY and picBottom, e.g. with picBottom 600 it stays at 600
     * for scrollY 200 and moves to 800 for scrollY 800.
     */
    @Override
    public void onScroll(int scrollY) {
        //headImage 滚动到底部的距离
        int pic = Math.max(scrollY, picBottom);
        removey = scrollY;
        Log.i(TAG, "scrollY = " + scrollY + " , picBottom = " + picBottom);
        //滚动的距离大于PicBottom了就固定ll_top
        ll_top.layout(0, pic, ll_top.getWidth(),
                pic + ll_top.getHeight());
    }

    /**
     * Loads one page of products for price_level; with isrefresh the page replaces the list,
     * otherwise it is appended.
     */
    private void getseckilllist() {
        // Without a price level there is nothing to request, so only the refresh header or footer
        // is closed.
        if (price_level == null) {
            mPtrFrame.refreshComplete();
            return;
        }


        HomeApiClient.getseclilllist(this.price_level.activity_id,
                this.price_level.price_level + "", page, size,
                new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<SeckillList>>>() {

                    @Override
                    public void onNext(BaseResultEntity<ArrayList<SeckillList>> result) {
                        iscompetelaod = true;
                        // A page shorter than size marks the end, e.g. 12 of 30; a full page of 30
                        // leaves more to load, even if the next page then comes back empty.
                        if (result.data == null || result.data.size() != size) {
                            isend = true;
                        } else {
                            isend = false;
                        }
                        if (isrefresh) {
                            seckillListgood.clear();
                        }
                        mPtrFrame.refreshComplete();
                        // If data is null, nothing is added. isend is already true by this point.
                        if (result.data != null) {
                            seckillListgood.addAll(result.data);
                        }
                        seckiladapter.notifyDataSetChanged();


                    }

                    @Override
                    public void onError(int code, String message) {
                        // Only a failed pull-up page is undone, e.g. page 3 drops back to 2; a
                        // failed refresh keeps page 1 and the old list.
                        if (!isrefresh && page > 1) {
                            page--;
                        }
                        mPtrFrame.refreshComplete();

                    }

                }));
    }


    /**
     * Builds banner pages from bannerList and turns them automatically every 5000 ms.
     */
    private void initBanner() {

        //开始广告轮播。
        List<String> scrollImage = new ArrayList<>();
        // An empty image url adds an empty string instead of being skipped, so page index i always
        // matches bannerList.get(i) in the click handlers.
        for (NewsImageListBean bannerInfo : bannerList) {
            if (!TextUtils.isEmpty(bannerInfo.image_url)) {
                scrollImage.add(AppUtil.buildFileUrl(bannerInfo.image_url));
            } else {

                scrollImage.add("");
            }
        }


        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, scrollImage).setPointViewVisible(true).startTurning(5000);
        // Looping is on only with two or more banners.
        convenientBanner.setCanLoop(bannerList != null && bannerList.size() > 1);
        convenientBanner.setManualPageable(false);
        //设置指示器的方向
        convenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator_focused, R.mipmap.ic_page_indicator}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // Manual paging is on unless there is exactly one image; this replaces the
        // setManualPageable(false) set a few lines above.
        if (scrollImage.size() == 1) {
            convenientBanner.setManualPageable(false);//设置不能手动影响
        } else {
            convenientBanner.setManualPageable(true);
        }

        // A click on the banner view opens the current page's target through TypeToIntent,
        // replacing a null title with an empty string first; with no banners it does nothing.
        convenientBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerList.size() > 0) {
                    if (bannerList.get(convenientBanner.getCurrentItem()).title == null) {
                        bannerList.get(convenientBanner.getCurrentItem()).title = "";
                    }
                    TypeIntentBean typeIntentBean = new TypeIntentBean();
                    typeIntentBean.index_type = bannerList.get(convenientBanner.getCurrentItem()).index_type;
                    typeIntentBean.name = bannerList.get(convenientBanner.getCurrentItem()).name;
                    typeIntentBean.title = bannerList.get(convenientBanner.getCurrentItem()).title;
                    typeIntentBean.url = bannerList.get(convenientBanner.getCurrentItem()).url;
                    TypeToIntent.totypeIntent(NewSeckillActivity.this, typeIntentBean);

                }


            }
        });

        convenientBanner.setOnItemClickListener(this);
    }


    /**
     * EventBus delivers CommentLoad on the main thread; a loaded event clears isckick and so
     * re-enables the share icon.
     */
    public void onEventMainThread(CommentLoad load) {
        if (load.loaded) {
            isckick = false;
        }

    }

    /**
     * EventBus stops delivering to this activity, and removeCallBack is called on the current
     * countdown helper before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        //取消对象绑定
        EventBus.getDefault().unregister(this);
        if (countDown1 != null) {
            countDown1.removeCallBack();
        }
        super.onDestroy();
    }

    /**
     * Banner item click from ConvenientBanner; position indexes bannerList directly, which holds
     * because initBanner adds one page per entry.
     */
    @Override
    public void onItemClick(int position) {
        TypeIntentBean typeIntentBean = new TypeIntentBean();
        typeIntentBean.index_type = bannerList.get(position).index_type;
        typeIntentBean.name = bannerList.get(position).name;
        typeIntentBean.title = bannerList.get(position).title;
        typeIntentBean.url = bannerList.get(position).url;
        TypeToIntent.totypeIntent(this, typeIntentBean);
    }


    /**
     * The title back button runs finishUI; the share icon opens TypeToShare with type 3 and 13,
     * passing the whole page view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finishUI();
                break;
            case R.id.title_right_iv:
                // isckick stops repeated share dialogs; only a CommentLoad event with loaded set
                // clears it, so without that event the share icon stays inactive.
                if (!isckick) {
                    isckick = true;
                    TypeToShare.TypeToShare(NewSeckillActivity.this, "3", 13, null, activity_new_seckill);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results are handed to UMShareAPI before the base class handles them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always runs finishUI, which may reopen the main screen. Other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishUI();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initVariables() {

    }

}
