/*
 * Builds and runs the home screen of the app. initView looks up the views, sizes the seckill,
 * presell and banner blocks from the screen width, wires clicks and adapters, then starts
 * independent network loads whose callbacks fill shared lists and show or hide each section.
 * Pull-down refresh reruns those loads, while pull-up pages the recommended goods through page,
 * size, isrefresh and isend. onResume reloads recommendations when the stored community name
 * changes. EventBus events, activity results and preference flags decide when the open-door flow,
 * the community prompt, the privacy dialog and the coupon dialogs appear. Registration with
 * EventBus in initLayout and the screen receiver in initView are both undone in onDestroy.
 */
package com.frame.project.modules.home.v;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.api.NetUrl;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.BaseFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.ApiConstant;
import com.frame.project.constants.ApiConstantCallback;
import com.frame.project.constants.OtherConstant;
import com.frame.project.constants.ParametersDefinition;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.m.CommunityAddressBean;
import com.frame.project.modules.Login.view.AddressChoseActivity;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.accesscontroller.view.OpenDoorSwitchActivity;
import com.frame.project.modules.accesscontroller.view.RemoteOpenDoorActivity;
import com.frame.project.modules.classify.view.CategorySeacherActivity;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.coupon.view.ConponActivity;
import com.frame.project.modules.demo.v.iview.NewSeckillActivity;
import com.frame.project.modules.happypart.view.PartMainActivity;
import com.frame.project.modules.home.adapter.IndexEduAdapter;
import com.frame.project.modules.home.adapter.IndexLifeAdapter;
import com.frame.project.modules.home.adapter.NetworkImageHolderView;
import com.frame.project.modules.home.adapter.RecommendAdapterThree;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.api.apiclick.OpenApiClient;
import com.frame.project.modules.home.consatnt.Constant;
import com.frame.project.modules.home.m.ClickTotalRequest;
import com.frame.project.modules.home.m.DoorConfigResult;
import com.frame.project.modules.home.m.GuideBean;
import com.frame.project.modules.home.m.HomeYouXuanInfo;
import com.frame.project.modules.home.m.IndexEduList;
import com.frame.project.modules.home.m.NewsImageListBean;
import com.frame.project.modules.home.m.OpenDoorResult;
import com.frame.project.modules.home.m.PostLiteBean;
import com.frame.project.modules.home.m.PostLiteRequest;
import com.frame.project.modules.home.m.PostLiteResult;
import com.frame.project.modules.home.m.Promotion_in;
import com.frame.project.modules.home.m.RecommentList;
import com.frame.project.modules.home.m.SeckillList;
import com.frame.project.modules.home.m.ShopCartmoney;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.home.util.IsOpenDialog;
import com.frame.project.modules.home.util.SeckillCountDownUtil1;
import com.frame.project.modules.home.util.TypeToIntent;
import com.frame.project.modules.home.v.iview.IHomeFragmentView;
import com.frame.project.modules.main.m.ChoseShowDialogsEven;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.AuthenticationResult;
import com.frame.project.modules.manage.model.AuthertcationBean;
import com.frame.project.modules.manage.model.CouponReuslt;
import com.frame.project.modules.manage.model.ProPeryCouponBean;
import com.frame.project.modules.manage.view.AddAuthenticationNewActivity;
import com.frame.project.modules.manage.view.DiscountActivity;
import com.frame.project.modules.manage.view.LifePaymentActivity;
import com.frame.project.modules.manage.view.PropertyActivity;
import com.frame.project.modules.manage.view.ProperyAddressActivty;
import com.frame.project.modules.manage.view.RepairListActivity;
import com.frame.project.modules.setting.model.ChangePwdEven;
import com.frame.project.modules.shopcart.view.FetureBuyActivity;
import com.frame.project.modules.shopcart.view.ShopCartActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.preferences.Preferences;
import com.frame.project.preferences.PreferencesSecurity;
import com.frame.project.utils.AppUtil;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.frame.project.widget.LooperTextView;
import com.frame.project.widget.ServiceAndPrivacyPolicyDialogFragment;
import com.frame.project.widget.dialog.CouPonDialogNewFragment;
import com.frame.project.widget.dialog.CouPonDialogNewFragment1;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.frame.project.widget.dialog.MyDialogchooseAddresFragment;
import com.libcore.util.ScreenUtils;
import com.libcore.util.StringUtils;
import com.libcore.widget.ScrollGridView;
import com.libcore.widget.ScrollListView;
import com.libcore.widget.ToastManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Serves as the click listener for the header, tiles and section links, so every view given
 * setOnClickListener(this) must have a case in onClick or its taps do nothing.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, IHomeFragmentView {

    /**
     * Looked up lazily by each show-dialog method from the host activity, so it is only valid
     * while the fragment is attached.
     */
    FragmentManager mFragmentManager;
    ScrollGridView gv_manager;
    CommonAdapter<String> managerAdapter;
    RecommendAdapterThree recommendadapter;
    IndexLifeAdapter lifeAdapter;
    IndexEduAdapter indexServiceAdapter, indexeduAdapter;
    /**
     * Declared but never created in this class; only managerAdapter, recommendadapter, lifeAdapter
     * and the two IndexEduAdapter instances are bound to views.
     */
    CommonAdapter<SeckillList> saleAdapter ;
    ScrollListView lv_life;
    RelativeLayout ll_shopcart;
    RelativeLayout rl_shoprecommed;
    private ScreenStatusReceiver mScreenStatusReceiver;
    int i = 0;
    ImageView img_presell, presell_in, img_Modular1, img_Modular2;
    /**
     * Home banner; initBanner rebuilds its pages every time loadBannerData returns, so page
     * indexes always match bannerList at the moment of a click.
     */
    CusConvenientBanner convenientBanner;
    View view1, view2, view_modular;
    String edu_cate_id;
    public MyDialogFragment opendoor_diolag;
    public MyDialogchooseAddresFragment myDialog;
    public CouPonDialogNewFragment couponDialog;
    public CouPonDialogNewFragment1 couponDialog1;
    /**
     * Filled once from Constant.managestr in initView; a label's position is also its index into
     * Constant.manageimg and the case number in the grid click handler.
     */
    List<String> managelist = new ArrayList<>();
    /**
     * Holds every recommended item loaded so far across pages; getrecommend clears it on refresh
     * or page 1 and appends otherwise, and the grid click handler reads it by position.
     */
    List<RecommentList> recommendList = new ArrayList<>();
    List<Integer> setviceList = new ArrayList<>();
    List<PostLiteBean> postList = new ArrayList<>();
    ArrayList<RecommentList> recommentList = new ArrayList<>();
    /**
     * Replaced in full on each banner response; both banner click listeners index into it, so it
     * must stay in step with the image list handed to setPages.
     */
    List<NewsImageListBean> bannerList = new ArrayList<>();
    /**
     * The four promotion tiles; gethomecampaign loads their images in the order recommend,
     * seckill, group buy, volume, and onClick maps them to the matching screens by view id.
     */
    ImageView img[] = new ImageView[4];
    /**
     * Notices shown by the marquee; onResume binds it again so the marquee recovers after the view
     * is shown anew.
     */
    public List<PostLiteBean> noticelite = new ArrayList<>();
    /**
     * Current recommendation page, starting at 1; pull-up increments it before the request and
     * getrecommend's error path steps it back for load-more only.
     */
    int page = 1;
    /**
     * Page size sent with each recommendation request; a response shorter than this marks the last
     * page.
     */
    int size = 30;
    /**
     * True for a full reload (pull-down, community change), false for load-more; getrecommend
     * clears the list only when this is true or page is 1.
     */
    boolean isrefresh = true;
    /**
     * Taken from the first recommended item; the value 2 makes search taps show the not-open
     * dialog instead of opening search.
     */
    int is_open;
    private LinearLayoutManager mLayoutManager;
    ImageView img_address;
    View fragment_home;
    //头部控件
    TextView title_right_tv, tv_nonotali;
    TextView tv_community, tv_timetype, tv_hour, tv_minute, tv_second;
    /**
     * 跑马灯
     */
    LooperTextView tv_notice;
    /**
     * Guards gotoOpenDoorSwitch against repeated taps; set on entry and cleared 200 ms later or
     * when the door-list request ends.
     */
    boolean isclick_opendoor;
    /**
     * Set by getrecommend when a page comes back shorter than size; while true, pull-up only
     * closes the footer.
     */
    boolean isend;
    /**
     * True while the community prompt is shown, so onResume and the dialog event do not stack a
     * second copy.
     */
    boolean isshowdilog;
    CusPtrClassicFrameLayout mPtrFrame;
    /**
     * Community name seen at the previous onResume; starts null, so the first resume reloads
     * recommendations unless the stored name is also null.
     */
    String lastcommunity;
    List<IndexEduList> edulist = new ArrayList<>();
    List<IndexEduList> servicelist = new ArrayList<>();
    List<Promotion_in> promotion_one = new ArrayList<>();
    /**
     * Link target for the first section's more button; stays an empty bean until gethomecampaign
     * returns a non-null guide.
     */
    GuideBean guide = new GuideBean();
    /**
     * Link target for the second section's more button, filled the same way from sujia_in.
     */
    GuideBean sujiaguide = new GuideBean();
    LinearLayout ll_part2, ll_mypart, ll_service, ll_edu, ll_Modular, ll_feturebuyimg, ll_newseckillimg, ll_time, ll_life;
    RecyclerView hlv_edu, hlv_service;
    /**
     * 秒杀倒计时
     */
    SeckillCountDownUtil1 countDown;
    /**
     * Screen width in pixels, the base of every size computed in initView and initBanner.
     */
    int width;


    @Override
    protected void refreshUI() {
    }

    @Override
    protected void finishUI() {
    }

    @Override
    protected int initLayout() {
        // Registration happens when the layout id is requested, before any view exists; onDestroy
        // unregisters, so the two calls bracket the fragment's life and the onEventMainThread
        // handlers can receive events from the start.
        EventBus.getDefault().register(this);
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        width = ScreenUtils.getScreenWidth(getActivity());
        mPtrFrame = (CusPtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        //图标数据
        for (int i = 0; i < Constant.managestr.length; i++) {
            managelist.add(Constant.managestr[i]);
        }
        //title
        title_right_tv = (TextView) view.findViewById(R.id.title_right_tv);
        title_right_tv.setOnClickListener(this);
        ll_shopcart = (RelativeLayout) view.findViewById(R.id.ll_shopcart);
        ll_shopcart.setOnClickListener(this);

        ScrollGridView gv_recommend = (ScrollGridView) view.findViewById(R.id.gv_recommend);
        tv_community = (TextView) view.findViewById(R.id.tv_community);
        tv_community.setOnClickListener(this);
        convenientBanner = (CusConvenientBanner) view.findViewById(R.id.convenientBanner);
        gv_manager = (ScrollGridView) view.findViewById(R.id.gv_manager);
        hlv_service = view.findViewById(R.id.hlv_service);
        hlv_edu = view.findViewById(R.id.hlv_edu);
        lv_life = (ScrollListView) view.findViewById(R.id.lv_life);
        img[0] = (ImageView) view.findViewById(R.id.img_intrude1);
        img[1] = (ImageView) view.findViewById(R.id.img_intrude2);
        img[2] = (ImageView) view.findViewById(R.id.img_intrude3);
        img[3] = (ImageView) view.findViewById(R.id.img_intrude4);
        tv_timetype = (TextView) view.findViewById(R.id.tv_timetype);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        RelativeLayout re_seckill = (RelativeLayout) view.findViewById(R.id.re_seckill);
        //第一组
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ((width - 70) * 0.5370919881305638), (int) ((width - 60) * 0.5370919881305638 * 1.6574585635359116));
        int ll = (width - 60) * 0;
        Log.e("kuangao", "ll" + ll + "dd" + (int) ((width - 60) * 0.5370919881305638 * 1.6574585635359116));
        // The 10 px right margin is the gap between the seckill card and the second column.
        params.setMargins(0, 0, 10, 0);
        re_seckill.setLayoutParams(params);
        re_seckill.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams par_1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts the countdown label at half the card height, 454 px down for width 1080.
        par_1.setMargins(0, (int) (((width - 60) * 0.5370919881305638 * 1.6574585635359116) / 2), 0, 0);
        par_1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_timetype.setLayoutParams(par_1);
        tv_timetype.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams par_2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The timer row sits 40 px under the label, 494 px down for width 1080.
        par_2.setMargins(0, (int) (((width - 60) * 0.5370919881305638 * 1.6574585635359116) / 2 + 40), 0, 0);
        par_2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll_time.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        ll_time.setLayoutParams(par_2);
        //第二组
        ll_part2 = (LinearLayout) view.findViewById(R.id.ll_part2);
        // Second column width is (width - 80) × 0.4629080118694362, 462 px for width 1080, with
        // the same 908 px height as the seckill card, so the row totals 542 + 10 + 462 = 1014 px.
        LinearLayout.LayoutParams part2_1 = new LinearLayout.LayoutParams((int) ((width - 80) * 0.4629080118694362), (int) ((width - 60) * 0.5370919881305638 * 1.6574585635359116));
        ll_part2.setLayoutParams(part2_1);
        img_Modular1 = view.findViewById(R.id.img_Modular1);
        img_Modular2 = view.findViewById(R.id.img_Modular2);
        ll_Modular = view.findViewById(R.id.ll_Modular);
        ll_edu = view.findViewById(R.id.ll_edu);
        ll_service = view.findViewById(R.id.ll_service);
        view_modular = view.findViewById(R.id.view_modular);

        img_Modular1.setOnClickListener(this);
        img_Modular2.setOnClickListener(this);
        tv_nonotali = (TextView) view.findViewById(R.id.tv_nonotali);
        tv_hour = (TextView) view.findViewById(R.id.tv_hour);
        tv_minute = (TextView) view.findViewById(R.id.tv_minute);
        tv_second = (TextView) view.findViewById(R.id.tv_second);
        // All four promotion tiles route to onClick, which tells them apart by view id.
        for (int i = 0; i < img.length; i++) {
            img[i].setOnClickListener(HomeFragment.this);
        }
        ll_newseckillimg = (LinearLayout) view.findViewById(R.id.ll_newseckillimg);
        //预热活动
        ll_mypart = (LinearLayout) view.findViewById(R.id.ll_mypart);
        presell_in = (ImageView) view.findViewById(R.id.img_presell_in);
        view.findViewById(R.id.img_presell_in).setOnClickListener(this);
        // Presell image and its container share one params object: full width and one third of it
        // tall, 1080 × 360 px on a 1080 px screen.
        LinearLayout.LayoutParams partparams = new LinearLayout.LayoutParams(width, (int) ((double) width * (double) 0.3333333333333333));

        presell_in.setLayoutParams(partparams);
        ll_mypart.setLayoutParams(partparams);

        ll_feturebuyimg = (LinearLayout) view.findViewById(R.id.ll_feturebuyimg);
        view1 = (View) view.findViewById(R.id.view1);
        view2 = (View) view.findViewById(R.id.view2);
        img_presell = (ImageView) view.findViewById(R.id.img_presell);
        img_address = (ImageView) view.findViewById(R.id.img_address);
        img_presell.setOnClickListener(this);
        ll_feturebuyimg.setOnClickListener(this);
        view.findViewById(R.id.tv_notice_more).setOnClickListener(this);
        rl_shoprecommed = (RelativeLayout) view.findViewById(R.id.rl_shoprecommed);
        view.findViewById(R.id.tv_index_edu).setOnClickListener(this);
        view.findViewById(R.id.tv_index_service).setOnClickListener(this);
        //生活更多
        view.findViewById(R.id.tv_life_more).setOnClickListener(this);
        view.findViewById(R.id.tv_index_intrude).setOnClickListener(this);

        //搜索栏
        view.findViewById(R.id.ll_seacher).setOnClickListener(this);
        //搜索框
        view.findViewById(R.id.etSearch).setOnClickListener(this);
        view.findViewById(R.id.img_address).setOnClickListener(this);
        //跑马灯
        view.findViewById(R.id.ll_notice).setOnClickListener(this);
        tv_notice = (LooperTextView) view.findViewById(R.id.tv_notice);
        ll_life = (LinearLayout) view.findViewById(R.id.ll_life);
        //首页推荐
        recommendadapter = new RecommendAdapterThree(getActivity());
        gv_recommend.setAdapter(recommendadapter);
        // The amount passed by the adapter is ignored; getshopmoney fetches the cart count again
        // so the header badge follows the adapter's cart actions.
        recommendadapter.getCartMoney(new RecommendAdapterThree.GetMoney() {
            @Override
            public void onclick(int money) {
                getshopmoney();
            }
        });

        gv_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes recommendList, the same list handed to the adapter by
                // getrecommend, so clicks match what is drawn; is_open 2 shows the not-open dialog
                // instead of the detail page.
                if (StringUtils.ChangeInt(recommendList.get(position).is_open) == 2) {
                    IsOpenDialog.showMyDialog(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                    intent.putExtra("intenttohome", "shophome");
                    intent.putExtra("shopid", recommendList.get(position).id);
                    startActivity(intent);
                }
            }
        });
        /**
         * 首页功能
         */
        managerAdapter = new CommonAdapter<String>(getActivity(), managelist, R.layout.item_indexmanage) {
            @Override
            public void convert(ViewHolder holder, String item, final int position) {
                holder.setText(R.id.textview, managelist.get(position));
                ImageView img_manage = (ImageView) holder.getView(R.id.img_manage);
                img_manage.setImageResource(Constant.manageimg[position]);
            }
        };
        gv_manager.setAdapter(managerAdapter);
        lifeAdapter = new IndexLifeAdapter(getActivity());
        lv_life.setAdapter(lifeAdapter);
        // A LinearLayoutManager can be attached to only one RecyclerView, so each horizontal list
        // gets a fresh one; the field ends up holding the second.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        hlv_service.setLayoutManager(mLayoutManager);
        indexServiceAdapter = new IndexEduAdapter(getActivity(), servicelist);
        hlv_service.setAdapter(indexServiceAdapter);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        hlv_edu.setLayoutManager(mLayoutManager);
        indexeduAdapter = new IndexEduAdapter(getActivity(), edulist);
        hlv_edu.setAdapter(indexeduAdapter);
        // Life posts use category "1" and notices "2"; both are sent as the request typeid.
        loadData("1");
        loadNotialData("2");
        gv_manager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the open-door tile: without a token it opens login with request
                // 300 so onActivityResult can continue the flow, with a token it goes straight to
                // gotoOpenDoorSwitch.
                if (position == 0) {
                    MobclickAgent.onEvent(getActivity(), "clickHP_KaiMen");
                    if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 300);
                    } else {
                        gotoOpenDoorSwitch();
                    }
                } else if (position == 1) {
                    MobclickAgent.onEvent(getActivity(), "clickHP_ZhiHuiTingChe");
                    //智慧停车
                    if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), PartMainActivity.class);
                        startActivity(intent);
                    }
                } else if (position == 2) {
                    MobclickAgent.onEvent(getActivity(), "clickHP_SuGouShangCheng");
                    //商城
                    ChangePwdEven changePwdHaveData = new ChangePwdEven("toshop1", true);
                    EventBus.getDefault().post(changePwdHaveData);
                } else if (position == 3) {
                    MobclickAgent.onEvent(getActivity(), "clickHP_WuYeJiaoFei");
                    //物业缴费
                    if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), PropertyActivity.class);
                        startActivity(intent);
                    }
                } else if (position == 4) {
                    MobclickAgent.onEvent(getActivity(), "clickHP_BaoShiBaoXiu");
                    //报事报修
                    if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), RepairListActivity.class);
                        startActivity(intent);
                    }
                } else if (position == 5) {
                    // ACTION_DIAL only opens the dialer with the number filled in and needs no
                    // call permission.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + "4000000000");
                    intent.setData(data);
                    HomeFragment.this.startActivity(intent);
                } else if (position == 6) {
                    MobclickAgent.onEvent(getActivity(), "clickHP_ShengHuoJiaoFei");
                    Intent intent = new Intent(getActivity(), LifePaymentActivity.class);
                    intent.putExtra("intenttype", 0);
                    startActivity(intent);
                } else if (position == 7) {
                    MobclickAgent.onEvent(getActivity(), "clickHP_GengDuo");
                    // The last tile posts a ChangePwdEven tagged more, handled by the event's
                    // subscribers like the shop tile.
                    ChangePwdEven changePwdHaveData = new ChangePwdEven("more", true);
                    EventBus.getDefault().post(changePwdHaveData);
                }
            }
        });
        // 注册监听屏幕开关的广播
        registSreenStatusReceiver();
        // 初始化 banner
        loadBannerData();

        // 初始化开门列表
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
            OpenDoorList(false);
        }
        getnewseckill();
        initRefreshView();
        gethomecampaign();
    }

    /**
     * Works from the cached door list in UserInfoManager: with no cached list nothing happens; an
     * empty device list shows the notice dialog with the server message and is_auth; otherwise it
     * fetches the door config and picks a screen from bluetooth_auth and remote_auth.
     */
    private void gotoOpenDoorSwitch() {
        // 登录状态下检查是否开门，根据信息返回确认
        if (!isclick_opendoor) {
            isclick_opendoor = true;
            final OpenDoorResult openDoorlist = UserInfoManager.getInstance().getOpenDoorlist();
            if (openDoorlist != null && openDoorlist.device_list != null) {
                if (openDoorlist.device_list.size() == 0) {
                    showOpenDoorDialog(openDoorlist.message, StringUtils.ChangeInt(openDoorlist.is_auth));
                } else {
                    ((BaseActivity) getActivity()).showProgressDialog("");
                    OpenApiClient.getDoorConfig(new Subscriber<BaseResultEntity<DoorConfigResult>>() {
                        @Override
                        public void onCompleted() {
                            ((BaseActivity) getActivity()).hideProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ((BaseActivity) getActivity()).hideProgressDialog();
                            ToastManager.showMessage(getActivity(), e.getMessage());
                        }

                        @Override
                        public void onNext(BaseResultEntity<DoorConfigResult> doorConfigResultBaseResultEntity) {
                            if (doorConfigResultBaseResultEntity.code == 0) {
                                // Permission cases: both 2 gives a no-permission toast; both 1
                                // opens the switch screen; bluetooth 1 with remote 2 opens
                                // OpenDoorActivity with the list; bluetooth 2 with remote 1 opens
                                // the remote screen. Other value pairs start nothing.
                                if (doorConfigResultBaseResultEntity.data.bluetooth_auth == 2 && doorConfigResultBaseResultEntity.data.remote_auth == 2) {
                                    ToastManager.showMessage(getActivity(), "暂无权限");
                                } else if (doorConfigResultBaseResultEntity.data.bluetooth_auth == 1 && doorConfigResultBaseResultEntity.data.remote_auth == 1) {
                                    Intent intent = new Intent(getActivity(), OpenDoorSwitchActivity.class);
                                    intent.putExtra("open_list", openDoorlist);
                                    ((BaseActivity) getActivity()).startActivityForOverridePendingTransition(intent, null, null);
                                    // 有蓝牙权限有远程开门权限
                                } else if (doorConfigResultBaseResultEntity.data.bluetooth_auth == 1) {
                                    Intent intent = new Intent(getActivity(), OpenDoorActivity.class);
                                    intent.putExtra("open_list", openDoorlist);
                                    startActivity(intent);
                                } else if (doorConfigResultBaseResultEntity.data.remote_auth == 1) {
                                    Intent intent = new Intent(getActivity(), RemoteOpenDoorActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                ToastManager.showMessage(getActivity(), doorConfigResultBaseResultEntity.msg);
                            }
                        }
                    });
                }
            }

        }
        // The reset is scheduled on every call, including ignored repeat taps, so the guard lasts
        // 200 ms after the latest call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isclick_opendoor = false;
            }
        }, 200);
    }


    /**
     * Fetches the door list and keeps it in UserInfoManager. With isopen true, the flow goes on
     * into gotoOpenDoorSwitch, which is how a successful login from the tile resumes. Both
     * completion and error clear isclick_opendoor so the next tap is accepted.
     */
    private void OpenDoorList(final boolean isopen) {
        OpenApiClient.getDoorList(new Subscriber<BaseResultEntity<OpenDoorResult>>() {
            @Override
            public void onCompleted() {
                isclick_opendoor = false;
            }

            @Override
            public void onError(Throwable e) {
                isclick_opendoor = false;

            }

            @Override
            public void onNext(BaseResultEntity<OpenDoorResult> openDoorResultBaseResultEntity) {
                if (openDoorResultBaseResultEntity.code == 0) {
                    //设置门禁列表
                    PreferencesSecurity.setDoorList("");
                    UserInfoManager.getInstance().setOpenList(openDoorResultBaseResultEntity.data);
                    if (isopen) {
                        gotoOpenDoorSwitch();
                    }
                } else {
                    ToastManager.showMessage(getActivity(), openDoorResultBaseResultEntity.msg);
                }
            }
        });
    }

    /**
     * Runs on the main thread when the event arrives. The privacy dialog is shown first, then
     * either the community prompt or a one-time coupon dialog. The couponShow flag is cleared
     * before showing, so the coupon dialog appears at most once per flag set. More than three
     * coupons use the compact dialog with only the name; three or fewer pass the item list.
     */
    public void onEventMainThread(ChoseShowDialogsEven even) {
        if (even.isload) {
            //首先是大协议
            showServiceAndPrivacyPolicyDialog();
            if (ParametersDefinition.icaddressshoose == 1 && TextUtils.isEmpty(PreferencesSecurity.getCommunity()) && PreferencesSecurity.getCommunity().equals("")) {
                if (!isshowdilog) {
                    showchooseDialog();
                }
            } else {
                if (Preferences.getBillBoolean("couponShow", false) && UserInfoManager.getInstance().getCouponInfo().item.size() > 0) {
                    Preferences.saveBillBoolean("couponShow", false);
                    Log.e("触发了", "触发了3");
                    if (UserInfoManager.getInstance().getCouponInfo().item.size() > 3) {
                        showcouponDialog1(UserInfoManager.getInstance().getCouponInfo().coupon_name);
                    } else {
                        showcouponDialog(UserInfoManager.getInstance().getCouponInfo().item, UserInfoManager.getInstance().getCouponInfo().coupon_name);
                    }
                }
            }
        }
    }

    /**
     * Handles the login-finished event: an empty device list shows the notice dialog after 200 ms,
     * a non-empty one opens OpenDoorActivity directly without checking the door config.
     */
    public void onEventMainThread(IsOpenDoor even) {
        if (even.isLogin) {
            final OpenDoorResult openDoorlist = UserInfoManager.getInstance().getOpenDoorlist();
            Log.e("openDoorlist", "" + openDoorlist);
            if (openDoorlist != null && openDoorlist.device_list != null) {
                if (openDoorlist.device_list.size() == 0) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            showOpenDoorDialog(openDoorlist.message, StringUtils.ChangeInt(openDoorlist.is_auth));
                        }
                    }, 200);
                } else {
                    Intent intent = new Intent(getActivity(), OpenDoorActivity.class);
                    intent.putExtra("open_list", openDoorlist);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Pull-down resets paging to page 1 and reruns every section load. Pull-up loads the next page
     * unless isend is set. The header or footer is closed by refreshComplete in the recommendation
     * and life-list callbacks.
     */
    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                    getshopmoney();
                }
                Log.e("asd", "asd");
                isrefresh = true;
                page = 1;
                getrecommend();
                loadData("1");
                loadNotialData("2");
                loadBannerData();
                gethomecampaign();
                if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                    OpenDoorList(false);
                }
                getnewseckill();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // When the last page is already loaded the footer is closed at once; no request is
                // made and page stays unchanged.
                if (!isend) {
                    isrefresh = false;
                    page++;
                    getrecommend();
                } else {
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, final View content, final View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, final View content, final View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }
        });

        // Resistance 1.7 slows the pull, and release must pass 1.2 × header height to refresh.
        // With pullToRefresh false the refresh starts on release rather than as soon as the
        // threshold is crossed, and the header stays visible while loading.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * One request fills the two horizontal sections, the four tiles, the presell banner, the
     * promotion modules and the seckill countdown. It is called from initView, pull-down, every
     * onResume and the countdown's finish.
     */
    private void gethomecampaign() {
        HomeApiClient.getHomeYouXuan(1, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<HomeYouXuanInfo>>() {
            @Override
            public void onNext(BaseResultEntity<HomeYouXuanInfo> entity) {
                if (entity.code == 0) {
                    if (entity.data != null) {
                        edu_cate_id = entity.data.sugao_in.cate_id;
                        // A guide is replaced only when the response carries one, so an earlier
                        // guide stays in effect otherwise.
                        if (entity.data.sugao_in.guide != null) {
                            guide = entity.data.sugao_in.guide;
                        }
                        // A null list hides the section; a non-empty list shows it and replaces
                        // the adapter's backing list in place, which is why clear and addAll are
                        // used instead of a new list.
                        if (entity.data.sugao_in.list != null) {
                            edulist.clear();
                            edulist.addAll(entity.data.sugao_in.list);
                            if (edulist.size() > 0) {
                                ll_edu.setVisibility(View.VISIBLE);

                            } else {
                                ll_edu.setVisibility(View.GONE);
                            }
                            Log.e("sugao", "" + edulist.size());
                            indexeduAdapter.notifyDataSetChanged();
                        } else {
                            ll_edu.setVisibility(View.GONE);
                        }

                        if (entity.data.sujia_in.guide != null) {
                            sujiaguide = entity.data.sujia_in.guide;
                        }
                        if (entity.data.sujia_in.list != null) {
                            servicelist.clear();
                            servicelist.addAll(entity.data.sujia_in.list);
                            if (servicelist.size() > 0) {
                                ll_service.setVisibility(View.VISIBLE);
                            } else {
                                ll_service.setVisibility(View.GONE);
                            }
                            Log.e("sujia_in", "" + servicelist.size());
                            indexServiceAdapter.notifyDataSetChanged();
                        } else {
                            ll_service.setVisibility(View.GONE);
                        }
                        if (img != null && img.length >= 3) {
                            // Tile images load in the order recommend, seckill, group buy and
                            // volume, matching img_intrude1 to 4 and their click cases.
                            setVIewImg(entity.data.recommend_in, img[0]);
                            setVIewImg(entity.data.skill_in, img[1]);
                            setVIewImg(entity.data.group_buy_in, img[2]);
                            setVIewImg(entity.data.volume_in, img[3]);
                            // An empty presell URL hides the presell image; otherwise it is shown
                            // and loaded.
                            if (TextUtils.isEmpty(entity.data.presell_in)) {
                                if (presell_in != null) {
                                    presell_in.setVisibility(View.GONE);
                                }
                            } else {
                                if (presell_in != null) {
                                    presell_in.setVisibility(View.VISIBLE);
                                }
                                setVIewImg(entity.data.presell_in, presell_in);
                            }
                        }
                        // With one promotion only the first image and no divider are shown; with
                        // two or more the first two are shown and later entries are ignored. An
                        // empty or null list hides the module but leaves promotion_one with its
                        // old entries.
                        if (entity.data.promotion_one != null) {
                            if (entity.data.promotion_one.size() > 0) {
                                promotion_one.clear();
                                promotion_one.addAll(entity.data.promotion_one);
                                ll_Modular.setVisibility(View.VISIBLE);
                                if (entity.data.promotion_one.size() == 1) {
                                    img_Modular2.setVisibility(View.GONE);
                                    img_Modular1.setVisibility(View.VISIBLE);
                                    view_modular.setVisibility(View.GONE);
                                    setVIewImg(entity.data.promotion_one.get(0).img, img_Modular1);
                                } else {
                                    img_Modular2.setVisibility(View.VISIBLE);
                                    img_Modular1.setVisibility(View.VISIBLE);
                                    view_modular.setVisibility(View.VISIBLE);
                                    setVIewImg(entity.data.promotion_one.get(0).img, img_Modular1);
                                    setVIewImg(entity.data.promotion_one.get(1).img, img_Modular2);
                                }
                            } else {
                                ll_Modular.setVisibility(View.GONE);
                            }
                        } else {
                            ll_Modular.setVisibility(View.GONE);
                        }
                        // The countdown restarts only when the response includes seckill data;
                        // otherwise any running countdown keeps going.
                        if (entity.data.data_kill != null) {
                            setSeckillView(entity.data.data_kill.far_time, entity.data.data_kill.time_type);
                        }

                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        }));
    }

    /**
     * 新秒杀
     */
    private void setSeckillView(long timeStamp, int time_type) {
        if (countDown != null) {
            countDown.removeCallBack();
        }
        countDown = SeckillCountDownUtil1.getInstance();
        countDown.startCountingDown(
                tv_hour, tv_second, tv_minute,
                timeStamp,
                System.currentTimeMillis() / 1000, new SeckillCountDownUtil1.OnCountDownListener() {
                    @Override
                    public void onStart() {
                        if (time_type == 1) {
                            tv_timetype.setText("距本场秒杀结束还有:");
                            ll_time.setVisibility(View.VISIBLE);
                        } else if (time_type == 2) {
                            tv_timetype.setText("距本场秒杀开始还有:");
                            ll_time.setVisibility(View.VISIBLE);
                        } else if (time_type == 3) {
                            tv_timetype.setText("秒杀已结束");
                            ll_time.setVisibility(View.GONE);
                        } else {
                            tv_timetype.setText("");
                            ll_time.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFinish() {
                        Log.e("是这出问题了", "ddd");
                        // When the countdown finishes, the campaign is fetched again to get the
                        // next round; a zero timestamp does not trigger a reload.
                        if (timeStamp != 0) {
                            gethomecampaign();
                        }
                    }
                });
    }

    /**
     * Returns without loading when the activity is gone or finishing, because Glide.with rejects a
     * destroyed activity. Failed loads show the default image, and SOURCE caches the downloaded
     * original.
     */
    private void setVIewImg(String url, ImageView imageView) {
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;
        Glide.with(getActivity()).load(url)
                .error(R.mipmap.ic_yugou_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Every response clears and rebuilds bannerList, even when data is null, so the banner can end
     * with zero pages; errors leave the current banner unchanged.
     */
    private void loadBannerData() {
        HomeApiClient.getBanner(new ResultSubscriber<BaseResultEntity<ArrayList<NewsImageListBean>>>(new SubscriberListener<BaseResultEntity<ArrayList<NewsImageListBean>>>() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onNext(BaseResultEntity<ArrayList<NewsImageListBean>> arrayListBaseResultEntity) {
                bannerList.clear();
                if (arrayListBaseResultEntity.data != null) {
                    bannerList.addAll(arrayListBaseResultEntity.data);
                }
                initBanner();
            }
        }));
    }

    /**
     * Links that share a target fall through to the same case; promotion module cases read
     * promotion_one by index and rely on those images being visible only when the items exist.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_index_edu:
                Log.e("youdianji", "点击了");
                TypeIntentBean eduinten = new TypeIntentBean();
                // The guide's index_type arrives as text and is converted to an int; is_sugao 1
                // marks the section link for TypeToIntent.
                eduinten.index_type = StringUtils.ChangeInt(guide.index_type);
                eduinten.name = guide.name;
                eduinten.title = guide.title;
                eduinten.url = guide.url;
                eduinten.is_sugao = 1;
                TypeToIntent.totypeIntent(getActivity(), eduinten, true);
                break;
            case R.id.tv_index_service:
                Log.e("youdianji", "点击了");
                TypeIntentBean servicein = new TypeIntentBean();
                servicein.index_type = StringUtils.ChangeInt(sujiaguide.index_type);
                servicein.name = sujiaguide.name;
                servicein.title = sujiaguide.title;
                servicein.url = sujiaguide.url;
                servicein.is_sugao = 1;
                TypeToIntent.totypeIntent(getActivity(), servicein, true);
                break;
            case R.id.img_Modular1:
                intent = new Intent(getActivity(), RecommendActivity.class);
                intent.putExtra("intenttohome", "shophome");
                intent.putExtra("id", promotion_one.get(0).id);
                intent.putExtra("type", promotion_one.get(0).type);
                intent.putExtra("index_type", promotion_one.get(0).index_type);
                startActivity(intent);
                break;
            case R.id.img_Modular2:
                intent = new Intent(getActivity(), RecommendActivity.class);
                intent.putExtra("intenttohome", "shophome");
                intent.putExtra("id", promotion_one.get(1).id);
                intent.putExtra("type", promotion_one.get(1).type);
                intent.putExtra("index_type", promotion_one.get(1).index_type);
                startActivity(intent);
                break;
            case R.id.img_intrude1:
                intent = new Intent(getActivity(), RecommendActivity.class);
                intent.putExtra("intenttohome", "shophome");
                if (!promotion_one.isEmpty()) {
                    intent.putExtra("index_type", promotion_one.get(0).index_type);
                }
                intent.putExtra("index_type", 9);
                startActivity(intent);
                break;
            case R.id.img_intrude2:
                MobclickAgent.onEvent(getActivity(), "clickMiaoSha");
                intent = new Intent(getActivity(), NewSeckillActivity.class);
                intent.putExtra("intenttohome", "shophome");
                startActivity(intent);
                break;
            case R.id.img_intrude3:
                MobclickAgent.onEvent(getActivity(), "clickPinTuan");
                intent = new Intent(getActivity(), FightGroupsActivity.class);
                intent.putExtra("intenttohome", "shophome");
                // The group-buy page is a web URL built from the base web URL plus the spell_group
                // path.
                intent.putExtra("url", NetUrl.BASE_WEBURL + "spell_group/" + "1?");
                startActivity(intent);
                break;
            case R.id.img_intrude4:
                MobclickAgent.onEvent(getActivity(), "clickLiangFan");
                intent = new Intent(getActivity(), DiscountActivity.class);
                intent.putExtra("intenttohome", "shophome");
                intent.putExtra("title", BaseApplication.getInstance().getResources().getString(R.string.liang_fan_list_title));
                startActivity(intent);
                break;
            case R.id.img_newseckill:
                intent = new Intent(getActivity(), DiscountActivity.class);
                intent.putExtra("title", "厝边量贩");
                startActivity(intent);
                break;
            case R.id.img_presell_in:
                MobclickAgent.onEvent(getActivity(), "clickYuShou");
                intent = new Intent(getActivity(), FetureBuyActivity.class);
                intent.putExtra("intenttohome", "shophome");
                startActivity(intent);
                break;
            // The notice more link and the marquee row both open the notice list.
            case R.id.tv_notice_more:
                // 公告更多
            case R.id.ll_notice:
                intent = new Intent(getActivity(), NoteListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_seacher:
            case R.id.etSearch:
                // is_open comes from the first recommended item, so until recommendations load it
                // is 0 and search opens normally.
                if (is_open == 2) {
                    IsOpenDialog.showMyDialog(getActivity());
                } else {
                    intent = new Intent(getActivity(), CategorySeacherActivity.class);
                    intent.putExtra("intenttohome", "shophome");
                    startActivity(intent);
                }
                break;
            case R.id.tv_community:
            case R.id.img_address:
                intent = new Intent(getActivity(), AddressChoseActivity.class);
                // Request 1 sends the chosen community back to onActivityResult, which saves it
                // and reloads recommendations.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_life_more:
                intent = new Intent(getActivity(), IndexLifeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_shopcart:
                // The cart needs a token; without one, login opens with intenttype 6.
                if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                    intent = new Intent(getActivity(), ShopCartActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("intenttype", 6);
                    startActivity(intent);
                }
                break;
            case R.id.tv_index_intrude:
                intent = new Intent(getActivity(), RecommendActivity.class);
                intent.putExtra("intenttohome", "shophome");
                intent.putExtra("index_type", 9);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Compares the stored community with the one seen last time, so a change made on another
        // screen reloads recommendations from page 1.
        String community = PreferencesSecurity.getCommunity();
        if (!TextUtils.equals(lastcommunity, community)) {
            //小区和前一次不一样就触发刷新
            isrefresh = true;
            page = 1;
            Log.e("daozhe", "到这");
            getrecommend();
        }
        lastcommunity = community;
        // No stored community shows a placeholder and the choose prompt, guarded by isshowdilog so
        // a resume does not open a second prompt.
        if (community == null || community.equals("")) {
            img_address.setVisibility(View.GONE);
            tv_community.setText("请选择小区");
            //选择小区
            if (!isshowdilog) {
                showchooseDialog();
            }
        } else {
            img_address.setVisibility(View.VISIBLE);
            // Names longer than four characters are cut to the first four plus "..", so a
            // six-character name shows four characters and two dots.
            if (community.length() > 4) {
                tv_community.setText(community.substring(0, 4) + "..");
            } else {
                tv_community.setText(community);
            }
        }
        // Logged out, the cart badge is blanked and made invisible, keeping its space in the
        // header.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
            getshopmoney();
        } else {
            title_right_tv.setText(" ");
            title_right_tv.setVisibility(View.INVISIBLE);
        }
        // Rebinds the marquee from noticelite on every resume; an empty list shows the no-notice
        // text instead.
        if (noticelite.size() > 0) {
            tv_notice.setTipList(noticelite);
            tv_nonotali.setVisibility(View.GONE);
            tv_notice.setVisibility(View.VISIBLE);
        } else {
            tv_nonotali.setVisibility(View.VISIBLE);
            tv_notice.setVisibility(View.GONE);
        }
        // Reloads the campaign on every resume, which also restarts the countdown that onPause
        // stopped.
        gethomecampaign();
        // The banner-click flag is consumed here, and the coupon dialog then follows the same
        // one-time couponShow rule as the dialog event.
        if (OtherConstant.isclickBanner) {
            OtherConstant.isclickBanner = false;
            if (Preferences.getBillBoolean("couponShow", false) && UserInfoManager.getInstance().getCouponInfo().item.size() > 0) {
                Preferences.saveBillBoolean("couponShow", false);
                Log.e("触发了", "触发了2");
                if (UserInfoManager.getInstance().getCouponInfo().item.size() > 3) {
                    showcouponDialog1(UserInfoManager.getInstance().getCouponInfo().coupon_name);
                } else {
                    showcouponDialog(UserInfoManager.getInstance().getCouponInfo().item, UserInfoManager.getInstance().getCouponInfo().coupon_name);
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        // The flag is cleared before fetching, so the wallet coupon request runs once per time the
        // flag is set.
        if (ParametersDefinition.isshowconpou) {
            Log.e("重新掉了", "重新掉了");
            ParametersDefinition.isshowconpou = false;
            getwalletdata();
        }
        super.onStart();
    }

    /**
     * Banner height is 0.48 of the width, 518 px for width 1080. Empty image URLs are kept as
     * empty entries so each page index still matches bannerList.
     */
    private void initBanner() {
        LinearLayout.LayoutParams cusconvenientBanner = new LinearLayout.LayoutParams(width, (int) ((double) width * 0.48));
        convenientBanner.setLayoutParams(cusconvenientBanner);
        List<String> imgs = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            if (TextUtils.isEmpty(bannerList.get(i).image_url)) {
                imgs.add("");
            } else {
                imgs.add(AppUtil.buildFileUrl(bannerList.get(i).image_url));
            }
        }
        // 设置点
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, imgs)
                .setPointViewVisible(true)
                .startTurning(5000);
        // Looping is enabled only with more than one banner.
        convenientBanner.setCanLoop(bannerList != null && bannerList.size() > 1);
        convenientBanner
                .setManualPageable(false);
        convenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator_focused, R.mipmap.ic_page_indicator})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Manual paging is off for exactly one image and on otherwise, including zero images.
        if (imgs.size() == 1) {
            convenientBanner
                    .setManualPageable(false);
        } else {
            convenientBanner
                    .setManualPageable(true);
        }
        // A click on the banner view uses the current page index, while the item listener below
        // gets the position and also counts the visit; the two pass false and true as the last
        // TypeToIntent argument.
        convenientBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerList.size() > 0) {
                    if (bannerList.get(convenientBanner.getCurrentItem()).title == null) {
                        bannerList.get(convenientBanner.getCurrentItem()).title = "";
                    }
                    TypeIntentBean typeintenten = new TypeIntentBean();
                    typeintenten.index_type = bannerList.get(convenientBanner.getCurrentItem()).index_type;
                    typeintenten.name = bannerList.get(convenientBanner.getCurrentItem()).name;
                    typeintenten.title = bannerList.get(convenientBanner.getCurrentItem()).title;
                    typeintenten.url = bannerList.get(convenientBanner.getCurrentItem()).url;
                    TypeToIntent.totypeIntent(getActivity(), typeintenten, false);
                }
            }
        });
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A null title is replaced before the bean is built, so TypeToIntent always gets a
                // non-null title.
                if (bannerList.get(position).title == null) {
                    bannerList.get(position).title = "";
                }
                //增加访问量
                clickBanner(bannerList.get(position).id);
                TypeIntentBean typeintentebn = new TypeIntentBean();
                typeintentebn.index_type = bannerList.get(position).index_type;
                typeintentebn.name = bannerList.get(position).name;
                typeintentebn.title = bannerList.get(position).title;
                typeintentebn.url = bannerList.get(position).url;
                TypeToIntent.totypeIntent(getActivity(), typeintentebn, true);
            }
        });

    }

    /**
     * Sends the banner id to count a visit; the response is ignored and an error only closes the
     * refresh header.
     */
    private void clickBanner(String id) {
        ClickTotalRequest request = new ClickTotalRequest();
        request.id = id;
        HomeApiClient.clickTotal(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<PostLiteResult>>() {

            @Override
            public void onError(int code, String msg) {
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onNext(BaseResultEntity<PostLiteResult> postLiteBeanBaseResultEntity) {
            }
        }));
    }


    /**
     * 加载生活列表
     */
    public void loadData(String category) {
        PostLiteRequest request = new PostLiteRequest();
        request.limit = 10;
        request.offset = 0;
        request.typeid = category;
        request.index_type = 1;
        HomeApiClient.getPostList(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<PostLiteResult>>() {
            @Override
            public void onNext(BaseResultEntity<PostLiteResult> postLiteResultBaseResultEntity) {
                postList.clear();
                postList.addAll(postLiteResultBaseResultEntity.data.list);
                if (postList.size() == 0) {
                    ll_life.setVisibility(View.GONE);
                } else {
                    ll_life.setVisibility(View.VISIBLE);
                }
                lifeAdapter.setItems(postList);
                lifeAdapter.notifyDataSetChanged();
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onError(int code, String msg) {
                mPtrFrame.refreshComplete();
            }
        }));
    }

    /**
     * Requests the first three notices of the category; a null or empty list shows the no-notice
     * text and keeps the previous noticelite.
     */
    public void loadNotialData(String category) {
        PostLiteRequest request = new PostLiteRequest();
        request.limit = 3;
        request.offset = 0;
        request.typeid = category;
        postList.clear();
        HomeApiClient.getPostList(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<PostLiteResult>>() {

            @Override
            public void onNext(BaseResultEntity<PostLiteResult> postLiteResultBaseResultEntity) {
                if (postLiteResultBaseResultEntity.data.list != null && postLiteResultBaseResultEntity.data.list.size() > 0) {
                    noticelite.clear();
                    // noticelite now refers to the response list, which onResume rebinds to the
                    // marquee later.
                    noticelite = postLiteResultBaseResultEntity.data.list;
                    if (noticelite.size() == 0) {
                        tv_nonotali.setVisibility(View.VISIBLE);
                        tv_notice.setVisibility(View.GONE);
                    } else {
                        tv_nonotali.setVisibility(View.GONE);
                        tv_notice.setVisibility(View.VISIBLE);
                        tv_notice.setTipList(postLiteResultBaseResultEntity.data.list);
                    }
                } else {
                    tv_nonotali.setVisibility(View.VISIBLE);
                    tv_notice.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(int code, String msg) {

            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode -1 is Activity.RESULT_OK. Request 1 is the community picker. Request 300 is
        // the login started from the open-door tile, and it retries the open-door flow whatever
        // result comes back; after a login the door list is loaded first.
        if (resultCode == -1) {
            // Every OK result posts a ChangePwdEven tagged share before the request code is
            // checked.
            ChangePwdEven changePwdHaveData = new ChangePwdEven("share", false);
            EventBus.getDefault().post(changePwdHaveData);
            if (requestCode == 1) {
                CommunityAddressBean address = (CommunityAddressBean) data.getSerializableExtra("data");

                // Same four-character cut as onResume; the full name and id are saved so the next
                // onResume sees the new name and reloads recommendations again.
                if (address.name != null && address.name.length() > 4) {
                    tv_community.setText(address.name.substring(0, 4) + "..");
                } else {
                    tv_community.setText(address.name);
                }
                PreferencesSecurity.setCommunity(address.name);
                PreferencesSecurity.setCommunityId(address.id + "");
                //小区变更后刷新推荐
                Log.e("daozhe11", "daozhe");
                isrefresh = true;
                page = 1;
                getrecommend();

            } else if (requestCode == 300) {
                OpenDoorList(true);
            }
        } else if (requestCode == 300) {
            // For request 300 any other result still retries the open-door flow with the cached
            // door list.
            gotoOpenDoorSwitch();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        // Stops the countdown while paused; the campaign reload in onResume starts a new one.
        if (countDown != null) {
            countDown.removeCallBack();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus registration from initLayout and the receiver registration from
        // initView.
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(mScreenStatusReceiver);
        super.onDestroy();
    }

    /**
     * 注册屏幕开关广播
     */
    private void registSreenStatusReceiver() {
        mScreenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        getActivity().registerReceiver(mScreenStatusReceiver, screenStatusIF);
    }

    /**
     * Screen on and off broadcasts reach only receivers registered at runtime, which is why this
     * one is registered from code.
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

    /**
     * Reuses one dialog instance and marks it shown. Confirming opens the community picker with
     * intenttype 5 and request 1, so the result takes the same path as tapping the community name.
     */
    private void showchooseDialog() {
        if (myDialog == null) {
            myDialog = MyDialogchooseAddresFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getActivity().getSupportFragmentManager();
        }
        isshowdilog = true;
        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");
        bundle.putString("des", "请先选择社区");
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "立即前往");
        myDialog.setArguments(bundle);
        myDialog.setOnActionListener(new MyDialogchooseAddresFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                Intent intent = new Intent(getActivity(), AddressChoseActivity.class);
                intent.putExtra("intenttype", 5);
                startActivityForResult(intent, 1);
                dismissVersionUpgradeDialog();
            }

            @Override
            public void onCancle() {
                dismissVersionUpgradeDialog();
            }
        });
        myDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    /**
     * isshowdilog is cleared only when the dismiss really happens; if the activity is gone the
     * flag stays set.
     */
    private void dismissVersionUpgradeDialog() {
        if (myDialog == null) return;
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;
        isshowdilog = false;
        myDialog.dismiss();
    }

    /**
     * Fetches the wallet coupons; more than three use the compact dialog, one to three the list
     * dialog, and none or errors show nothing.
     */
    private void getwalletdata() {
        ManageApiClient.getcoupon(new Subscriber<BaseResultEntity<CouponReuslt>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResultEntity<CouponReuslt> stringBaseResultEntity) {
                if (stringBaseResultEntity.code == 0 && stringBaseResultEntity.data.item.size() > 0) {
                    Log.e("触发了", "触发了1");
                    if (stringBaseResultEntity.data.item.size() > 3) {
                        showcouponDialog1(stringBaseResultEntity.data.coupon_name);
                    } else {
                        showcouponDialog(stringBaseResultEntity.data.item, stringBaseResultEntity.data.coupon_name);
                    }
                }
            }
        });
    }

    /**
     * Reuses one dialog instance. Its confirm action posts the toshop1 event, its coupon action
     * opens the user's coupon list, and both close the dialog.
     */
    private void showcouponDialog(List<ProPeryCouponBean> item, String coupon_name) {
        if (couponDialog == null) {
            couponDialog = CouPonDialogNewFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getActivity().getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        // An empty coupon name falls back to the fixed gift-pack title.
        if (TextUtils.isEmpty(coupon_name)) {
            bundle.putString("title", "优惠券大礼包");
        } else {
            bundle.putString("title", coupon_name);
        }
        bundle.putString("des", "？");
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        couponDialog.setArguments(bundle);
        couponDialog.setList(item);
        couponDialog.setOnActionListener(new CouPonDialogNewFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                MobclickAgent.onEvent(getActivity(), "clickHP_SuGouShangCheng");
                ChangePwdEven changePwdHaveData = new ChangePwdEven("toshop1", true);
                EventBus.getDefault().post(changePwdHaveData);
                dismisscouponUpgradeDialog();
            }

            @Override
            public void onCoupon() {
                Intent intent = new Intent(getActivity(), ConponActivity.class);
                intent.putExtra("intenttype", "mine");
                startActivity(intent);
                dismisscouponUpgradeDialog();
            }

            @Override
            public void onCancle() {
                dismisscouponUpgradeDialog();
            }
        });
        couponDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    private void dismisscouponUpgradeDialog() {
        if (couponDialog == null) return;
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;
        couponDialog.dismiss();
    }


    /**
     * Same as showcouponDialog but for more than three coupons, so no item list is passed.
     */
    private void showcouponDialog1(String coupon_name) {
        if (couponDialog1 == null) {
            couponDialog1 = CouPonDialogNewFragment1.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getActivity().getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(coupon_name)) {
            bundle.putString("title", "优惠券大礼包");
        } else {
            bundle.putString("title", coupon_name);
        }
        bundle.putString("des", "？");
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        couponDialog1.setArguments(bundle);
        couponDialog1.setOnActionListener(new CouPonDialogNewFragment1.OnActionListener() {
            @Override
            public void onnUpgrade() {
                MobclickAgent.onEvent(getActivity(), "clickHP_SuGouShangCheng");
                ChangePwdEven changePwdHaveData = new ChangePwdEven("toshop1", true);
                EventBus.getDefault().post(changePwdHaveData);
                dismisscouponUpgradeDialog1();
            }

            @Override
            public void onCoupon() {
                Intent intent = new Intent(getActivity(), ConponActivity.class);
                intent.putExtra("intenttype", "mine");
                startActivity(intent);
                dismisscouponUpgradeDialog1();
            }

            @Override
            public void onCancle() {
                dismisscouponUpgradeDialog1();
            }
        });
        couponDialog1.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    private void dismisscouponUpgradeDialog1() {
        if (couponDialog1 == null) return;
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;
        couponDialog1.dismiss();
    }

    /**
     * Requests banner type "8" only to decide visibility: a non-empty list shows the new-seckill
     * block and its divider, otherwise both are hidden.
     */
    private void getnewseckill() {
        HomeApiClient.getpresellBanner("8", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<NewsImageListBean>>>() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onNext(BaseResultEntity<ArrayList<NewsImageListBean>> arrayListBaseResultEntity) {
                if (arrayListBaseResultEntity.data != null && arrayListBaseResultEntity.data.size() > 0) {
                    ll_newseckillimg.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.VISIBLE);
                } else {
                    ll_newseckillimg.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                }
            }
        }));
    }

    /**
     * With size 30, a full page of 30 keeps isend false and a page of 12 sets it true. Refresh or
     * page 1 clears the list first; later pages append. A non-empty list sets is_open from its
     * first item. The adapter receives the whole accumulated list and the header or footer is
     * closed.
     */
    private void getrecommend() {
        Log.e("is_jd", "is_jd="+OtherConstant.is_jd);
        ApiConstant.getrecommend(page, size, "1",1, new ApiConstantCallback() {
            @Override
            public void onSuccess(int code, BaseResultEntity<ArrayList<RecommentList>> entity) {
                Log.e("fengzhaung", "daozhe");
                if (entity.data!=null && entity.data.size() == size) {
                    isend = false;
                } else {
                    isend = true;
                }
                if (isrefresh || page == 1) {
                    recommendList.clear();
                }

                if (entity.data != null) {
                    recommendList.addAll(entity.data);
                }

                if (recommendList.size() == 0) {
                    rl_shoprecommed.setVisibility(View.GONE);
                } else {
                    is_open = StringUtils.ChangeInt(recommendList.get(0).is_open);
                    rl_shoprecommed.setVisibility(View.VISIBLE);
                }
                recommendadapter.setItems(recommendList);
                recommendadapter.notifyDataSetChanged();
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onError(int code, String msg) {
                // A failed load-more steps page back so the next pull-up asks for the same page; a
                // failed refresh keeps page at 1.
                if (!isrefresh) {
                    page = page - 1;
                }
                mPtrFrame.refreshComplete();
            }
        });
    }

    /**
     * Count 0 hides the badge, 1 to 98 shows the number, 99 or more shows "99+".
     */
    public void getshopmoney() {
        HomeApiClient.getshopmoney("1", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ShopCartmoney>>() {
            @Override
            public void onNext(BaseResultEntity<ShopCartmoney> entry) {
                if (entry.data._count > 0) {
                    title_right_tv.setVisibility(View.VISIBLE);
                    if (entry.data._count < 99) {
                        title_right_tv.setText("" + entry.data._count);
                    } else {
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
     * Loads the user's property records: none opens the add-address screen, some opens the
     * property screen with the list wrapped in AuthertcationBean, and null data does nothing.
     */
    private void loadProperyList() {
        ManageApiClient.getAuthenication(2, new ResultSubscriber(new SubscriberListener<BaseResultEntity<List<AuthenticationResult>>>() {
            @Override
            public void onNext(BaseResultEntity<List<AuthenticationResult>> entity) {
                if (entity.data != null && entity.data.size() == 0) {
                    Intent intent = new Intent(getActivity(), ProperyAddressActivty.class);
                    intent.putExtra("ManageToIntent", 1);
                    intent.putExtra("type", "add");
                    startActivity(intent);
                } else if (entity.data != null) {
                    Intent intent = new Intent(getActivity(), PropertyActivity.class);
                    AuthertcationBean beandata = new AuthertcationBean();
                    beandata.list = entity.data;
                    intent.putExtra("AuthertcationBean", beandata);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        }));
    }

    /**
     * Reuses one dialog with the server message as its text; confirming with is_auth 2 opens the
     * add-authentication screen with intenttype 1, any other value only closes it.
     */
    private void showOpenDoorDialog(String title, final int is_auth) {
        Log.e("openDoorlist", "jinlai");
        if (opendoor_diolag == null) {
            opendoor_diolag = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getActivity().getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");
        bundle.putString("des", title);
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        opendoor_diolag.setArguments(bundle);
        opendoor_diolag.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                if (is_auth == 2) {
                    //跳转房产添加页面
                    Intent intent = new Intent(getActivity(), AddAuthenticationNewActivity.class);
                    intent.putExtra("intenttype", 1);
                    startActivity(intent);
                }
                dismissOpenDoorDialog();
            }

            @Override
            public void onCancle() {
                dismissOpenDoorDialog();
            }
        });
        opendoor_diolag.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    private void dismissOpenDoorDialog() {
        if (opendoor_diolag == null) return;
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;
        opendoor_diolag.dismiss();
    }

    /**
     * Created on first show and kept for reuse.
     */
    private ServiceAndPrivacyPolicyDialogFragment mServiceAndPrivacyPolicyDialogFragment;

    /**
     * Shows nothing once the stored flag is "1". Agreeing stores "1" and closes the dialog;
     * cancelling finishes the host activity, so the user cannot go on without agreeing.
     */
    public void showServiceAndPrivacyPolicyDialog() {
        if ("1".equals(Preferences.getString("AgreeServiceAndPrivacyPolicy", "0"))) {
            return;
        }
        if (mServiceAndPrivacyPolicyDialogFragment == null) {
            mServiceAndPrivacyPolicyDialogFragment = ServiceAndPrivacyPolicyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getActivity().getSupportFragmentManager();
        }
        mServiceAndPrivacyPolicyDialogFragment.setOnActionListener(new ServiceAndPrivacyPolicyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                Preferences.saveString("AgreeServiceAndPrivacyPolicy", "1");
                if (mServiceAndPrivacyPolicyDialogFragment != null) {
                    mServiceAndPrivacyPolicyDialogFragment.dismiss();
                }
            }

            @Override
            public void onCancle() {
                getActivity().finish();
            }
        });
        mServiceAndPrivacyPolicyDialogFragment.show(mFragmentManager, "fragment_service_and_privacy_policy_dialog");
    }
}
