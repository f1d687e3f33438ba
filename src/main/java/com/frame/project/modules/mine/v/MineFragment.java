/*
 * Shows the user's personal centre and routes its many entries to other screens. Each onResume
 * reads the stored token from UserInfoManager: if it is empty the logged-out header is shown,
 * otherwise the logged-in header is shown and getUserInfo fetches the profile from MineApiClient.
 * getUserInfo fills the name, avatar, level icon, sign-in icon and two order-count badges, then
 * closes the pull-to-refresh header; on error it redraws the same views from the cached user info.
 * Daily sign-in runs through tosign, guarded by the isclick flag and an optional loading dialog
 * from the host activity; EventBus registration in onCreate lets Tosign events start it too.
 */
package com.frame.project.modules.mine.v;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.frame.project.R;
import com.frame.project.api.NetH5Url;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.OtherConstant;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.address.view.AddressListActivity;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.coupon.view.ConponActivity;
import com.frame.project.modules.home.p.LoadDialogPresenter;
import com.frame.project.modules.home.v.CusPtrClassicFrameLayout;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.main.v.Tosign;
import com.frame.project.modules.manage.view.AuthenticationActivity;
import com.frame.project.modules.manage.view.RepairListActivity;
import com.frame.project.modules.message.view.MessageActivity;
import com.frame.project.modules.mine.api.apiclick.MineApiClient;
import com.frame.project.modules.mine.m.SignResult;
import com.frame.project.modules.myfavority.view.MyFaviroteActivity;
import com.frame.project.modules.order.view.AfterSaleActivity;
import com.frame.project.modules.order.view.FutureOrderActivity;
import com.frame.project.modules.order.view.OrderActivity;
import com.frame.project.modules.setting.model.ChangePwdEven;
import com.frame.project.modules.shopcart.view.ShopCartActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.widget.NewSignPopWindow;
import com.libcore.util.ScreenUtils;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import rx.Subscriber;

/**
 * 个人中心
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view of the layout, used as the anchor when the sign-in popup is shown in tosign.
     */
    View fragment_mine;
    /**
     * Badge for the waiting-payment count; hidden while logged out and whenever the count is not
     * above zero.
     */
    TextView tV_new_waitpay_unread;
    /**
     * Badge for the to-receive count, driven by received_count exactly as the waiting-payment
     * badge is driven by waitpay_count.
     */
    TextView tV_new_redceive_unread;
    /**
     * Filled by Glide from level_info.level_img, and only when that URL is non-empty.
     */
    ImageView img_level;
    /**
     * Swaps between the signed and unsigned icon according to sign_status, and is hidden while
     * logged out.
     */
    ImageView img_sign;
    /**
     * Set to GONE every time profile data is drawn, in both the success and error paths.
     */
    TextView tv_name;
    TextView tv_phone;

    /**
     * Shows the user's name, or the mobile number when the stored name is empty.
     */
    TextView tv_mobile;
    /**
     * onResume keeps this and ll_islogin mutually exclusive: exactly one of the two is visible,
     * depending on whether a token is stored.
     */
    View nologin;

    View ll_islogin;

    /**
     * Only set when the host activity implements LoadDialogPresenter; it stays null otherwise,
     * which is why every use is wrapped in a null check.
     */
    LoadDialogPresenter mloadDialog;

    int status;
    /**
     * The support Fragment's onAttach(Context) forwards to this Activity overload, so the Context
     * override below must keep calling super for mloadDialog to be set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof LoadDialogPresenter){
            mloadDialog = (LoadDialogPresenter) activity;
        }
    }

    /**
     * Empty; this fragment refreshes through onResume and pull-to-refresh instead.
     */
    @Override
    protected void refreshUI() {

    }

    @Override
    protected void finishUI() {

    }

    public interface SessionLifeCycleListener {
        void onLeaveSession();
    }

    /**
     * Request code shared by the shop cart and coupon launches; onActivityResult accepts a result
     * only when it carries this value.
     */
    final int TOSHOPREQUEW = 11;

    /**
     * 用户头像
     */
    private ImageView mImgVAvatar;

    /**
     * PtrFrameLayout对象，包含PtrFrameLayout组件的所有操作逻辑
     */
    CusPtrClassicFrameLayout mPtrFrame;

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment after a
     * configuration change or process restore.
     */
    public MineFragment() {
    }

    /**
     * 使用 newInstance 获得 MineFragment 对象，参数未被使用
     *
     * @param param1 parameter-1
     * @param param2 parameter-2
     * @return 通过 newInstance 获取的 MineFragment 对象
     */
    public static MineFragment newInstance(String param1, String param2) {
        // Both parameters are ignored; the fragment gets an empty Bundle, so getArguments returns
        // non-null rather than null.
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No arguments are set here, so getArguments returns null for fragments made this way.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * The caller's Bundle is stored as the arguments unchanged.
     */
    public static MineFragment newInstance(Bundle bundle) {
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Registration lets onEventMainThread receive Tosign events. It is balanced by unregister
        // in onDestroy, so registration spans the whole fragment lifetime, not only while the view
        // is shown.
        EventBus.getDefault().register(this);
    }

    /**
     * Guards the sign button against repeat taps. It is set true on the tap and cleared on a
     * logged-out tap, on request error, on any other response code, or 200 ms after a successful
     * sign. onCompleted does not clear it.
     */
    boolean isclick ;

    /**
     * Runs each time the fragment comes back to the foreground. It relies on initView having
     * already assigned every view field used below.
     */
    public void onResume() {
        // TextUtils.isEmpty treats both null and "" as logged out.
        String uses_token = UserInfoManager.getInstance().getUserInfo().token;
        if (TextUtils.isEmpty(uses_token)) {
            ll_islogin.setVisibility(View.GONE);
            nologin.setVisibility(View.VISIBLE);

            // Resets the avatar to the default picture so a previously loaded user photo does not
            // stay on screen after logout.
            mImgVAvatar.setImageResource(R.mipmap.mine_header);
            img_sign.setVisibility(View.GONE);
            tV_new_redceive_unread.setVisibility(View.GONE);
            tV_new_waitpay_unread.setVisibility(View.GONE);

        } else {
            ll_islogin.setVisibility(View.VISIBLE);
            nologin.setVisibility(View.GONE);
            img_sign.setVisibility(View.VISIBLE);
            // The request is asynchronous; badges, name and icons change only when its callback
            // runs.
            getUserInfo();
        }
        super.onResume();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_mine;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Share callbacks post ChangePwdEven with the key "share": true when sharing starts and false
     * when it is cancelled. A successful result only shows a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            EventBus.getDefault().post(new ChangePwdEven("share", true));
            Log.e("开始", "fenxiang");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(BaseApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // The platform is matched by its toString text. Only QQ and WEIXIN get an install
            // hint; errors on any other platform show nothing.
            if (share_media.toString().equals("QQ")) {
                Toast.makeText(getActivity(), "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            } else if (share_media.toString().equals("WEIXIN")) {
                Toast.makeText(getActivity(), "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            EventBus.getDefault().post(new ChangePwdEven("share", false));
        }
    };


    @Override
    protected void initView(View parentView) {
        // mPtrFrame must be assigned here before initRefreshView runs at the end of this method,
        // because that method configures it.
        mPtrFrame = (CusPtrClassicFrameLayout) parentView.findViewById(R.id.rotate_header_list_view_frame);
        mImgVAvatar = (ImageView) parentView.findViewById(R.id.img_head);
        mImgVAvatar.setOnClickListener(this);

        TextView titileTv = (TextView) parentView.findViewById(R.id.title);
        parentView.findViewById(R.id.rl_level1).setOnClickListener(this);

        fragment_mine = parentView.findViewById(R.id.fragment_mine);
        tv_name = (TextView) parentView.findViewById(R.id.tv_name);
        tv_phone = (TextView) parentView.findViewById(R.id.tv_phone);
        tv_mobile = (TextView) parentView.findViewById(R.id.tv_mobile);
        img_level = (ImageView) parentView.findViewById(R.id.img_level);

        LinearLayout ll_all = (LinearLayout) parentView.findViewById(R.id.rl_top);
        int width2 = ScreenUtils.getScreenWidth(getContext());
        // The header height is derived from the screen width. For example, a 1080 px wide screen
        // gives 1080 × 0.4266666666666667 = 460.8, which the int cast truncates to 460 px.
        ll_all.setLayoutParams(new LinearLayout.LayoutParams(width2, (int) (width2 * 0.4266666666666667)));


        titileTv.setText("");

        nologin = parentView.findViewById(R.id.nologin);
        nologin.setOnClickListener(this);
        ll_islogin = parentView.findViewById(R.id.ll_islogin);

        parentView.findViewById(R.id.ll_shopcart).setOnClickListener(this);

        img_sign = (ImageView) parentView.findViewById(R.id.img_sign);
        img_sign.setOnClickListener(this);

        parentView.findViewById(R.id.ll_interage).setOnClickListener(this);
            //客服
        parentView.findViewById(R.id.ll_Customerserver).setOnClickListener(this);
        parentView.findViewById(R.id.ll_address).setOnClickListener(this);
        parentView.findViewById(R.id.ll_favorite).setOnClickListener(this);
        parentView.findViewById(R.id.title_right_iv).setOnClickListener(this);
        parentView.findViewById(R.id.ll_allorder).setOnClickListener(this);
        parentView.findViewById(R.id.ll_tocomment).setOnClickListener(this);
        parentView.findViewById(R.id.rl_topay).setOnClickListener(this);
        parentView.findViewById(R.id.ll_complete).setOnClickListener(this);
        parentView.findViewById(R.id.ll_rebackmoney).setOnClickListener(this);
        parentView.findViewById(R.id.rl_toreceive).setOnClickListener(this);
        parentView.findViewById(R.id.ll_conpon).setOnClickListener(this);
        parentView.findViewById(R.id.ll_authentication).setOnClickListener(this);
        parentView.findViewById(R.id.ll_fightgroup_order).setOnClickListener(this);
        parentView.findViewById(R.id.ll_repair).setOnClickListener(this);
        parentView.findViewById(R.id.ll_commented).setOnClickListener(this);

        parentView.findViewById(R.id.ll_doormanage).setOnClickListener(this);
        parentView.findViewById(R.id.ll_property).setOnClickListener(this);
        parentView.findViewById(R.id.ll_mybill).setOnClickListener(this);
        parentView.findViewById(R.id.ll_myexpress).setOnClickListener(this);
        parentView.findViewById(R.id.ll_feturebuy_order).setOnClickListener(this);

        // Both badge views are looked up here so onResume and getUserInfo can toggle them later.
        tV_new_waitpay_unread = (TextView) parentView.findViewById(R.id.tV_new_waitpay_unread);
        tV_new_redceive_unread = (TextView) parentView.findViewById(R.id.tV_new_redceive_unread);
        initRefreshView();
    }

    /**
     * PtrHandler2 handles both pull-down refresh and pull-up load-more on the same frame.
     */
    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                String uses_token = UserInfoManager.getInstance().getUserInfo().token;
                // Without a token no request is made. The header is closed after 500 ms instead of
                // at once, so the toast and the refresh animation are seen before it snaps shut.
                if (TextUtils.isEmpty(uses_token)) {
                    ToastManager.showMessage(getActivity(), "请先登录");
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrame.refreshComplete();
                        }
                    }, 500);
                    return;
                }

                // No refreshComplete is called here; getUserInfo calls it itself on success, on
                // error and when the response has no data.
                getUserInfo();//加载用户数据

            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                // Defers to the library's default check, so pull-up is allowed only when the
                // content cannot scroll any further down.
                return PtrDefaultHandler2.checkContentCanBePulledUp(ptrFrameLayout, view, view2);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                // Pull-up loads nothing, so the frame is completed straight away.
                mPtrFrame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Defers to the library's default check, so pull-down starts only when the content
                // is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }
        });

        // Resistance 1.7 slows the header relative to the finger. A ratio of 1.2 means the pull
        // must reach 1.2 times the header height to trigger. The durations are in milliseconds.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, refresh starts when the finger is released past the threshold,
        // not as soon as the threshold is crossed. The header then stays in place while
        // refreshing.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Nearly every branch repeats one gate: read the token, open LoginActivity if it is empty,
     * otherwise open the target screen.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_head:
                    // This login intent is built before the token check but is only used in the
                    // logged-out branch.
                    intent = new Intent(getActivity(), LoginActivity.class);
                String usertoken = UserInfoManager.getInstance().getUserInfo().token;
                if (TextUtils.isEmpty(usertoken)) {
                    startActivity(intent);
                } else {
                    onGotoUserDetailPage();
                }
                break;
            // goTolevel and goToInterage do their own login check, so these cases call them
            // directly.
            case R.id.rl_level1:
                goTolevel();
                break;
            case R.id.ll_address:
                    intent = new Intent(getActivity(), LoginActivity.class);
                    usertoken = UserInfoManager.getInstance().getUserInfo().token;
                    if (TextUtils.isEmpty(usertoken)) {
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), AddressListActivity.class));
                    }
                break;
            case R.id.ll_interage:
                goToInterage();
                break;
            case R.id.ll_favorite:
                    intent = new Intent(getActivity(), LoginActivity.class);
                    usertoken = UserInfoManager.getInstance().getUserInfo().token;
                    if (TextUtils.isEmpty(usertoken)) {
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), MyFaviroteActivity.class));
                    }
                break;

            case R.id.ll_fightgroup_order:
                intent = new Intent(getActivity(), LoginActivity.class);
                usertoken = UserInfoManager.getInstance().getUserInfo().token;
                if (TextUtils.isEmpty(usertoken)) {
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), FightGroupsActivity.class);
                    // Integer extra 7 under "intenttype" is passed to FightGroupsActivity for this
                    // entry.
                    intent.putExtra("intenttype", 7);
                    startActivity(intent);
                }
                break;
            case R.id.ll_feturebuy_order:
                intent = new Intent(getActivity(), LoginActivity.class);
                usertoken = UserInfoManager.getInstance().getUserInfo().token;
                if (TextUtils.isEmpty(usertoken)) {
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), FutureOrderActivity.class));
                }
                break;
            case R.id.title_right_iv:
                    intent = new Intent(getActivity(), LoginActivity.class);
                    usertoken = UserInfoManager.getInstance().getUserInfo().token;
                    if (TextUtils.isEmpty(usertoken)) {
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), SettingActivity.class));
                    }
                break;
            case R.id.ll_shopcart:
                    intent = new Intent(getActivity(), LoginActivity.class);
                    usertoken = UserInfoManager.getInstance().getUserInfo().token;
                    if (TextUtils.isEmpty(usertoken)) {
                        startActivity(intent);
                    } else {
                        // Started for a result with TOSHOPREQUEW, so a "toshop" extra returned
                        // from the cart reaches onActivityResult.
                        intent = new Intent(getActivity(), ShopCartActivity.class);
                        intent.putExtra("intenttype", "mine");
                        startActivityForResult(intent, TOSHOPREQUEW);
                    }
                break;
            // The logged-out header always opens login, with no token check.
            case R.id.nologin:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.rl_toreceive:
                intent = new Intent(getActivity(), LoginActivity.class);
                usertoken = UserInfoManager.getInstance().getUserInfo().token;
                if (TextUtils.isEmpty(usertoken)) {
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), OrderActivity.class);
                    // Order entries differ only in the "curitem" extra: 1 for to-pay, 2 for
                    // to-receive, 3 for complete and 4 for commented. All orders passes no extra.
                    intent.putExtra("curitem", 2);
                    startActivity(intent);
                }
                break;
            case R.id.ll_allorder:
                usertoken = UserInfoManager.getInstance().getUserInfo().token;
                if (TextUtils.isEmpty(usertoken)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), OrderActivity.class));
                }
                break;
            case R.id.rl_topay:

                intent = new Intent(getActivity(), LoginActivity.class);
                usertoken = UserInfoManager.getInstance().getUserInfo().token;
                if (TextUtils.isEmpty(usertoken)) {
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("curitem", 1);
                    startActivity(intent);
                }
                break;
            case R.id.ll_commented:
                intent = new Intent(getActivity(), LoginActivity.class);
                usertoken = UserInfoManager.getInstance().getUserInfo().token;
                if (TextUtils.isEmpty(usertoken)) {
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("curitem", 4);
                    startActivity(intent);
                }
                break;
            case R.id.ll_complete:
                intent = new Intent(getActivity(), LoginActivity.class);
                usertoken = UserInfoManager.getInstance().getUserInfo().token;
                if (TextUtils.isEmpty(usertoken)) {
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("curitem", 3);
                    startActivity(intent);
                }

                break;
            case R.id.ll_authentication:
                intent = new Intent(getActivity(), LoginActivity.class);
                usertoken = UserInfoManager.getInstance().getUserInfo().token;
                if (TextUtils.isEmpty(usertoken)) {
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), AuthenticationActivity.class));
                }
                break;
            case R.id.ll_rebackmoney:
                //售后
                intent = new Intent(getActivity(), LoginActivity.class);
                usertoken = UserInfoManager.getInstance().getUserInfo().token;
                if (TextUtils.isEmpty(usertoken)) {
                    startActivity(intent);
                } else {
                    // The after-sale target is chosen inside onGoToAfterSale by a global flag.
                    onGoToAfterSale();
                }
                break;
            case R.id.ll_conpon:
                intent = new Intent(getActivity(), LoginActivity.class);
                usertoken = UserInfoManager.getInstance().getUserInfo().token;
                if (TextUtils.isEmpty(usertoken)) {
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), ConponActivity.class);
                    intent.putExtra("intenttype", "mine");
                    // Shares the request code with the shop cart, so a coupon result with a
                    // "toshop" extra triggers the same event.
                    startActivityForResult(intent, TOSHOPREQUEW);
                }
                break;
            case R.id.ll_repair:
                intent = new Intent(getActivity(), LoginActivity.class);
                usertoken = UserInfoManager.getInstance().getUserInfo().token;
                if (TextUtils.isEmpty(usertoken)) {
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), RepairListActivity.class));
                }
                break;
            case R.id.ll_doormanage:
                intent = new Intent(getActivity(), LoginActivity.class);
                usertoken = UserInfoManager.getInstance().getUserInfo().token;
                if (TextUtils.isEmpty(usertoken)) {
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), DoorManageActivity.class));
                }
                break;
            case R.id.ll_property:
                intent = new Intent(getActivity(), LoginActivity.class);
                usertoken = UserInfoManager.getInstance().getUserInfo().token;
                if (TextUtils.isEmpty(usertoken)) {
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), MessageActivity.class);
                    // Integer extra 0 under "intenttype" is passed to MessageActivity.
                    intent.putExtra("intenttype", 0);
                    startActivity(intent);
                }
                break;
            case R.id.ll_Customerserver:
                intent = new Intent(getActivity(), LoginActivity.class);
                usertoken = UserInfoManager.getInstance().getUserInfo().token;
                if (TextUtils.isEmpty(usertoken)) {
                    startActivity(intent);
                } else {
                    // Customises the customer-service UI with a centred title and the user's head
                    // image as the right avatar. The customisation is written into the
                    // application-wide options before consultService opens the session, so later
                    // sessions use these settings too.
                    UICustomization customization = new UICustomization();
                    customization.titleCenter = true;
                    customization.rightAvatar = UserInfoManager.getInstance().getUserInfo().headimg;
                    BaseApplication.getInstance().options.uiCustomization = customization;
                    StatusBarNotificationConfig config = new StatusBarNotificationConfig();
                    // The notification big icon URI is explicitly cleared before the config is
                    // stored in the shared options.
                    config.bigIconUri = null;
                    BaseApplication.getInstance().options.statusBarNotificationConfig = config;
                    MainActivity.consultService(getActivity(), "null", "客服", null);
                }
                break;
            case R.id.ll_mybill:
                intent = new Intent(getActivity(), LoginActivity.class);
                usertoken = UserInfoManager.getInstance().getUserInfo().token;
                if (TextUtils.isEmpty(usertoken)) {
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), ApplyBillListActivity.class));
                }
                break;
            case R.id.ll_myexpress:
                intent = new Intent(getActivity(), LoginActivity.class);
                usertoken = UserInfoManager.getInstance().getUserInfo().token;
                if (TextUtils.isEmpty(usertoken)) {
                    startActivity(intent);
                } else {
                    onGoToMyExpressDelivery();
                }
                break;

            case R.id.img_sign:
                // A tap while a sign request is still in flight is ignored.
                if(!isclick){
                    isclick= true;
                    String uses_tokenaa = UserInfoManager.getInstance().getUserInfo().token;
                    if (TextUtils.isEmpty(uses_tokenaa)) {
                        ToastManager.showMessage(getActivity(), "请先登录");
                        // Cleared at once here, so the user can tap again after logging in.
                        isclick = false;
                    } else {
                        if(mloadDialog != null){
                            // The dialog is shown before the request and closed in every tosign
                            // callback.
                            mloadDialog.showlogin();
                        }
                        tosign();
                    } }
                break;
            case R.id.nodata1:
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * Sends the sign request. Every callback closes the loading dialog when one exists; only
     * onError and onNext touch isclick.
     */
    private void tosign() {
        MineApiClient.sign(new Subscriber<BaseResultEntity<SignResult>>() {
            @Override
            public void onCompleted() {
                if(mloadDialog != null){
                    mloadDialog.closelogin();
                }
            }

            @Override
            public void onError(Throwable e) {
                isclick = false;
                if(mloadDialog != null){
                    mloadDialog.closelogin();
                }
            }

            @Override
            public void onNext(final BaseResultEntity<SignResult> signResultBaseResultEntity) {
                if(mloadDialog != null){
                    mloadDialog.closelogin();
                }
                // Response codes 0 and 101 both open the popup, which receives the code and data
                // to display; any other code only clears isclick.
                if (signResultBaseResultEntity.code == 0||signResultBaseResultEntity.code == 101) {
                    NewSignPopWindow signPopWindow= new NewSignPopWindow(getActivity());
                    signPopWindow.showPopupWindow(fragment_mine);
                    signPopWindow.setData(signResultBaseResultEntity.code,signResultBaseResultEntity.data);
                    final android.os.Handler handler = new android.os.Handler();
                    // isclick is cleared 200 ms after the popup opens rather than at once, so a
                    // tap landing right after it appears is still ignored.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isclick = false;
                        }
                    }, 200);
                    // Reloads the profile so the sign icon can switch according to the new
                    // sign_status.
                    getUserInfo();
                }else{
                    isclick = false;
                }
            }
        });
    }

    /**
     * Opens FightGroupsActivity with NetH5Url.MY_INTERAGE as the "url" extra and "couponShop" as
     * "intenttohome"; logged-out users go to login.
     */
    private void goToInterage() {
        String uses_token = UserInfoManager.getInstance().getUserInfo().token;
        if (TextUtils.isEmpty(uses_token)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), FightGroupsActivity.class);
            intent.putExtra("url", NetH5Url.MY_INTERAGE);
            intent.putExtra("intenttohome", "couponShop");
            startActivity(intent);
        }
    }

    /**
     * Same flow as goToInterage, but passes NetH5Url.MY_INTERAGE_View as the URL.
     */
    private void goTolevel() {
        String uses_token = UserInfoManager.getInstance().getUserInfo().token;
        if (TextUtils.isEmpty(uses_token)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), FightGroupsActivity.class);
            intent.putExtra("url", NetH5Url.MY_INTERAGE_View);
            intent.putExtra("intenttohome", "couponShop");
            startActivity(intent);
        }
    }


    /**
     * Reached only from the avatar case after its token check.
     */
    private void onGotoUserDetailPage() {
        startActivity(new Intent(getActivity(), UserDetailActivity.class));
    }


    /**
     * 我的快递
     */
    private void onGoToMyExpressDelivery() {
        // Does no login check itself; the caller in onClick has already done it.
        Intent intent = new Intent(getActivity(), FightGroupsActivity.class);
        intent.putExtra("url", NetH5Url.MY_COURIER);
        startActivity(intent);
    }

    /**
     * 售后
     */
    private void onGoToAfterSale() {
        // A value of 1 opens the web after-sale page in FightGroupsActivity; any other value opens
        // the native AfterSaleActivity.
        if (OtherConstant.is_new_refund == 1) {
            Intent intent = new Intent(getActivity(), FightGroupsActivity.class);
            intent.putExtra("url", NetH5Url.MY_AFTERSALE);
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), AfterSaleActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super, matching the register in onCreate so EventBus stops holding
        // this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 用户信息
     */
    private void getUserInfo() {
        // The listener is wrapped in ResultSubscriber, which dispatches to onNext for a response
        // and onError with a code and message.
        MineApiClient.getUserInfo(new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<LoginResult>>() {
            @Override
            public void onNext(BaseResultEntity<LoginResult> loginResultBaseResultEntity) {
                /**
                 *  存入能够登录的用户的信息
                 */
                if (loginResultBaseResultEntity.data == null) {
                    // An empty response leaves every view as it was and only stops the refresh
                    // animation.
                    mPtrFrame.refreshComplete();
                    return;
                }
                // Copies token and expired_at from the stored info onto the new object before
                // setUserInfo replaces it, so the session values survive the swap.
                loginResultBaseResultEntity.data.token = UserInfoManager.getInstance().getUserInfo().token;
                loginResultBaseResultEntity.data.expired_at = UserInfoManager.getInstance().getUserInfo().expired_at;

                UserInfoManager.getInstance().setUserInfo(loginResultBaseResultEntity.data);


                if (loginResultBaseResultEntity.data != null) {
                    // The count string goes through StringUtils.ChangeInt. Above zero the badge
                    // shows; above 99 it reads "99+" with wider params, so "150" displays as "99+"
                    // and "7" displays as "7".
                    if (StringUtils.ChangeInt(loginResultBaseResultEntity.data.waitpay_count) > 0) {
                        tV_new_waitpay_unread.setVisibility(View.VISIBLE);

                        if (StringUtils.ChangeInt(loginResultBaseResultEntity.data.waitpay_count) > 99) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // Margins 135 and 30 and padding 4 are raw pixel values, not
                            // density-scaled dp.
                            params.setMargins(135, 30, 0, 0);
                            tV_new_waitpay_unread.setPadding(4, 0, 4, 0);
                            tV_new_waitpay_unread.setLayoutParams(params);
                            tV_new_waitpay_unread.setText("99+");
                        } else {
                            tV_new_waitpay_unread.setText(loginResultBaseResultEntity.data.waitpay_count);
                        }
                    } else {
                        tV_new_waitpay_unread.setVisibility(View.GONE);
                    }
                } else {
                    tV_new_waitpay_unread.setVisibility(View.GONE);
                }

                if (loginResultBaseResultEntity.data != null) {
                    // Same badge rules as the waiting-payment count, applied to received_count.
                    if (StringUtils.ChangeInt(loginResultBaseResultEntity.data.received_count) > 0) {
                        tV_new_redceive_unread.setVisibility(View.VISIBLE);
                        if (StringUtils.ChangeInt(loginResultBaseResultEntity.data.received_count) > 99) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(135, 30, 0, 0);
                            tV_new_redceive_unread.setPadding(4, 0, 4, 0);
                            tV_new_redceive_unread.setLayoutParams(params);
                            tV_new_redceive_unread.setText("99+");
                        } else {
                            tV_new_redceive_unread.setText(loginResultBaseResultEntity.data.received_count);
                        }
                    } else {
                        tV_new_redceive_unread.setVisibility(View.GONE);
                    }
                } else {
                    tV_new_redceive_unread.setVisibility(View.GONE);
                }
                // Only a sign_status of 1 shows the signed icon; any other value shows the
                // unsigned one.
                if (StringUtils.ChangeInt(loginResultBaseResultEntity.data.sign_status)==1){
                    img_sign.setImageResource(R.mipmap.ic_is_sign);
                }else{
                    img_sign.setImageResource(R.mipmap.ic_sign);
                }
                // With an empty URL nothing is loaded, so the previous level icon stays.
                // DiskCacheStrategy.SOURCE caches the original downloaded data.
                if (!TextUtils.isEmpty(loginResultBaseResultEntity.data.level_info.level_img)) {
                    Glide.with(getActivity()).load(loginResultBaseResultEntity.data.level_info.level_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_level);
                }
                TextUtils.isEmpty(loginResultBaseResultEntity.data.level_info.level_name);
                // The avatar comes from the freshly stored user info. It is loaded as a bitmap,
                // centre-cropped, then wrapped in a circular RoundedBitmapDrawable before being
                // set.
                Glide.with(getActivity())
                        .load(UserInfoManager.getInstance().getUserInfo().headimg).asBitmap().centerCrop().into(new BitmapImageViewTarget(mImgVAvatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mImgVAvatar.setImageDrawable(circularBitmapDrawable);
                    }
                });

                tv_name.setVisibility(View.GONE);
                // UserInfoManager now holds this response, so the name checked here is the
                // server's name; the mobile from the response is the fallback.
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().name)) {
                    tv_mobile.setText("" + loginResultBaseResultEntity.data.mobile);
                } else {
                    tv_mobile.setText("" + UserInfoManager.getInstance().getUserInfo().name);
                }

                // Ends the pull-to-refresh animation once every view has been updated.
                mPtrFrame.refreshComplete();

            }

            @Override
            public void onError(int code, String message) {
                // On failure the message is toasted and the views are redrawn from the last stored
                // user info, so badges show the last known counts.
                mPtrFrame.refreshComplete();
                Log.e("error", message);
                ToastManager.showMessage(getActivity(), message);
                if (UserInfoManager.getInstance().getUserInfo() != null) {
                    // Same badge rules as the success path, but read from the cached
                    // UserInfoManager data.
                    if (StringUtils.ChangeInt(UserInfoManager.getInstance().getUserInfo().waitpay_count) > 0) {
                        tV_new_waitpay_unread.setVisibility(View.VISIBLE);

                        if (StringUtils.ChangeInt(UserInfoManager.getInstance().getUserInfo().waitpay_count) > 99) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(135, 30, 0, 0);
                            tV_new_waitpay_unread.setPadding(4, 0, 4, 0);
                            tV_new_waitpay_unread.setLayoutParams(params);
                            tV_new_waitpay_unread.setText("99+");
                        } else {
                            tV_new_waitpay_unread.setText(UserInfoManager.getInstance().getUserInfo().waitpay_count);
                        }
                    } else {
                        tV_new_waitpay_unread.setVisibility(View.GONE);
                    }
                } else {
                    tV_new_waitpay_unread.setVisibility(View.GONE);
                }

                if (UserInfoManager.getInstance().getUserInfo() != null) {
                    // Same rules for the to-receive badge, also taken from the cache.
                    if (StringUtils.ChangeInt(UserInfoManager.getInstance().getUserInfo().received_count) > 0) {
                        tV_new_redceive_unread.setVisibility(View.VISIBLE);
                        if (StringUtils.ChangeInt(UserInfoManager.getInstance().getUserInfo().received_count) > 99) {
                            tV_new_redceive_unread.setText("99+");
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(135, 30, 0, 0);
                            tV_new_redceive_unread.setPadding(4, 0, 4, 0);
                            tV_new_redceive_unread.setLayoutParams(params);
                            tV_new_redceive_unread.setText("99+");
                        } else {
                            tV_new_redceive_unread.setText(UserInfoManager.getInstance().getUserInfo().received_count);
                        }
                    } else {
                        tV_new_redceive_unread.setVisibility(View.GONE);
                    }
                } else {
                    tV_new_redceive_unread.setVisibility(View.GONE);
                }
                // Sign icon, avatar and name are redrawn from the cache using the same rules as on
                // success.
                if (StringUtils.ChangeInt(UserInfoManager.getInstance().getUserInfo().sign_status)==1){
                    img_sign.setImageResource(R.mipmap.ic_is_sign);
                }else{
                    img_sign.setImageResource(R.mipmap.ic_sign);
                }
                TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().level_info.level_name);
                Glide.with(getActivity())
                        .load(UserInfoManager.getInstance().getUserInfo().headimg).asBitmap().centerCrop().into(new BitmapImageViewTarget(mImgVAvatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mImgVAvatar.setImageDrawable(circularBitmapDrawable);
                    }
                });

                tv_name.setVisibility(View.GONE);
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().name)) {
                    tv_mobile.setText("" + UserInfoManager.getInstance().getUserInfo().mobile);
                } else {
                    tv_mobile.setText("" + UserInfoManager.getInstance().getUserInfo().name);
                }

            }
        }));
    }

    /**
     * greenrobot EventBus delivers events to a method with this name on the main thread. A Tosign
     * with toSign true starts tosign after 100 ms. Unlike the button path, this does not check the
     * token, set isclick or show the loading dialog.
     */
    public void onEventMainThread(final Tosign tosign) {
        if(tosign.toSign){
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("daozhddde","ddddd");
                    tosign();
                }
            }, 100);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of -1 is Activity.RESULT_OK. The shared request code means this handles
        // results from both the shop cart and the coupon screen.
        if (resultCode == -1 && requestCode == TOSHOPREQUEW) {
            // Only a non-null "toshop" extra posts ChangePwdEven with key "toshop1"; the extra's
            // value itself is not read.
            if (data != null && data.getStringExtra("toshop") != null) {
                EventBus.getDefault().post(new ChangePwdEven("toshop1", true));
            }
        }
    }

}
