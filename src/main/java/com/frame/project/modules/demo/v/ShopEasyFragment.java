/*
 * Drives the shop home screen: onResume (when the stored community changes), pull-to-refresh and
 * the community picker call loadData, which fires independent requests whose callbacks each fill
 * one section, most of them hiding it when nothing comes back. mPostRequestSize counts the
 * outstanding requests that report back through setLoadFinish, and the refresh header closes when
 * it returns to zero; the recommend list closes it directly and also serves pull-up paging through
 * page, size and isend. Scroll offsets from the scroll view drive the search-bar collapse and
 * expand animations and the sticky category strip, guarded by the isstart and isstartback flags.
 */
package com.frame.project.modules.demo.v;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.api.NetUrl;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.ApiCatrgoryCallback;
import com.frame.project.constants.ApiConstant;
import com.frame.project.constants.ApiConstantCallback;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.m.CommunityAddressBean;
import com.frame.project.modules.Login.view.AddressChoseActivity;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.classify.api.apiclient.ClassifyClient;
import com.frame.project.modules.classify.view.CategorySeacherActivity;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.demo.v.iview.NewSeckillActivity;
import com.frame.project.modules.home.adapter.NetworkImageHolderView;
import com.frame.project.modules.home.adapter.RecommendAdapterThree;
import com.frame.project.modules.home.adapter.TopCategoryAdapter;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.HomeYouXuanInfo;
import com.frame.project.modules.home.m.IndexCategoryBean;
import com.frame.project.modules.home.m.NewsImageListBean;
import com.frame.project.modules.home.m.Promotion_in;
import com.frame.project.modules.home.m.RecommentList;
import com.frame.project.modules.home.m.ShopCartmoney;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.home.m.commitShopcartRequest;
import com.frame.project.modules.home.util.IsOpenDialog;
import com.frame.project.modules.home.util.SeckillCountDownUtil1;
import com.frame.project.modules.home.util.TypeToIntent;
import com.frame.project.modules.home.v.CusConvenientBanner;
import com.frame.project.modules.home.v.CusPtrClassicFrameLayout;
import com.frame.project.modules.home.v.RecommendActivity;
import com.frame.project.modules.home.v.SeckilActivity;
import com.frame.project.modules.manage.view.DiscountActivity;
import com.frame.project.modules.manage.view.NewCategoryActivity;
import com.frame.project.modules.setting.model.ChangePwdEven;
import com.frame.project.modules.shopcart.model.CateGoryGoodBean;
import com.frame.project.modules.shopcart.model.GroupGoodsInfo;
import com.frame.project.modules.shopcart.model.GroupGoodsResponse;
import com.frame.project.modules.shopcart.view.FetureBuyActivity;
import com.frame.project.modules.shopcart.view.ShopCartActivity;
import com.frame.project.modules.shopcart.view.ShopCategoryTwoActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.preferences.PreferencesSecurity;
import com.frame.project.utils.AppUtil;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.frame.project.widget.ObservableScrollView;
import com.libcore.util.DensityUtils;
import com.libcore.util.ScreenUtils;
import com.libcore.util.StringUtils;
import com.libcore.widget.ScrollGridView;
import com.libcore.widget.ToastManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the shop home page. It is its own click listener for the title bar, search entries,
 * promotion slots and section entry images, dispatched by view id in onClick. The AbsListView
 * scroll callbacks it implements are left empty; scrolling is tracked through the
 * ObservableScrollView listener set in initView instead.
 */
public class ShopEasyFragment extends BaseFragment implements View.OnClickListener,AbsListView.OnScrollListener {

    /**
     * Main scroll container; every scroll change is forwarded to onScrollChange, which updates
     * scrolly and runs the search-bar and category-strip animations.
     */
    ObservableScrollView sl_shop;

    TextView title_name;
    TextView tv_timetype;
    TextView tv_hour;
    TextView tv_minute;
    TextView tv_second;
    LinearLayout ll_time;

    ImageView image1;
    ImageView image2;

    LinearLayout ll_feturebuyimg;
    ImageView img_presell;
    RelativeLayout rl_presell;
    RelativeLayout rl_shoprecommed;

    LinearLayout ll_newseckillimg;
    ImageView img_newseckill;

    ImageView img_Modular1;
    ImageView img_Modular2;
    LinearLayout ll_Modular;
    View view_modular;

    LinearLayout ll_seacher;
    LinearLayout ll_seacher1;
    LinearLayout ll_seacher2;

    TextView tv_community;
    TextView shopname1;
    TextView shopprice1;
    TextView shopname2;
    TextView shopprice2;
    TextView title_right_tv;

    /**
     * Grid adapter over managelist, which holds at most ten cells; the tenth cell is either a real
     * category or a "more" entry depending on isfull.
     */
    CommonAdapter<IndexCategoryBean> managerAdapter;
    /**
     * Horizontal strip adapter over managelisttop, which receives the full category list without
     * the ten-cell cap applied to the grid.
     */
    TopCategoryAdapter managerAdapterTop;

    RecommendAdapterThree recommendadapter;
    ScrollGridView gv_manager;
    ScrollGridView gv_recommend;
    ScrollGridView gv_skile1;

    //拼团
    LinearLayout mLayoutPingTuan;
    LinearLayout layout_pintuan_goods;
    ImageView img_pingtuan_bannar;
    ImageView img_pingtuan_good1;
    ImageView img_pingtuan_good2;
    RelativeLayout rel_pintuan_good1_layout;
    RelativeLayout rel_pintuan_good2_layout;
    TextView tv_pingtuan_good1_name;
    TextView tv_pingtuan_good1_des;
    TextView tv_pingtuan_good1_price;
    TextView tv_pingtuan_good2_name;
    TextView tv_pingtuan_good2_des;
    TextView tv_pingtuan_good2_price;
    View view_pingtuan_rel;

    ImageView imgLiangFanBanner;
    ImageView img_intrude1;

    ImageView img_address;
    private ScrollGridView mGridViewZhenXuan;
    private ScrollGridView mGridViewLiangFan;
    CommonAdapter<RecommentList> mZhenXuanAdapter;
    CommonAdapter<CateGoryGoodBean> mLiangFanAdapter;
    /**
     * Banner entries in display order; click handlers index it by banner position, so it must stay
     * parallel to the url list built in initBanner.
     */
    List<NewsImageListBean> bannerList = new ArrayList<NewsImageListBean>();
    List<RecommentList> recommendList=new ArrayList<>();
    List<String > banklist=new ArrayList<>();
    /**
     * Grid cells: up to nine real categories plus either a tenth real one or an empty placeholder
     * bean used as the "more" cell.
     */
    List<IndexCategoryBean>managelist =new ArrayList<>();
    List<IndexCategoryBean>managelisttop =new ArrayList<>();
    /**
     * Group-buy entries from the last successful response; only the first two are rendered.
     */
    List<GroupGoodsInfo> mGoodsPinTuan;
    //真选
    ArrayList<RecommentList> mGoodsZhenXuan;
    ArrayList<CateGoryGoodBean> mGoodsLiangFan;
    CusConvenientBanner convenientBanner;
    LinearLayout mLayoutZhenXuan;
    LinearLayout mLayoutLiangFan;
    private LinearLayoutManager mLayoutManager;
    RecyclerView hlv_classify;
    /**
     * Promotion slots from the campaign response; the two promotion images read indexes 0 and 1
     * when clicked, so the second image is only shown when at least two entries are stored.
     */
    List<Promotion_in> promotion_one=new ArrayList<>();
    CusPtrClassicFrameLayout mPtrFrame;
    /**
     * Countdown helper obtained as a singleton; its callback is removed before each restart and in
     * onPause so an old listener does not keep updating the timer views.
     */
    SeckillCountDownUtil1 countDown;
    //标志
    int width;
  /**
   * Number of tracked requests still in flight; incremented before each tracked call and
   * decremented in both its success and error paths, so the refresh header closes only after the
   * last one returns.
   */
  private int mPostRequestSize;
    /**
     * Community name seen at the previous onResume. It starts null, and TextUtils.equals treats
     * two nulls as equal, so the first resume loads data unless the stored community is also null.
     */
    String lastcommunity;
    /**
     * Taken from the first recommended item; a value of 2 makes each search entry show
     * IsOpenDialog instead of opening the search screen.
     */
    int is_open;
    private ScreenStatusReceiver mScreenStatusReceiver;
    private boolean mIsBackPage=false;
    //标志
    int scrolly;
    /**
     * Set when the search-bar collapse animation starts and cleared when the expand-back animation
     * ends, so scrolling down repeatedly starts the collapse only once.
     */
    boolean isstart;
    /**
     * True only when exactly ten categories arrived, telling the grid that cell 9 is a real
     * category rather than the "more" entry.
     */
    boolean isfull;
    boolean isloadanim;
    boolean isshow;
    /**
     * Set the first time the category strip is hidden with an animation; nothing in this class
     * clears it, so that animation plays once per fragment instance.
     */
    boolean isshowback;
    /**
     * Set when the expand-back animation starts and cleared when the collapse animation ends,
     * mirroring isstart so each direction animates only once per switch.
     */
    boolean isstartback;
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initView(View view) {
        tv_community = (TextView) view.findViewById(R.id.tv_community);
        view.findViewById(R.id.title_right_iv).setOnClickListener(this);
        mPtrFrame = (CusPtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        title_right_tv= (TextView) view.findViewById(R.id.title_right_tv);
        title_right_tv.setOnClickListener(this);
        tv_community.setOnClickListener(this);

        title_name= (TextView) view.findViewById(R.id.title_name);
        ll_seacher1= (LinearLayout) view.findViewById(R.id.ll_seacher1);
        title_name.setText("商城");
        convenientBanner = (CusConvenientBanner) view.findViewById(R.id.convenientBanner);
        hlv_classify= (RecyclerView) view.findViewById(R.id.hlv_classify);
        //秒杀图片
        ll_newseckillimg= (LinearLayout) view.findViewById(R.id.ll_newseckillimg);
        img_newseckill=(ImageView)view.findViewById(R.id.img_newseckill);
        img_address=(ImageView)view.findViewById(R.id.img_address);
        tv_timetype=(TextView)view.findViewById(R.id.tv_timetype) ;
        tv_hour=(TextView)view.findViewById(R.id.tv_hour) ;
        tv_minute=(TextView)view.findViewById(R.id.tv_minute) ;
        tv_second=(TextView)view.findViewById(R.id.tv_second) ;
        ll_time=(LinearLayout)view.findViewById(R.id.ll_time);
        view.findViewById(R.id.ll_feturebuy).setOnClickListener(this);
        view.findViewById(R.id.tv_index_sale).setOnClickListener(this);
        view.findViewById(R.id.img_newseckill).setOnClickListener(this);
        rl_presell= (RelativeLayout) view.findViewById(R.id.rl_presell);
        rl_shoprecommed= (RelativeLayout) view.findViewById(R.id.rl_shoprecommed);
        RelativeLayout rl_banner=(RelativeLayout)view.findViewById(R.id.rl_banner);
        // Banner height is 56% of the width: on a 1080 px screen the banner is 1080 x 604 (1080 *
        // 0.56 = 604.8, truncated).
        width = ScreenUtils.getScreenWidth(getContext());
        img_address.setOnClickListener(this);
         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int)(width*0.56));
        rl_banner.setLayoutParams(layoutParams);
        // The seckill image row is one third of the width tall. On 1080 px that is 360, so the
        // label below gets a top margin of 360 / 2 + 10 = 190 and the timer row 360 / 2 + 50 =
        // 230, placing both in the lower half of the image.
        LinearLayout.LayoutParams layoutParamsnewseckill = new LinearLayout.LayoutParams(width, (int)(width*0.3333333333333333));
        RelativeLayout.LayoutParams layoutParamsnewseckill1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsnewseckill1.setMargins(0,(int)(width*0.3333333333333333/2+10),0,0);
        layoutParamsnewseckill1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_timetype.setLayoutParams(layoutParamsnewseckill1);
        // Gravity value 1 is Gravity.CENTER_HORIZONTAL, matching the CENTER_HORIZONTAL rule on the
        // layout params.
        tv_timetype.setGravity(1);
        RelativeLayout.LayoutParams layoutParamstime = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamstime.setMargins(0,(int)(width*0.3333333333333333/2+50),0,0);
        layoutParamstime.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll_time.setHorizontalGravity(1);
        ll_time.setLayoutParams(layoutParamstime);
        ll_newseckillimg.setLayoutParams(layoutParamsnewseckill);


        //滑动
        sl_shop= (ObservableScrollView) view.findViewById(R.id.sl_shop);
        sl_shop.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                onScrollChange(scrollView,x,y,oldx,oldy);
            }
        });
        ll_feturebuyimg= (LinearLayout) view.findViewById(R.id.ll_feturebuyimg);
        // view1 and view2 sit next to the presale and seckill entries and are shown or hidden
        // together with them in getpresell and getnewseckill.
        view1=view.findViewById(R.id.view1);
        view2=view.findViewById(R.id.view2);
        view_modular=view.findViewById(R.id.view_modular);
       img_presell=(ImageView)view.findViewById(R.id.img_presell);
        img_presell.setOnClickListener(this);

        shopname1=(TextView)view.findViewById(R.id.shopname1);
        shopprice1=(TextView)view.findViewById(R.id.shopprice1);
        shopname2=(TextView)view.findViewById(R.id.shopname2);
        shopprice2=(TextView)view.findViewById(R.id.shopprice2);
         img_Modular1= (ImageView) view.findViewById(R.id.img_Modular1);
          img_Modular2=(ImageView) view.findViewById(R.id.img_Modular2);
          ll_Modular=(LinearLayout)view.findViewById(R.id.ll_Modular);
          img_Modular1.setOnClickListener(this);
          img_Modular2.setOnClickListener(this);

        view.findViewById(R.id.ll_shopcart).setOnClickListener(this);
         image1= (ImageView) view.findViewById(R.id.image1);
         ll_seacher= (LinearLayout) view.findViewById(R.id.ll_seacher);
         ll_seacher2= (LinearLayout) view.findViewById(R.id.ll_seacher2);
        ll_seacher.setOnClickListener(this);
        ll_seacher1.setOnClickListener(this);
        ll_seacher2.setOnClickListener(this);
        image2= (ImageView) view.findViewById(R.id.image2);
        gv_manager = (ScrollGridView) view.findViewById(R.id.gv_manager);
        gv_recommend = (ScrollGridView) view.findViewById(R.id.gv_recommend);
        // Cells 0 to 8 always render their category. Cell 9 renders its category when isfull is
        // true, otherwise the "more" icon and label on the placeholder bean. Because getcategory
        // caps managelist at ten, there is never a position above 9.
        managerAdapter = new CommonAdapter<IndexCategoryBean>(getActivity(), managelist, R.layout.item_shopindexmanage) {
            @Override
            public void convert(ViewHolder holder, IndexCategoryBean bean, int position) {
                ImageView img_manage = (ImageView) holder.getView(R.id.img_manage);
                if (position < 9) {
                    Glide.with(getActivity()).load(bean.icon_url)
                            .error(R.mipmap.ic_shopindexcategory)
                            .placeholder(R.mipmap.ic_shopindexcategory)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(img_manage);
                    holder.setText(R.id.textview, bean.name);
                } else {
                    if (isfull) {
                        Glide.with(getActivity()).load(bean.icon_url)
                                .error(R.mipmap.ic_shopindexcategory)
                                .placeholder(R.mipmap.ic_shopindexcategory)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(img_manage);
                        holder.setText(R.id.textview, bean.name);
                    } else {
                        if (position == 9) {
                            Glide.with(getActivity()).load(bean.icon_url)
                                    .error(R.mipmap.ic_shopindexmore)
                                    .placeholder(R.mipmap.ic_shopindexmore)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(img_manage);
                            holder.setText(R.id.textview, "更多");
                        }
                    }

                }
            }
        };
         // The top category strip scrolls horizontally, unlike the paged grid below it.
         mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        hlv_classify.setLayoutManager(mLayoutManager);
        managerAdapterTop = new TopCategoryAdapter(getActivity(),R.layout.item_shopindexmanagetop,managelisttop);
        hlv_classify.setAdapter(managerAdapterTop);
        gv_manager.setAdapter(managerAdapter);
        recommendadapter = new RecommendAdapterThree(getActivity());
        gv_recommend.setAdapter(recommendadapter);
        // Adding to the cart from a recommended item refreshes the cart badge through
        // getshopmoney; the position passed back is not needed for that.
        recommendadapter.getCartMoney(new RecommendAdapterThree.GetMoney() {
            @Override
            public void onclick(int postion) {

                Log.e("dapzhe","dianjile");
                getshopmoney();
            }
        });
        // Registered with the host activity here and unregistered in onDestroy, so the two calls
        // must stay paired across the fragment's lifetime.
        registSreenStatusReceiver();
        initRefreshView();
        // Item clicks follow the same rule as the cell rendering: positions below 9, or position 9
        // when isfull, open that category; otherwise position 9 is the "more" cell and opens the
        // full category screen.
        gv_manager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 9) {
                    intentToCategory(position);
                } else {
                    if (isfull) {
                        intentToCategory(position);
                    } else {
                        Intent intent = new Intent(getActivity(), ShopCategoryTwoActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        // Starts the tracked-request counter at zero before any request is made.
        mPostRequestSize =0;

        //真选
        mLayoutZhenXuan = (LinearLayout) view.findViewById(R.id.rl_shop_zhenxuan);
        img_intrude1=(ImageView) view.findViewById(R.id.img_intrude1);
        img_intrude1.setOnClickListener(this);
        mGridViewZhenXuan = (ScrollGridView) view.findViewById(R.id.gv_zhenxuan);
        //拼团
        mLayoutPingTuan = (LinearLayout) view.findViewById(R.id.rel_pingtuan);
        layout_pintuan_goods = (LinearLayout) view.findViewById(R.id.layout_pintuan_goods);
        img_pingtuan_bannar = (ImageView) view.findViewById(R.id.img_pingtuan_bannar);
        // Posted so it runs after the view is attached. The column width is half of the display
        // width minus 30 dp, and the height keeps a 375:500 ratio. For example, 1080 px at density
        // 3: (1080 - 90) / 2 = 495 wide and 495 * 500 / 375 = 660 high.
        mLayoutPingTuan.post(new Runnable() {
            @Override
            public void run() {
                WindowManager wm = (WindowManager)
                        getActivity().getSystemService(Context.WINDOW_SERVICE);
                int width = (wm.getDefaultDisplay().getWidth() - (int) DensityUtils.dp2px(getActivity(), 30)) / 2;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_pingtuan_bannar.getLayoutParams();
                lp.height = width * 500 / 375;
                img_pingtuan_bannar.setLayoutParams(lp);
            }
        });
        // The goods column next to the banner gets the same height (660 in the example above) and
        // the half width plus 15 dp, for example 495 + 45 = 540.
        layout_pintuan_goods.post(new Runnable() {
            @Override
            public void run() {
                WindowManager wm = (WindowManager)
                        getActivity().getSystemService(Context.WINDOW_SERVICE);
                int width = (wm.getDefaultDisplay().getWidth() - (int) DensityUtils.dp2px(getActivity(), 30)) / 2;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout_pintuan_goods.getLayoutParams();
                lp.width = (int) (width + DensityUtils.dp2px(getActivity(), 15));
                lp.height = width * 500 / 375;
                layout_pintuan_goods.setLayoutParams(lp);
            }
        });
        // Sets both the width and the height of the group-buy banner; the goods image runnables
        // below read this width.
        img_pingtuan_bannar.post(new Runnable() {
            @Override
            public void run() {
                WindowManager wm = (WindowManager)
                        getActivity().getSystemService(Context.WINDOW_SERVICE);
                int width = (wm.getDefaultDisplay().getWidth() - (int) DensityUtils.dp2px(getActivity(), 30)) / 2;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_pingtuan_bannar.getLayoutParams();
                lp.width = width;
                lp.height = width * 500 / 375;
                img_pingtuan_bannar.setLayoutParams(lp);
            }
        });
        // Opens the group-buy web page in FightGroupsActivity and records an analytics click
        // event.
        img_pingtuan_bannar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "clickPinTuan");
                Intent intent = new Intent(getActivity(), FightGroupsActivity.class);
                intent.putExtra("url", NetUrl.BASE_WEBURL + "spell_group/1?");
                startActivity(intent);
            }
        });
        img_pingtuan_good1 = (ImageView) view.findViewById(R.id.img_pingtuan_good1);
        img_pingtuan_good2= (ImageView) view.findViewById(R.id.img_pingtuan_good2);
        // Square goods image whose side is the banner's layout width * 126 / 375 minus 8 dp. With
        // a 495 px banner at density 3: 495 * 126 / 375 = 166 by integer division, minus 24 gives
        // 142. If the banner runnable has not run yet, the XML width is read instead.
        img_pingtuan_good1.post(new Runnable() {
            @Override
            public void run() {

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_pingtuan_good1.getLayoutParams();
                lp.width = (int)(((LinearLayout.LayoutParams) img_pingtuan_bannar.getLayoutParams()).width * 126 / 375-DensityUtils.dp2px(getActivity(), 8)) ;
                lp.height = lp.width;
                img_pingtuan_good1.setLayoutParams(lp);
            }
        });
        img_pingtuan_good2.post(new Runnable() {
            @Override
            public void run() {

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_pingtuan_good2.getLayoutParams();
                lp.width = (int)(((LinearLayout.LayoutParams) img_pingtuan_bannar.getLayoutParams()).width * 126 / 375-DensityUtils.dp2px(getActivity(), 8)) ;
                lp.height = lp.width;
                img_pingtuan_good2.setLayoutParams(lp);
            }
        });
        img_pingtuan_bannar.post(new Runnable() {
            @Override
            public void run() {
                WindowManager wm = (WindowManager)
                        getActivity().getSystemService(Context.WINDOW_SERVICE);
                int width = (wm.getDefaultDisplay().getWidth() - (int) DensityUtils.dp2px(getActivity(), 30)) / 2;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_pingtuan_bannar.getLayoutParams();
                lp.width = width;
                lp.height = width * 500 / 375;
                img_pingtuan_bannar.setLayoutParams(lp);
            }
        });
        view_pingtuan_rel=view.findViewById(R.id.view_pingtuan_rel);
        //量贩
        mLayoutLiangFan = (LinearLayout) view.findViewById(R.id.rl_shop_liangfan);
        imgLiangFanBanner=(ImageView) view.findViewById(R.id.img_liangfan);
        // Re-measures the width and reapplies the 0.56 banner ratio, this time with explicit zero
        // margins.
        width = ScreenUtils.getScreenWidth(getContext());
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width, (int)(width*0.56));
        layoutParams2.setMargins(0,0,0,0);
        rl_banner.setLayoutParams(layoutParams2);
        // The bulk-buy banner and its section title both open the discount list, with the same
        // title string and analytics event.
        imgLiangFanBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "clickLiangFan");
                Intent intent = new Intent(getActivity(), DiscountActivity.class);
                intent.putExtra("title", BaseApplication.getInstance().getResources().getString(R.string.liang_fan_list_title));
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_liangfan_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "clickLiangFan");
                Intent intent = new Intent(getActivity(), DiscountActivity.class);
                intent.putExtra("title", BaseApplication.getInstance().getResources().getString(R.string.liang_fan_list_title));
                startActivity(intent);
            }
        });
        // The curated section title opens the recommend screen without extras, as the img_intrude1
        // click does.
        view.findViewById(R.id.tv_zhenxuan_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RecommendActivity.class);
                startActivity(intent);
            }
        });
        mGridViewLiangFan = (ScrollGridView) view.findViewById(R.id.gv_liangfan);

        //拼团商品部分
        rel_pintuan_good1_layout = (RelativeLayout) view.findViewById(R.id.rel_pintuan_good1_layout);
        tv_pingtuan_good1_name = (TextView) view.findViewById(R.id.tv_pingtuan_good1_name);
        tv_pingtuan_good1_des = (TextView) view.findViewById(R.id.tv_pingtuan_good1_des);
        tv_pingtuan_good1_price = (TextView) view.findViewById(R.id.tv_pingtuan_good1_price);
        rel_pintuan_good2_layout = (RelativeLayout) view.findViewById(R.id.rel_pintuan_good2_layout);
        tv_pingtuan_good2_name = (TextView) view.findViewById(R.id.tv_pingtuan_good2_name);
        tv_pingtuan_good2_des = (TextView) view.findViewById(R.id.tv_pingtuan_good2_des);
        tv_pingtuan_good2_price = (TextView) view.findViewById(R.id.tv_pingtuan_good2_price);

    }

    /**
     * Opens a category in one of two ways. When the last version info's is_jd parses to 1, the
     * category's href is opened as a web page; otherwise the native category screen gets its
     * cate_id. The position must be a real managelist entry, not the empty "more" placeholder,
     * which is why the grid click routes position 9 elsewhere unless isfull is set.
     */
    private void intentToCategory(int position){
        if(StringUtils.ChangeInt(UserInfoManager.getInstance().getLastversionInfo().is_jd)==1){
            Intent intent = new Intent(getActivity(), FightGroupsActivity.class);
            intent.putExtra("url", managelist.get(position).href);
            startActivity(intent);
        }else{
            Intent intent = new Intent(getActivity(), NewCategoryActivity.class);
            intent.putExtra("cate_id", managelist.get(position).cate_id);
            startActivity(intent);
        }
        MobclickAgent.onEvent(getActivity(), "clickFenLei", managelist.get(position).name);
    }
    @Override
    protected int initLayout() {
        return R.layout.fragment_shopmain;
    }

    @Override
    protected void refreshUI() { }
    /**
     * Fires all section requests one after another without waiting, so the callbacks can complete
     * in any order. Only presale, seckill, banner, category and campaign are counted in
     * mPostRequestSize. Curated, group-buy and bulk-buy report nothing to the refresh header, and
     * the recommend list closes it on its own.
     */
    private void loadData(){
        //预售图片
        getpresell();
        //秒杀图片
        getnewseckill();
        //查询轮播图片
        loadBannerData();
        //加载主页分类
        getcategory();
        //获取主页活动
        gethomecampaign();
        //获取真选
        getZhenXuanGoods();
        //获取拼团
        getPingTuanGoods();
        //获取量贩
        getLiangFanGoods();
        //推荐列表
        getrecommend();
    }
    /**
     * Starts the seckill countdown to far_time, with the current time in seconds, after detaching
     * the previous listener from the shared helper. time_type picks the label: 1 shows the time
     * until the session ends, 2 the time until it starts, 3 an ended message with the timer
     * hidden, and anything else a blank label with the timer hidden.
     */
    private void setSeckillView(long far_time,int time_type){
        if(countDown!=null){
            countDown.removeCallBack();
        }
        countDown= SeckillCountDownUtil1.getInstance();
        countDown.startCountingDown(tv_hour, tv_second, tv_minute,far_time, System.currentTimeMillis() / 1000, new SeckillCountDownUtil1.OnCountDownListener() {
            @Override
            public void onStart() {
                if(time_type==1){
                    tv_timetype.setText("— 距本场秒杀结束还有: —");
                    ll_time.setVisibility(View.VISIBLE);
                }
                else if(time_type==2){
                    tv_timetype.setText("— 距本场秒杀开始还有: —");
                    ll_time.setVisibility(View.VISIBLE);
                }
                else if(time_type==3){
                    tv_timetype.setText("秒杀已结束");
                    ll_time.setVisibility(View.GONE);
                }
                else {
                    tv_timetype.setText("");
                    ll_time.setVisibility(View.GONE);
                }

            }
            @Override
            public void onFinish() {
                // When the countdown finishes, the campaign is requested again; its response calls
                // this method with the new data_kill. A zero far_time skips the request, so a
                // missing target does not start a request-and-restart cycle.
                if(far_time!=0){
                    gethomecampaign();
                }
            }
        });
    }

    //***************************获取首页分类==**********************
    private void getcategory(){
        // Counted request for the category list. Both the grid and the strip are filled from one
        // response, so they are cleared first to drop the previous refresh's entries.
        mPostRequestSize++;
        ApiConstant.getCategory(new ApiCatrgoryCallback() {
            @Override
            public void onError(int code, String msg) {
                mPostRequestSize--;
                setLoadFinish();
                Log.e("error1",msg);
            }
            @Override
            public void onSuccess(BaseResultEntity<ArrayList<IndexCategoryBean>> baseResult) {
                managelist.clear();
                managelisttop.clear();
                List<IndexCategoryBean> listitem=new ArrayList<>();
                listitem.addAll(baseResult.data);
                managelisttop.addAll(baseResult.data);
                // Example with 14 categories: cells 0 to 8 get the first nine and cell 9 gets an
                // empty bean that renders as "more". With exactly 10, all ten are kept and isfull
                // is set. With 9 or fewer, all are kept and isfull is left as it was, which makes
                // no difference because every position is then below 9.
                if (listitem.size() > 9) {
                    if (listitem.size() == 10) {
                        for (int i = 0; i < 10; i++) {
                            managelist.add(listitem.get(i));
                        }
                        isfull = true;
                    } else {
                        isfull = false;
                        for (int i = 0; i < 9; i++) {
                            managelist.add(listitem.get(i));
                        }
                        IndexCategoryBean bean = new IndexCategoryBean();
                        managelist.add(bean);
                    }
                } else {
                    managelist.addAll(baseResult.data);
                }
                managerAdapter.notifyDataSetChanged();
                managerAdapterTop.notifyDataSetChanged();
                mPostRequestSize--;
                setLoadFinish();
            }
        });
    }

    //************************************首页活动************************************************
    private void gethomecampaign(){
        // Counted request for the campaign block; the argument 2 is passed as-is. onResume also
        // calls this on every resume, so when the community changes, loadData and onResume each
        // start one and both are counted.
        mPostRequestSize++;
        HomeApiClient.getHomeYouXuan(2,new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<HomeYouXuanInfo>>() {
            @Override
            public void onNext(BaseResultEntity<HomeYouXuanInfo> youhName) {
                // Section images and promotions are only updated when the response code is 0 with
                // data; otherwise the previous images stay, but the counter is still decremented
                // below.
                if (youhName.code==0&&youhName.data!=null){
                    setVIewImg(youhName.data.recommend_in,img_intrude1);
                    setVIewImg(youhName.data.group_buy_in,img_pingtuan_bannar);
                    setVIewImg(youhName.data.volume_in,imgLiangFanBanner);
                    //判断是否给推荐位
                    if(youhName.data.promotion_one!=null&&youhName.data.promotion_one.size()>0){
                        // Replaces the stored promotions. One entry shows only the first slot and
                        // hides the divider; two or more show both slots, and any entries after
                        // the second are ignored.
                        promotion_one.clear();
                        promotion_one.addAll(youhName.data.promotion_one);
                        ll_Modular.setVisibility(View.VISIBLE);
                        if(youhName.data.promotion_one.size()==1){
                            img_Modular2.setVisibility(View.GONE);
                            img_Modular1.setVisibility(View.VISIBLE);
                            view_modular.setVisibility(View.GONE);
                            setVIewImg(youhName.data.promotion_one.get(0).img,img_Modular1);
                        }
                        else {
                            img_Modular2.setVisibility(View.VISIBLE);
                            img_Modular1.setVisibility(View.VISIBLE);
                            view_modular.setVisibility(View.VISIBLE);
                            setVIewImg(youhName.data.promotion_one.get(0).img,img_Modular1);
                            setVIewImg(youhName.data.promotion_one.get(1).img,img_Modular2);
                        }
                    }
                    else {
                        ll_Modular.setVisibility(View.GONE);
                    }
                    // The countdown restarts only when the response carries seckill data; without
                    // it, the timer keeps whatever state onPause or the last run left.
                    if(youhName.data.data_kill!=null){
                        setSeckillView(youhName.data.data_kill.far_time,youhName.data.data_kill.time_type);
                    }
                }
                mPostRequestSize--;
                setLoadFinish();

            }

            @Override
            public void onError(int code, String msg) {
                mPostRequestSize--;
                setLoadFinish();
                Log.e("error1",msg);
            }
        }));
    }
    //************************************setimage************************************************
    private void setVIewImg(String url,ImageView view){
        if(getActivity()==null||getActivity().isFinishing()||view==null)
        {
            return;
        }
        Glide.with(getActivity()).load(url)
                .error(R.mipmap.ic_yugou_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);


    }
    //************************************获取真选************************************************
    private void getZhenXuanGoods(){
        // Uncounted request for curated goods; the three numeric arguments are passed as given.
        HomeApiClient.getshoprecommend(1,3,2,new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<RecommentList>>>() {
            @Override
            public void onNext(BaseResultEntity<ArrayList<RecommentList>> arrayListBaseResultEntity) {
                // A null result keeps the previously stored list, and the error path re-renders it
                // too, so a failed refresh leaves the old goods visible.
                if (arrayListBaseResultEntity!=null && arrayListBaseResultEntity.data!=null){
                    mGoodsZhenXuan = arrayListBaseResultEntity.data;
                }
                setZhenXuanGoodsView();
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("error1",msg);
                setZhenXuanGoodsView();
            }
        }));
    }

    /**
     * Hides the curated section when there are no goods. Otherwise, the first call creates the
     * adapter on the current list and attaches it with its click listener, and later calls hand
     * the new list to notifySetChange.
     */
    private void setZhenXuanGoodsView(){
        if (mGoodsZhenXuan==null || mGoodsZhenXuan.size()==0){
            if (mLayoutZhenXuan!=null) {
                mLayoutZhenXuan.setVisibility(View.GONE);
            }
            return;
        }

        if (mLayoutZhenXuan!=null) {
            mLayoutZhenXuan.setVisibility(View.VISIBLE);
        }
        if (mZhenXuanAdapter==null){
            mZhenXuanAdapter = new CommonAdapter<RecommentList>(getActivity(), mGoodsZhenXuan, R.layout.item_shopmainrecommend) {
                @Override
                public void convert(ViewHolder holder, final RecommentList recommentLists, int position) {
                    ImageView img_shop = (ImageView) holder.getView(R.id.img_shop1);
                    Glide.with(getActivity()).load(recommentLists.img_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_shop);
                    holder.setText(R.id.tv_good_des,recommentLists.goods_tag);
                    holder.setText(R.id.tv_price1,"¥"+recommentLists.price);
                    holder.setText(R.id.tv_des1,recommentLists.name);


                    // Sold-out overlay shows when stock is 0 or below.
                    if(recommentLists.stock>0){
                        holder.setVisible(R.id.img_noshop1, View.GONE);
                    }else {
                        holder.setVisible(R.id.img_noshop1, View.VISIBLE);
                    }
                    holder.setOnClickListener(R.id.img_favoir1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //判断是否登录
                            if(!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)){
                                // Logged-in users with stock: an item whose sku_id is above 0
                                // opens the detail screen to choose there, while sku_id 0 or less
                                // is added straight to the cart, for example commitshocart("12",
                                // "0"). Out-of-stock items only show a toast.
                                if(recommentLists.stock>0){
                                    if(recommentLists.sku_id>0){
                                        Intent intent=new Intent(getActivity(), ShopDetailActivity.class);
                                        intent.putExtra("shopid",recommentLists.id);
                                        startActivity(intent);
                                    }
                                    else {
                                        commitshocart(""+recommentLists.id,""+recommentLists.sku_id);
                                    }
                                }
                                else {
                                    ToastManager.showMessage(getActivity(),"该商品已售罄");
                                }

                            }else {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
            };
            if (mGridViewZhenXuan!=null) {
                mGridViewZhenXuan.setAdapter(mZhenXuanAdapter);

                // Reads the field mGoodsZhenXuan at click time, so it follows the list replaced by
                // later responses.
                mGridViewZhenXuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                        intent.putExtra("shopid", mGoodsZhenXuan.get(position).id);
                        startActivity(intent);
                    }
                });

            }
        } else {
            mZhenXuanAdapter.notifySetChange(mGoodsZhenXuan);
        }

    }

    //************************************拼团部分************************************************
    private void getPingTuanGoods(){
        // Uncounted request for group-buy goods; both success and error re-render from whatever is
        // stored in mGoodsPinTuan.
        HomeApiClient.getPinTuanGoods(new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<GroupGoodsResponse>>(){
            @Override
            public void onNext(BaseResultEntity<GroupGoodsResponse> result) {
                if (result!=null && result.data!=null){
                    mGoodsPinTuan = result.data.group;
                }
                setPinTuanGoodsView();
            }

            @Override
            public void onError(int code, String msg) {
                setPinTuanGoodsView();
                Log.e("error1",msg);
            }
        }));
    }

    /**
     * Shows up to two group-buy goods in fixed slots. With no goods, both the section and its
     * divider are hidden. The second slot is hidden, and its click handler removed, when only one
     * group is present.
     */
    private void setPinTuanGoodsView(){

        if (mGoodsPinTuan==null ||mGoodsPinTuan.size()==0){
            if (view_pingtuan_rel!=null) {
                view_pingtuan_rel.setVisibility(View.GONE);
            }
            if (mLayoutPingTuan!=null) {
                mLayoutPingTuan.setVisibility(View.GONE);
            }
        }else{
            if (view_pingtuan_rel!=null) {
                view_pingtuan_rel.setVisibility(View.VISIBLE);
            }
            if (mLayoutPingTuan!=null) {
                mLayoutPingTuan.setVisibility(View.VISIBLE);
            }
            if (mGoodsPinTuan.get(0) != null) {
                if(rel_pintuan_good1_layout!=null) {
                    rel_pintuan_good1_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A good whose is_open parses to 2 shows IsOpenDialog. Otherwise its
                            // web detail page opens with the goods id and group id, for example
                            // BASE_WEBURL + "goods/detail/12?type=group_buy&group_id=5".
                            if(mGoodsPinTuan.get(0).goods!=null&&StringUtils.ChangeInt(mGoodsPinTuan.get(0).goods.is_open)==2){
                                IsOpenDialog.showMyDialog(getActivity());
                            }
                            else {
                                String url = NetUrl.BASE_WEBURL + "goods/detail/" + mGoodsPinTuan.get(0).goods_id + "?type=group_buy&group_id=" + mGoodsPinTuan.get(0).id;
                                Intent intent = new Intent(getActivity(), FightGroupsActivity.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        }
                    });
                }
                if(img_pingtuan_good1!=null) {

                    // Goods data can be missing from a group, so each field falls back to an empty
                    // string. The price comes from the group itself and is prefixed with ¥.
                    if(mGoodsPinTuan.get(0).goods!=null) {
                        setVIewImg(mGoodsPinTuan.get(0).goods.image_url, img_pingtuan_good1);
                    }
                    else {
                        setVIewImg("", img_pingtuan_good1);
                    }
                }
                if(tv_pingtuan_good1_name!=null) {
                    tv_pingtuan_good1_name.setText(mGoodsPinTuan.get(0).goods != null ? "" + mGoodsPinTuan.get(0).goods.name : "");
                }
                if(tv_pingtuan_good1_des!=null) {
                    if (mGoodsPinTuan.get(0).goods != null && mGoodsPinTuan.get(0).goods.shop_goods_tag != null) {
                        tv_pingtuan_good1_des.setText("" + mGoodsPinTuan.get(0).goods.shop_goods_tag);
                    } else {
                        tv_pingtuan_good1_des.setText("");
                    }
                }
                else {
                    tv_pingtuan_good1_des.setText("");
                }
                if(tv_pingtuan_good1_price!=null) {
                    tv_pingtuan_good1_price.setText("¥" + mGoodsPinTuan.get(0).price);
                }
            }
            // Only the second group's slot is conditional; the first slot's visibility is not
            // changed here.
            if (mGoodsPinTuan.size()>1) {
                if(rel_pintuan_good2_layout!=null) {
                    rel_pintuan_good2_layout.setVisibility(View.VISIBLE);
                    rel_pintuan_good2_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mGoodsPinTuan.get(1).goods!=null&&StringUtils.ChangeInt(mGoodsPinTuan.get(1).goods.is_open)==2){
                                IsOpenDialog.showMyDialog(getActivity());
                            }
                            else {
                                String url = NetUrl.BASE_WEBURL + "goods/detail/" + mGoodsPinTuan.get(1).goods_id + "?type=group_buy&group_id=" + mGoodsPinTuan.get(1).id;
                                Intent intent = new Intent(getActivity(), FightGroupsActivity.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        }
                    });
                }
                if (mGoodsPinTuan.get(1)!=null) {
                    // Loads the group's own image first, then the goods image, or an empty url
                    // when there is no goods data, into the same view, so the goods image is the
                    // one that stays.
                    setVIewImg(mGoodsPinTuan.get(1).image_url,img_pingtuan_good2);
                    if(img_pingtuan_good2!=null) {
                        if(mGoodsPinTuan.get(1).goods!=null) {
                            setVIewImg(mGoodsPinTuan.get(1).goods.image_url, img_pingtuan_good2);
                        }
                        else {
                            setVIewImg("", img_pingtuan_good2);
                        }
                    }
                    if(tv_pingtuan_good2_name!=null) {
                        tv_pingtuan_good2_name.setText(mGoodsPinTuan.get(1).goods != null ? "" + mGoodsPinTuan.get(1).goods.name : "");
                    }
                    if(tv_pingtuan_good2_des!=null) {
                        if (mGoodsPinTuan.get(1).goods != null && mGoodsPinTuan.get(1).goods.shop_goods_tag != null) {
                            tv_pingtuan_good2_des.setText("" + mGoodsPinTuan.get(1).goods.shop_goods_tag);
                        } else {
                            tv_pingtuan_good2_des.setText("");
                        }
                    }
                    else {
                        tv_pingtuan_good2_des.setText("");
                    }
                    if(tv_pingtuan_good2_price!=null) {
                        tv_pingtuan_good2_price.setText("¥" + mGoodsPinTuan.get(1).price);
                    }

                }

            }
            else {
                if(rel_pintuan_good2_layout!=null) {
                    rel_pintuan_good2_layout.setVisibility(View.GONE);
                    rel_pintuan_good2_layout.setOnClickListener(null);
                }
            }
        }

    }

    //************************************量贩************************************************
    private void getLiangFanGoods(){
        // Uncounted request for bulk-buy goods in the stored community; the other arguments are
        // passed as given.
        ClassifyClient.discountdata(PreferencesSecurity.getCommunityId(), "", 3, 1, "", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<CateGoryGoodBean>>>(){
            @Override
            public void onNext(BaseResultEntity<ArrayList<CateGoryGoodBean>> result) {
                if (result!=null && result.data!=null){
                    mGoodsLiangFan = result.data;
                }
                setLiangFanGoodsView();
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("error1",msg);
                setLiangFanGoodsView();
            }
        }));
    }

    /**
     * Same flow as the curated section: hide when empty, create and attach the adapter on the
     * first call, and pass later lists to notifySetChange.
     */
    private void setLiangFanGoodsView(){
        if (mGoodsLiangFan==null ||mGoodsLiangFan.size()==0){
            if (mLayoutLiangFan!=null) {
                mLayoutLiangFan.setVisibility(View.GONE);
            }
            return;
        }

        if (mLayoutLiangFan!=null) {
            mLayoutLiangFan.setVisibility(View.VISIBLE);
        }
        if (mLiangFanAdapter==null){
            mLiangFanAdapter = new CommonAdapter<CateGoryGoodBean>(getActivity(), mGoodsLiangFan, R.layout.item_shopmainrecommend) {
                @Override
                public void convert(ViewHolder holder, final CateGoryGoodBean mGoodLiangFan, int position) {
                    ImageView img_shop = (ImageView) holder.getView(R.id.img_shop1);
                    RelativeLayout rl_myactivityaddimges= (RelativeLayout) holder.getView(R.id.rl_top);
                    Glide.with(getActivity()).load(mGoodLiangFan.img_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_shop);
                    holder.setText(R.id.tv_good_des,mGoodLiangFan.goods_tag);
                    holder.setText(R.id.tv_price1,"¥"+mGoodLiangFan.price);
                    holder.setText(R.id.tv_des1,mGoodLiangFan.name);


                    if(mGoodLiangFan.stock>0){
                        holder.setVisible(R.id.img_noshop1, View.GONE);
                    }else {
                        holder.setVisible(R.id.img_noshop1, View.VISIBLE);
                    }
                    // Overlay precedence: a good whose is_open parses to 2 shows the not-open
                    // image regardless of stock. Otherwise the overlay shows the sold-out image
                    // only when stock is 0 or below, and is hidden when there is stock.
                    if(StringUtils.ChangeInt(mGoodLiangFan.is_open)==2){
                        holder.setVisible(R.id.img_noshop1, View.VISIBLE);
                        holder.setImageResource(R.id.img_noshop1,R.mipmap.isnoopen);
                    }
                    else {
                        if(mGoodLiangFan.stock>0){
                            holder.setVisible(R.id.img_noshop1, View.GONE);
                            holder.setImageResource(R.id.img_noshop1,R.mipmap.is_nostock);
                        }else {
                            holder.setImageResource(R.id.img_noshop1,R.mipmap.is_nostock);
                            holder.setVisible(R.id.img_noshop1, View.VISIBLE);
                        }
                    }
                    // Square image area of one third of (screen width - 80 px). For example, on
                    // 1080 px: 1000 / 3 = 333 px per side.
                    int width=  ScreenUtils.getScreenWidth(getActivity())-80;
                    int itemw=(int)(width/3.0);
                    rl_myactivityaddimges.setLayoutParams(new RelativeLayout.LayoutParams(itemw,itemw));
                    holder.setOnClickListener(R.id.img_favoir1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Not-open goods only show the dialog. Otherwise the same login, stock
                            // and sku rules as the curated button apply.
                            if(StringUtils.ChangeInt(mGoodLiangFan.is_open)==2){
                                IsOpenDialog.showMyDialog(getActivity());
                            }else {
                                //判断是否登录
                                if(!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)){
                                    if(mGoodLiangFan.stock>0){
                                        if(mGoodLiangFan.sku_id>0){
                                            Intent intent=new Intent(getActivity(), ShopDetailActivity.class);
                                            intent.putExtra("shopid",mGoodLiangFan.id);
                                            startActivity(intent);
                                        }
                                        else {
                                            commitshocart(""+mGoodLiangFan.id,""+mGoodLiangFan.sku_id);
                                        }
                                    }
                                    else {
                                        ToastManager.showMessage(getActivity(),"该商品已售罄");
                                    }

                                }else {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                }

                            }
                        }
                    });
                }
            };
            if (mGridViewLiangFan!=null) {
                mGridViewLiangFan.setAdapter(mLiangFanAdapter);
                mGridViewLiangFan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Unlike the curated grid, which passes "shopid", this opens the detail
                        // screen with the good's goods_url under the "url" extra, unless the good
                        // is not open.
                        if(StringUtils.ChangeInt(mGoodsLiangFan.get(position).is_open)==2){
                            IsOpenDialog.showMyDialog(getActivity());
                        }else {
                            Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                            intent.putExtra("url", mGoodsLiangFan.get(position).goods_url);
                            startActivity(intent);
                        }

                    }
                });
            }
        } else {
            mLiangFanAdapter.notifySetChange(mGoodsLiangFan);
        }
    }
    /**
     * Shared completion point for counted requests. The pull-to-refresh header closes only when no
     * counted request is left outstanding.
     */
    private void setLoadFinish(){
        if(mPostRequestSize==0){
            mPtrFrame.refreshComplete();
        }
    }
    @Override
    public void onResume() {
        String community = PreferencesSecurity.getCommunity();
        if(!TextUtils.equals(lastcommunity, community)){
            isrefresh=true;
            page=1;
            loadData();
        }
        lastcommunity = community;
        if (community != null && !community.equals("")) {
            img_address.setVisibility(View.VISIBLE);
            // Names longer than four characters are cut to the first four plus "..", for example a
            // six-character name shows four characters and "..".
            if(community.length()>4) {
                tv_community.setText(community.substring(0,4)+"..");
            }
            else {
                tv_community.setText(community);
            }
        } else {
            img_address.setVisibility(View.GONE);
            tv_community.setText("请选择小区");
        }
        isloadanim=false;
        // The collapse threshold is width * 1.7777 / 160, about 12 px on a 1080 px screen. Past
        // it, the collapsed search bar is restored with its animation; otherwise the expanded bar
        // is shown.
        if(scrolly> ScreenUtils.getScreenWidth(getActivity())*1.7777/(160*1.0)){
            if(!isloadanim) {
                ll_seacher1.setVisibility(View.VISIBLE);

//        以下代码用于加载动画，动画文件存放在res/anim/目录下
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shopseacher1);
                ll_seacher2.startAnimation(animation);
//        如果想知道动画什么时候结束，则需要通过setAnimationListener方法为动画添加监听
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        title_name.setVisibility(View.GONE);
                        isloadanim = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }else {
            ll_seacher2.clearAnimation();
            ll_seacher2.setVisibility(View.GONE);
            ll_seacher.setVisibility(View.VISIBLE);
        }
        //判断是否登录
        if(!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)){
            // Only a logged-in user, with a non-empty token, has a cart count to fetch; otherwise
            // the badge is blanked and hidden.
            getshopmoney();
        }
        else {
            title_right_tv.setText(" ");
            title_right_tv.setVisibility(View.INVISIBLE);
        }
        gethomecampaign();
        super.onResume();
    }
    /**
     * True when the next recommend response should replace the list (refresh or community change);
     * false during load-more, where results are appended and a failure rolls the page back.
     */
    boolean isrefresh;
//*****************************获取推荐位**********************************************************
    int size=30;
    int page=1;
    /**
     * Requests page `page` of `size` recommended items. This request is not counted, so it closes
     * the refresh header itself on both paths.
     */
    private void getrecommend(){
        ApiConstant.getrecommend(page, size, "", 1, new ApiConstantCallback() {
            @Override
            public void onError(int code, String msg) {
                // A failed load-more moves page back, so the next pull-up asks for the same page
                // again.
                if(!isrefresh) {
                    page--;
                }
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onSuccess(int code, BaseResultEntity<ArrayList<RecommentList>> baseResult) {
                Log.e("fengzhaung","daozhe");
                // A full page (30 items) means more may follow. Any shorter or null page sets
                // isend, for example 12 items returned for 30 requested, and then pull-up closes
                // at once instead of requesting.
                if(baseResult.data!=null&&baseResult.data.size()==size){
                    isend=false;
                }
                else {
                    isend=true;
                }
                // Clears on refresh or on page 1 so results from earlier pages or communities are
                // dropped before adding.
                if (isrefresh||page==1){
                    recommendList.clear();
                }

                if (baseResult.data!=null) {
                    recommendList.addAll((ArrayList)baseResult.data);
                }
                if (recommendList.size()==0){
                    rl_shoprecommed.setVisibility(View.GONE);
                }else {
                    // The search entries use the first item's open state as the value for the
                    // whole page.
                    is_open=StringUtils.ChangeInt(recommendList.get(0).is_open);
                    rl_shoprecommed.setVisibility(View.VISIBLE);
                }
                recommendadapter.setItems(recommendList);
                recommendadapter.notifyDataSetChanged();
                mPtrFrame.refreshComplete();
            }
        });
    }
    /**
     * Set when the last recommend page came back short; checked in onLoadMoreBegin.
     */
    boolean isend;
//**************************添加购物车***************************************************

    private void commitshocart(String goods_id, String sku_id) {
        // Adds one unit of the given goods and sku to the cart. Success shows a toast and
        // refreshes the badge; errors are only logged.
        commitShopcartRequest request = new commitShopcartRequest();
        request.goods_id = goods_id;
        request.sku_id = sku_id;
        request.goods_num = "1";
        HomeApiClient.commitshocart(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> commotString) {
                ToastManager.showMessage(getActivity(), "添加成功");
                getshopmoney();
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("错误", msg);
            }
        }));
    }

    //************************************获取预售banner商品*****************************************************
    private void getpresell(){
        // Counted request for the presale image, using banner key "7". Only the first returned
        // image is shown.
        mPostRequestSize++;
        HomeApiClient.getpresellBanner("7", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<NewsImageListBean>>>() {
            @Override

            public void onNext(BaseResultEntity<ArrayList<NewsImageListBean>> baseResult) {
                if(baseResult.data!=null&&baseResult.data.size()>0){
                    Glide.with(getActivity()).load(baseResult.data.get(0).image_url)
                            .error(R.mipmap.ic_yugou_default)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(img_presell);
                    // The presale entry and its divider view1 are shown or hidden together.
                    ll_feturebuyimg.setVisibility(View.VISIBLE);
                    view1.setVisibility(View.VISIBLE);
                }
                else {
                    ll_feturebuyimg.setVisibility(View.GONE);
                    view1.setVisibility(View.GONE);
                }
                mPostRequestSize--;
                setLoadFinish();
            }

            @Override
            public void onError(int code, String msg) {
                mPostRequestSize--;
                setLoadFinish();
                Log.e("error1",msg);
            }
        }));
    }
    View view1;
    View view2;

    //************************************获取新增秒杀界面 small_img的图片*****************************************************
    private void getnewseckill(){
        // Counted request for the seckill entry image, using banner key "8" on the same endpoint
        // as presale.
        mPostRequestSize++;
        HomeApiClient.getpresellBanner("8", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<NewsImageListBean>>>() {
            @Override

            public void onNext(BaseResultEntity<ArrayList<NewsImageListBean>> baseResult) {
                // With no seckill image, the entry and its divider view2 are hidden; with an image
                // they are shown again.
                if(baseResult.data!=null&&baseResult.data.size()>0){
                    Glide.with(getActivity()).load(baseResult.data.get(0).image_url)
                            .error(R.mipmap.ic_yugou_default)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(img_newseckill);
                    ll_newseckillimg.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.VISIBLE);
                }
                else {
                    ll_newseckillimg.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                }
                mPostRequestSize--;
                setLoadFinish();
            }

            @Override
            public void onError(int code, String msg) {
                mPostRequestSize--;
                setLoadFinish();
                Log.e("error1",msg);
            }
        }));
    }
    //************************************初始化*****************************************************
    private void initBanner() {
       // Builds one url per banner entry, with an empty string when the entry has no image, so the
       // url list stays index-aligned with bannerList for the click handlers.
       List<String> listfile=new ArrayList<>();
        for (NewsImageListBean bean : bannerList) {
            if (!TextUtils.isEmpty(bean.image_url)) {
                listfile.add(AppUtil.buildFileUrl(bean.image_url));
            } else {
                listfile.add("");
            }
        }
        // Pages turn automatically every 5000 ms.
        ConvenientBanner banner = convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, listfile)
                //设置指示器是否可见
                .setPointViewVisible(true)
                .startTurning(5000);
        // Looping is only enabled with more than one banner.
        banner.setCanLoop(bannerList != null && bannerList.size() > 1);
        convenientBanner.setManualPageable(false);
        convenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator_focused, R.mipmap.ic_page_indicator}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // Overrides the setManualPageable(false) above: swiping is allowed unless there is exactly
        // one image.
        if (listfile.size() == 1) {
            convenientBanner.setManualPageable(false);
        } else {
            convenientBanner.setManualPageable(true);
        }
        // Maps the clicked banner into a TypeIntentBean and lets TypeToIntent decide the
        // destination. A null title is replaced with an empty string, which is written back into
        // the banner entry.
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (bannerList.get(position).title==null){
                    bannerList.get(position).title="";
                }
                //轮播图跳转
                TypeIntentBean typeintent = new TypeIntentBean();
                typeintent.index_type = bannerList.get(position).index_type;
                typeintent.name = bannerList.get(position).name;
                typeintent.title = bannerList.get(position).title;
                typeintent.url = bannerList.get(position).url;
                TypeToIntent.totypeIntent(getActivity(), typeintent);
            }
        });
        Log.e("ssss","cwwcc");
        // Handles clicks on the banner container itself, using the current page. It is skipped
        // when there are no banners and calls the three-argument totypeIntent with false.
        convenientBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bannerList.size()>0) {
                    if (bannerList.get(convenientBanner.getCurrentItem()).title == null) {
                        bannerList.get(convenientBanner.getCurrentItem()).title = "";
                    }
                    //轮播图跳转
                    TypeIntentBean typeintent = new TypeIntentBean();
                    typeintent.index_type = bannerList.get(convenientBanner.getCurrentItem()).index_type;
                    typeintent.name = bannerList.get(convenientBanner.getCurrentItem()).name;
                    typeintent.title = bannerList.get(convenientBanner.getCurrentItem()).title;
                    typeintent.url = bannerList.get(convenientBanner.getCurrentItem()).url;
                    TypeToIntent.totypeIntent(getActivity(), typeintent, false);
                }
            }
        });
    }

    //************************************加载轮播图*****************************************************
    private void loadBannerData() {
        // Counted request for the carousel, using banner key "4". The list is cleared first so a
        // refresh replaces the banners, and initBanner rebuilds the pages even when nothing was
        // returned.
        mPostRequestSize++;
        HomeApiClient.getpresellBanner("4", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<NewsImageListBean>>>() {
            @Override
            public void onNext(BaseResultEntity<ArrayList<NewsImageListBean>> baseResult) {
                bannerList.clear();
                if (baseResult.data!=null) {
                    bannerList.addAll(baseResult.data);
                }
                initBanner();
                mPostRequestSize--;
                setLoadFinish();
            }

            @Override
            public void onError(int code, String msg) {
                mPostRequestSize--;
                setLoadFinish();
                Log.e("error1",msg);
            }
        }));
    }


    /**
     * Dispatches clicks by view id. Several ids share behaviour: both presale ids, all three
     * search entries and all three cart entries.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Index 0 is safe here because the slot is only visible after promotion_one was
            // filled.
            case R.id.img_Modular1:
                Intent intent5 = new Intent(getActivity(), RecommendActivity.class);
                intent5.putExtra("intenttohome","shophome");
                intent5.putExtra("id",promotion_one.get(0).id);
                intent5.putExtra("type",promotion_one.get(0).type);
                intent5.putExtra("index_type",promotion_one.get(0).index_type);
                startActivity(intent5);
                break;
            // Index 1 is only reachable when two or more promotions made this slot visible.
            case R.id.img_Modular2:
                Intent intent4 = new Intent(getActivity(), RecommendActivity.class);
                intent4.putExtra("intenttohome","shophome");
                intent4.putExtra("id",promotion_one.get(1).id);
                intent4.putExtra("type",promotion_one.get(1).type);
                intent4.putExtra("index_type",promotion_one.get(1).index_type);
                startActivity(intent4);
                break;
             case R.id.ll_feturebuy://预购
                 MobclickAgent.onEvent(getActivity(), "clickYuShou");
                 startActivity(new Intent(getActivity(), FetureBuyActivity.class));
                 break;
            case R.id.img_presell://预购
                MobclickAgent.onEvent(getActivity(), "clickYuShou");
                startActivity(new Intent(getActivity(), FetureBuyActivity.class));
                break;
            case R.id.img_newseckill://秒杀
                MobclickAgent.onEvent(getActivity(), "clickMiaoSha");
                startActivity(new Intent(getActivity(), NewSeckillActivity.class));
                break;
            // Both the location icon and the community label start the picker with request code 1,
            // which onActivityResult handles.
            case R.id.img_address:
                Intent intent = new Intent(getActivity(), AddressChoseActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.img_intrude1:
                Intent intent1 = new Intent(getActivity(), RecommendActivity.class);
                startActivity(intent1);
                break;
            // All three search entries show IsOpenDialog when the first recommended item reported
            // is_open 2.
            case R.id.ll_seacher:
                if(is_open==2){
                    IsOpenDialog.showMyDialog(getActivity());
                }else {
                    startActivity(new Intent(getActivity(), CategorySeacherActivity.class));
                }
                        break;
            case R.id.ll_seacher1:
                if(is_open==2){
                    IsOpenDialog.showMyDialog(getActivity());
                }else {
                    startActivity(new Intent(getActivity(), CategorySeacherActivity.class));

                }
                break;
            case R.id.ll_seacher2:
                if(is_open==2){
                    IsOpenDialog.showMyDialog(getActivity());
                }else {
                    startActivity(new Intent(getActivity(), CategorySeacherActivity.class));

                }
                break;
            // The cart entries open the cart for logged-in users; otherwise they open login with
            // intenttype 6.
            case R.id.title_right_iv:
                //判断是否登录
                if(!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)){
                    Intent intent8 = new Intent(getActivity(), ShopCartActivity.class);
                    startActivity(intent8);
                }else {
                    Intent intentlogin = new Intent(getActivity(), LoginActivity.class);
                    intentlogin.putExtra("intenttype",6);
                    startActivity(intentlogin);
                }

                break;
            case R.id.title_right_tv:
                //判断是否登录
                if(!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)){
                    Intent intent8 = new Intent(getActivity(), ShopCartActivity.class);
                    startActivity(intent8);
                }else {
                    Intent intentlogin = new Intent(getActivity(), LoginActivity.class);
                    intentlogin.putExtra("intenttype",6);
                    startActivity(intentlogin);
                }

                break;
            case R.id.ll_shopcart:
                //判断是否登录
                if(!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)){
                    Intent intent8 = new Intent(getActivity(), ShopCartActivity.class);
                    startActivity(intent8);
                }else {
                    Intent intent56 = new Intent(getActivity(), LoginActivity.class);
                    intent56.putExtra("intenttype",6);
                    startActivity(intent56);
                }

                break;
           case R.id.tv_community:
               Intent intent1231 = new Intent(getActivity(), AddressChoseActivity.class);
               startActivityForResult(intent1231, 1);
               break;
            case R.id.tv_index_sale:
                Intent intent65 = new Intent(getActivity(), SeckilActivity.class);
                startActivity(intent65);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result broadcasts a ChangePwdEven on the default EventBus, whatever the request
        // code.
        if (resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new ChangePwdEven("share", false));
            // Request code 1 is the community picker. The chosen address arrives as a serializable
            // "data" extra; its name and id are saved to preferences and the page reloads from
            // page 1.
            if (requestCode == 1) {
                CommunityAddressBean address = (CommunityAddressBean) data.getSerializableExtra("data");
                if(address.name!=null&&address.name.length()>4){
                    tv_community.setText(address.name.substring(0,4)+"..");
                }
                else {
                    tv_community.setText(address.name);
                }
                // onResume runs after this result and compares the saved name with lastcommunity,
                // so a different community also triggers its own reload there.
                PreferencesSecurity.setCommunity(address.name);
                PreferencesSecurity.setCommunityId("" + address.id);
                isrefresh=true;
                page=1;
                loadData();
            }
        }
    }

    /**
     * 注册屏幕唤醒时的广播
     */
    private void registSreenStatusReceiver() {
        // Screen on and off broadcasts are delivered only to receivers registered in code, so this
        // registration with the activity is what makes ScreenStatusReceiver receive anything.
        mScreenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        getActivity().registerReceiver(mScreenStatusReceiver, screenStatusIF);
    }

    /**
     * 监听屏幕亮灭的广播
     */
    public class ScreenStatusReceiver extends BroadcastReceiver {

        String SCREEN_ON = "android.intent.action.SCREEN_ON";
        String SCREEN_OFF = "android.intent.action.SCREEN_OFF";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SCREEN_ON.equals(intent.getAction())) {

            } else if (SCREEN_OFF.equals(intent.getAction())) {

            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the same activity that initView registered with, before the fragment is
        // destroyed.
        getActivity().unregisterReceiver(mScreenStatusReceiver);
        super.onDestroy();
    }

    @Override
    protected void finishUI() { }

    @Override
    public void onPause() {
        // Stops the countdown callbacks while the page is not visible; onResume re-requests the
        // campaign, which restarts the countdown when seckill data is present.
        if(countDown!=null){
            countDown.removeCallBack();
        }
        super.onPause();

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    /**
     * Decides whether content is at its top and can be pulled down. A non-group or a group with no
     * children counts as at the top. A list showing a row past the first does not. From API 14 it
     * asks canScrollVertically(-1); before that, a scroll or list view must have scrollY 0, and
     * any other group is at the top when its first child's top minus its top margin equals the
     * group's top padding.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        if (!(content instanceof ViewGroup))
            return true;

        ViewGroup viewGroup = (ViewGroup) content;
        final int childCount = viewGroup.getChildCount();
        // No child, scroll up is possible
        if (childCount == 0)
            return true;

        if (viewGroup instanceof AbsListView && ((AbsListView) viewGroup).getFirstVisiblePosition() > 0)
            return false;

        if (Build.VERSION.SDK_INT >= 14) {
            return !content.canScrollVertically(-1);
        } else {
            if (viewGroup instanceof ScrollView || viewGroup instanceof AbsListView) {
                return viewGroup.getScrollY() == 0;
            } else {
                View child = viewGroup.getChildAt(0);
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                int top = child.getTop();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    top -= ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
                }
                return top == viewGroup.getPaddingTop();
            }
        }
    }

  /**
   * Configures the pull-to-refresh frame. Pulling down reloads every section; pulling up loads the
   * next recommend page. The move callback replays the search-bar expand animation when the pull
   * starts with the page at the top.
   */
  private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                Log.e("shuaxin","shuaxin");
                int mPtrHeight = mPtrFrame.getMeasuredHeight();
                isrefresh=true;
                page=1;
                // Resets the counter before starting a fresh batch of requests. The cart request
                // is started first, so it is counted in the same batch as loadData's requests.
                mPostRequestSize=0;
                if(!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)){
                    getshopmoney();
                }
                loadData();
            }

            @Override
            public boolean checkCanDoLoadMore(final PtrFrameLayout frame, final View content, final View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // While more pages exist, load-more appends the next page; otherwise the footer is
                // closed immediately because no request will close it.
                if(!isend) {
                    isrefresh=false;
                    page++;
                    getrecommend();
                }
                else {
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // Pull resistance 1.7, refresh offset at 1.2 times the header height, and close durations
        // of 200 ms and 1000 ms. With setPullToRefresh(false), refresh starts on release rather
        // than as soon as the offset is reached.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);

        mPtrFrame.setKeepHeaderWhenRefresh(false);
      mPtrFrame.changeRefersh(new CusPtrClassicFrameLayout.ChangeRefersh() {
          @Override
          public void changeMove(boolean isMove, float offset) {
              if(isMove) {
                  // Only a pull made at the very top, with scrolly 0, resets the search bar.
                  // isstartback stops the animation from restarting on every move event.
                  if (scrolly == 0) {
                      if (!isstartback) {
                          isstartback = true;
                          ll_seacher1.setVisibility(View.GONE);
//        以下代码用于加载动画，动画文件存放在res/anim/目录下
                          Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shopseacherback);
                          animation.setFillBefore(false);
                          ll_seacher2.startAnimation(animation);
//        如果想知道动画什么时候结束，则需要通过setAnimationListener方法为动画添加监听
                          animation.setAnimationListener(new Animation.AnimationListener() {
                              @Override
                              public void onAnimationStart(Animation animation) {

                              }

                              @Override
                              public void onAnimationEnd(Animation animation) {
                                  title_name.setVisibility(View.VISIBLE);
                                  isstart = false;
                                  ll_seacher2.setBackgroundResource(R.drawable.shopseacher);
                              }

                              @Override
                              public void onAnimationRepeat(Animation animation) {

                              }
                          });
                      }
                      Log.e("到这", "下滑");
                      ll_seacher2.setVisibility(View.GONE);
                  }
              }
          }
      });
    }

    /**
     * Receives every scroll change. It stores the offset, swaps between the expanded and collapsed
     * search bars, shows the sticky category strip past a deep threshold, and starts the collapse
     * or expand animation depending on the scroll direction.
     */
    public void onScrollChange(View view, int x, int y, int oldx, int oldy) {
        scrolly=y;
        Log.e("scrolly",scrolly+"");
        // At the very top the collapsed bar is hidden and any running animation is cancelled;
        // anywhere else the collapsed bar replaces the expanded one.
        if(y==0){
            ll_seacher2.clearAnimation();
            ll_seacher2.setVisibility(View.GONE);
            ll_seacher.setVisibility(View.VISIBLE);
        }
        else {
            ll_seacher2.setVisibility(View.VISIBLE);
            ll_seacher.setVisibility(View.GONE);

        }
       // Despite its name, screenHeight holds the screen width. The strip threshold is width *
       // 1.7777 / 1.6, about 1200 px on a 1080 px screen.
       int screenHeight= ScreenUtils.getScreenWidth(getActivity());
       double whdouble=(screenHeight*1.7777)/(1.6);
        Log.e("screenHeight",""+whdouble+"www"+screenHeight);
         // Below the threshold the strip is hidden. It is hidden through the one-time animation
         // guarded by isshowback, then with setVisibility.
         if(y>whdouble){
        if(managelist.size()==0){
            hlv_classify.setVisibility(View.GONE);
        }
        else {
            hlv_classify.setVisibility(View.VISIBLE);
        }
        }else {
            if(!isshowback){
                isshowback=true;
//        以下代码用于加载动画，动画文件存放在res/anim/目录下
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shopclassifyback);
                hlv_classify.startAnimation(animation);
//        如果想知道动画什么时候结束，则需要通过setAnimationListener方法为动画添加监听
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hlv_classify.clearAnimation();
                        isshow=false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            hlv_classify.setVisibility(View.GONE);
        }
        // oldy <= y means the page moved down or did not move. The collapse starts past width *
        // 1.7777 / 160, about 12 px on 1080 px, and only once until the expand-back animation
        // clears isstart.
        if(oldy<=y){
            if(y>((ScreenUtils.getScreenWidth(getActivity())*1.7777)/(160*1.0))){
                if(!isstart){
                    isstart=true;
//        以下代码用于加载动画，动画文件存放在res/anim/目录下
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shopseacher);
                    ll_seacher2.startAnimation(animation);
//        如果想知道动画什么时候结束，则需要通过setAnimationListener方法为动画添加监听
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        // When the collapse finishes, the title is hidden, the bar gets its
                        // title-style background, the secondary search entry appears, and
                        // isstartback is cleared so the next upward scroll can expand again.
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            title_name.setVisibility(View.GONE);
                            ll_seacher2.setBackgroundResource(R.drawable.shopseachertitle);
                             isstartback=false;
                            ll_seacher1.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

            }
        }
        else {
            // Scrolling up within width * 1.7777 / 19.2 of the top, about 100 px on 1080 px,
            // starts the expand-back once. Its end restores the title and background and clears
            // isstart.
            if(y<ScreenUtils.getScreenWidth(getActivity())*1.7777/19.2) {
                if(!isstartback) {
                    isstartback=true;
                    ll_seacher1.setVisibility(View.GONE);

//        以下代码用于加载动画，动画文件存放在res/anim/目录下
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shopseacherback);
                    animation.setFillBefore(false);
                    ll_seacher2.startAnimation(animation);
//        如果想知道动画什么时候结束，则需要通过setAnimationListener方法为动画添加监听
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            title_name.setVisibility(View.VISIBLE);
                            isstart = false;
                            ll_seacher2.setBackgroundResource(R.drawable.shopseacher);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        }
    }



    //获取购物车数量
    public void getshopmoney() {
        // Counted request for the cart count shown on the title badge. Counts from 1 to 98 are
        // shown as the number, for example 5 gives "5". Counts of 99 or more show "99+", for
        // example 120. A count of 0 or less blanks the badge and makes it invisible.
        mPostRequestSize++;
        HomeApiClient.getshopmoney("1", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ShopCartmoney>>() {
            @Override
            public void onNext(BaseResultEntity<ShopCartmoney> typeNews) {
                if(typeNews.data._count>0){
                    title_right_tv.setVisibility(View.VISIBLE);
                    if(typeNews.data._count<99) {
                        if (typeNews.data._count > 0) {
                            title_right_tv.setText(""+typeNews.data._count);
                        } else {
                            title_right_tv.setText("");
                        }
                    }
                    else {
                        title_right_tv.setText("99+");
                    }
                }
                else {
                    title_right_tv.setText(" ");
                    title_right_tv.setVisibility(View.INVISIBLE);
                }
                // Decremented after the badge is set, so a cart refresh started from
                // pull-to-refresh also holds the header open until it returns.
                mPostRequestSize--;
                setLoadFinish();
            }

            @Override
            public void onError(int code, String msg) {
                mPostRequestSize--;
                setLoadFinish();
                Log.e("error1",msg);
            }
        }));
    }

}
