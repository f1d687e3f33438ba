/*
 * Hosts one H5 page per screen inside an X5 WebView and connects that page to native code: login,
 * buying, paying, sharing, picking photos and customer service. Each instance reads its start URL
 * and flags from the launching Intent, uses URL substrings to decide which title-bar icons to
 * show, and loads the page through buildLoadUrl and a delayed loadUrl. The page calls back through
 * the "android" bridge object; most calls start native screens or network requests. Payment
 * results come back through mHandler, onActivityResult or EventBus events and end in
 * payFinishSuccessAtion or payFinishFailAtion. Every open instance is registered in
 * BaseApplication.pingtuanactivities and subscribes to EventBus, so one instance's page can reload
 * or close others in the stack.
 */
package com.frame.project.modules.classify.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.frame.project.R;
import com.frame.project.api.NetH5Url;
import com.frame.project.api.NetUrl;
import com.frame.project.app.BaseApplication;
import com.frame.project.app.TempParameterInfoManager;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.OtherConstant;
import com.frame.project.constants.ParametersDefinition;
import com.frame.project.eventbus.PinTuanPayFaile;
import com.frame.project.eventbus.PinTuanPaySuncess;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.classify.model.CategoryLoginEven;
import com.frame.project.modules.classify.model.WebNotifyBean;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.NewsImageListBean;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.home.util.TypeToIntent;
import com.frame.project.modules.home.v.CusPtrClassicFrameLayout;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.manage.model.PayResult;
import com.frame.project.modules.mine.controller.AfterSaleManager;
import com.frame.project.modules.mine.controller.FileProviderUtils;
import com.frame.project.modules.mine.m.EvenBusChangeOrder;
import com.frame.project.modules.mine.m.SharePointRequest;
import com.frame.project.modules.mine.m.SharePointResult;
import com.frame.project.modules.order.api.apiclient.OrderApiClient;
import com.frame.project.modules.order.model.OrderJsInfo;
import com.frame.project.modules.order.view.OrderActivity;
import com.frame.project.modules.setting.model.ChangePwdEven;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.CheckPayResult;
import com.frame.project.modules.shopcart.model.EvenChangePayType;
import com.frame.project.modules.shopcart.model.NewPayWiXinPayBean;
import com.frame.project.modules.shopcart.model.ShopDetailBuyRequest;
import com.frame.project.modules.shopcart.view.CommitOrderActivity;
import com.frame.project.modules.shopcart.view.IGoPayCallback;
import com.frame.project.modules.shopcart.view.ShopCartActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.FileUtils;
import com.frame.project.utils.ImagesGet;
import com.frame.project.utils.NetWorkUtil;
import com.frame.project.utils.NoWeChat;
import com.frame.project.utils.ParseDataUtils;
import com.frame.project.utils.PayUtil;
import com.frame.project.utils.WxImageUtil;
import com.frame.project.utils.utils.X5WebView;
import com.frame.project.widget.PayFinishPopWindow;
import com.frame.project.widget.PayPopWindow;
import com.frame.project.widget.SelectPhotoPopWindow1;
import com.frame.project.widget.SharePopWindow;
import com.frame.project.widget.dialog.OpenJdDialog;
import com.libcore.widget.ToastManager;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleListener;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several instances can be open at once, for example one launched for each "new_page" link. They
 * coordinate through the static isclickintent flag, the static debounce timestamps, the shared
 * pingtuanactivities list and EventBus events that every registered instance receives.
 */
public class FightGroupsActivity extends BaseActivity implements View.OnClickListener {
    public String TAG = "FightGroupsZhiQi";

    /**
     * seckilurl switches between these two paths. buildLoadUrl reads seckilurl only when it is
     * given an empty URL, so the payment handlers set it to the success path, build a URL, and
     * then set it back to the normal path.
     */
    String Normal_SeckilUrl = "spell_group/?";
    String PaySuccess_SeckilUrl = "spell_group/2?";
    String seckilurl = "spell_group/?";
    ValueCallback<Uri> mUploadMessage;
    /**
     * Holds the last http(s) URL caught in shouldOverrideUrlLoading. After login, onGoToNextPage
     * reloads it with "appLogin=1" replaced by "appLogin=2". While it is still null on an
     * order_apply_service page, the back button asks the page through isBigView() instead of
     * closing.
     */
    String mGoToLoginThanLoadUrl;
    View mRootView;
    /**
     * Static, so all instances share it. It is set just before a "new_page" link starts a child
     * screen and reset when any new instance runs findViewById. Repeated "new_page" clicks before
     * the child opens therefore start only one child.
     */
    static boolean isclickintent;
    String shopid;
    String mLoadUrl;
    String loadUrl1;
    boolean isfirst;
    boolean isjdurl;
    String shareIndexType;
    /**
     * Records the URL navigated to after a back press on a ".jd.com" page (isclickback is set
     * then). When finishUI finds that mLoadUrl still equals it, the history has not moved, so the
     * screen closes.
     */
    String intenturl;
    String mBaseUrl = "";
    String intenttohome;
    String intenttolist;
    boolean isclickback;
    boolean isgroupimg;
    /**
     * Set when the user leaves for another screen (banner jump, share) from a BASE_View_WEBURL
     * page, so onResume reloads that page on return. onPageFinished clears it.
     */
    boolean isFirstload;
    /**
     * Makes onPageStarted load the first started URL a second time, once only for the life of this
     * instance.
     */
    boolean isLoadUrl;
    int isLogin;
    LinearLayout activity_shop_detail;
    LinearLayout rl_nodata;
    CusPtrClassicFrameLayout mPtrFrame;
    int intenttype;
    View titlebar;
    TextView tv_title;
    TextView title_left;

    ArrayList<ImageItem> images = new ArrayList<>();

    ImageView title_shop_iv1;
    //webView  是应用程序 和 js进行交互的一个接口
    private X5WebView mWebView;

    /**
     * 1001 keeps this message apart from SDK_PAY_FLAG (1) in the handler's switch.
     */
    private static final int ON_SHOW_PAY_VIEW = 1001;
    /**
     * Static debounce times shared by all instances. A second success or failure action within
     * 1000 ms of the last recorded one is dropped, because every open instance gets the same
     * EventBus pay event.
     */
    private static long mGetPaySuncessDataTime;
    private static long mGetPayFailDataTime;

    /**
     * Set to true by another instance through a WebNotifyBean with flag 2. onResume uses it once
     * to reload this page, then clears it.
     */
    boolean flag;
    /**
     * Set by the page through the isReback or isBigView bridge calls whenever they receive a
     * non-empty string; isBigView clears it again when the value is "1".
     */
    boolean isReback;

    final int SDK_PAY_FLAG = 1;
    final int HANDLER_PAY = 10000;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map that PayUtil.goAliPay2 posts back through this
                    // handler with SDK_PAY_FLAG.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // Only a resultStatus equal to "9000" counts as success. Both outcomes post
                    // EvenBusChangeOrder; success then posts PinTuanPaySuncess and failure posts
                    // PinTuanPayFaile. Every registered instance reacts to those events.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(FightGroupsActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new EvenBusChangeOrder(true));
                        EventBus.getDefault().post(new PinTuanPaySuncess(true));

                    } else {
                        Toast.makeText(FightGroupsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new EvenBusChangeOrder(true));

                        EventBus.getDefault().post(new PinTuanPayFaile(true));

                    }
                    break;
                }
                case ON_SHOW_PAY_VIEW: {
                    // The JSON comes from the bridge's orderPay, which runs off the UI thread;
                    // showing the pay popup has to happen here on the main thread.
                    String orderJson = (String) msg.obj;
                    onOrderPay(orderJson);
                }

                break;

                default:
                    break;
            }
            return true;
        }

    });


    String imagePaths;
    Uri cameraUri;
    private com.tencent.smtt.sdk.ValueCallback<Uri> uploadFile;
    private com.tencent.smtt.sdk.ValueCallback<Uri[]> uploadFiles;
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int REQUEST_CODE_SELECT = 100;
    public final static int REQUEST_CODE_PREVIEW = 101;
    private static final int REQ_CAMERA = 2;
    private static final int REQ_CHOOSE = 3;

    @Override
    protected void initVariables() {
        // Counts open instances. onDestroy decrements the count and clears the stored group
        // pay-back value when it reaches 0.
        TempParameterInfoManager.getInstance().mOpenFightGroupsActivityCount++;
    }

    @Override
    protected void findViewById() {
        // Releases the static guard that the parent set before launching this instance for a
        // "new_page" link.
        isclickintent = false;
        mRootView = findViewById(R.id.activity_shop_detail);
        // Registers this instance in the shared list. webNotify and webFinishNotify pick entries
        // from it by index, and onDestroy removes it.
        BaseApplication.getInstance().addpingtuanActivity(this);
        // After registration every pay, login and notify event reaches this instance. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        intenttohome = getIntent().getStringExtra("intenttohome");
        intenttolist = getIntent().getStringExtra("intenttolist");
        intenttype = getIntent().getIntExtra("intenttype", 0);
        // A null "url" extra means the default group page. buildLoadUrl then builds it from
        // seckilurl or, when intenttype is 7, from the success path; the analytics event is logged
        // only in this case.
        mBaseUrl = getIntent().getStringExtra("url");

        if (mBaseUrl == null) {
            Log.e("友盟统计", "友盟统计");
            MobclickAgent.onEvent(this, "showPinTuan");

        }
        titlebar = findViewById(R.id.titlebar);
        tv_title = (TextView) findViewById(R.id.title_name);
        title_left = (TextView) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        activity_shop_detail = (LinearLayout) findViewById(R.id.activity_shop_detail);
        title_shop_iv1 = (ImageView) findViewById(R.id.title_right_iv);
        title_shop_iv1.setVisibility(View.VISIBLE);
        title_shop_iv1.setOnClickListener(this);
        title_shop_iv1.setImageResource(R.mipmap.icon_share);

        mPtrFrame = (CusPtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);

        ImageView title_right_iv1 = (ImageView) findViewById(R.id.title_right_iv1);
        title_right_iv1.setVisibility(View.VISIBLE);
        title_right_iv1.setOnClickListener(this);
        title_right_iv1.setImageResource(R.mipmap.ic_shopkefugray);

        // These visibility rules run in order and the last match wins. For example, a URL
        // containing both "new_page" and "share_flag=1" ends with the share icon visible, unless a
        // later ORENREMINDURL or ".jd.com" rule hides it again.
        if (mBaseUrl != null && mBaseUrl.contains("new_page")) {
            title_shop_iv1.setVisibility(View.GONE);
        }
        if (mBaseUrl != null && mBaseUrl.contains("rp_ng")) {
            title_shop_iv1.setVisibility(View.GONE);
        }
        if (mBaseUrl != null && mBaseUrl.contains("my_courier")) {
            title_shop_iv1.setVisibility(View.GONE);
        }

        if (mBaseUrl != null && mBaseUrl.contains("spelling_detail")) {
            title_shop_iv1.setVisibility(View.GONE);
        }
        if (TextUtils.equals(intenttohome, "suerReceive")) {
            title_shop_iv1.setVisibility(View.GONE);

        }
        if (mBaseUrl != null && mBaseUrl.contains("goods/detail")) {
            title_shop_iv1.setVisibility(View.VISIBLE);
        }
        if (mBaseUrl != null && mBaseUrl.contains("goods/detail")) {
            title_shop_iv1.setVisibility(View.VISIBLE);
        }
        if (mBaseUrl != null && mBaseUrl.contains(NetH5Url.MY_INTERAGE_View)) {
            title_shop_iv1.setVisibility(View.GONE);
        }
        // On the level and view pages the right icon becomes a question mark. isgroupimg makes a
        // tap on it open the MY_INTERAGE_QUSETION page instead of customer service; the next rule
        // clears it again for that question page.
        if (mBaseUrl != null && (mBaseUrl.contains(NetH5Url.MY_INTERAGE_Level) || mBaseUrl.contains(NetH5Url.MY_INTERAGE_View))) {
            title_shop_iv1.setVisibility(View.GONE);
            title_right_iv1.setImageResource(R.mipmap.ic_quseation);
            isgroupimg = true;
        }
        if (mBaseUrl != null && mBaseUrl.contains(NetH5Url.MY_INTERAGE_QUSETION)) {
            title_shop_iv1.setVisibility(View.GONE);
            isgroupimg = false;
        }
        if (mBaseUrl != null && mBaseUrl.contains(NetH5Url.MY_INTERAGENUM)) {
            title_shop_iv1.setVisibility(View.GONE);
        }
        if (mBaseUrl != null && mBaseUrl.contains(NetH5Url.MY_AFTERSALE)) {
            title_shop_iv1.setVisibility(View.GONE);
        }
        if (mBaseUrl != null && mBaseUrl.contains("share_flag=1")) {
            title_shop_iv1.setVisibility(View.VISIBLE);
        }


        // An exact match with ORENREMINDURL hides both right icons. buildLoadUrl also passes this
        // URL through unchanged.
        if (TextUtils.equals(NetH5Url.ORENREMINDURL, mBaseUrl)) {
            title_shop_iv1.setVisibility(View.GONE);
            title_right_iv1.setVisibility(View.GONE);
        }

        // ".jd.com" pages get a close icon with no text. isjdurl makes finishUI step back through
        // WebView history instead of closing. onPageFinished sets the same icon and flag again for
        // each loaded page.
        if (mBaseUrl != null && mBaseUrl.contains(".jd.com")) {
            title_right_iv1.setVisibility(View.GONE);
            title_shop_iv1.setVisibility(View.GONE);
            title_left.setText("");
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_login_close);
            title_left.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            title_left.setCompoundDrawablePadding(4);
            isjdurl = true;
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.btn_retrun);
            title_left.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            title_left.setCompoundDrawablePadding(4);
            title_left.setText("返回");
            isjdurl = false;
        }


        mWebView = (X5WebView) findViewById(R.id.web_gooddetail);
        setupWebView();

        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mWebView.getSettings().setDomStorageEnabled(true);
        //在js中调用本地java方法
        JavaScriptObject jsOject = new JavaScriptObject(this);
        // The page reaches the bridge methods below as window.android.<method>.
        mWebView.addJavascriptInterface(jsOject, "android");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The constant comes from android.webkit.WebSettings but is passed to the X5 settings
        // object; it is the compatibility mode for mixed content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // allow passive mixed http/https content such as images
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }
        //支持H5本地存储
        mWebView.getSettings().setDomStorageEnabled(true);
        // Remote WebView debugging is on only when the app is built debuggable. Image loading
        // starts off in both branches; onPageFinished turns it back on after the first page has
        // loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeViewClien());
        mWebView.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
            }

        });
        rl_nodata = (LinearLayout) findViewById(R.id.rl_nodata);
        // The reload button checks the network again. It hides the no-data layout and reloads only
        // when a network is available.
        findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkUtil.isNetworkAvailable(FightGroupsActivity.this)) {
                    rl_nodata.setVisibility(View.GONE);
                    loadData();
                } else {
                    rl_nodata.setVisibility(View.VISIBLE);
                }

            }
        });
        // If no network is available at start-up, the no-data layout stays visible until the
        // reload button succeeds.
        if (NetWorkUtil.isNetworkAvailable(FightGroupsActivity.this)) {
            rl_nodata.setVisibility(View.GONE);
            setupWebView();
        } else {
            rl_nodata.setVisibility(View.VISIBLE);
        }

        //下拉刷新
        initRefreshView();

    }

    /**
     * Pull-to-refresh is turned on only for the MY_INTERAGE pages. It refreshes through
     * RefsherData(true) and ends when onPageFinished or onProgressChanged calls refreshComplete.
     */
    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is never offered; onLoadMoreBegin only completes at once in case it is
                // triggered.
                return false;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPtrFrame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only on MY_INTERAGE or MY_INTERAGE_View URLs, and there only when
                // the content is scrolled to the top as the library's default check reports. Every
                // other page returns false.
                boolean flag = false;
                if ((mBaseUrl != null && mBaseUrl.contains(NetH5Url.MY_INTERAGE_View)) || (mBaseUrl != null && mBaseUrl.contains(NetH5Url.MY_INTERAGE))) {
                    flag = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
                return flag;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                RefsherData(true);
            }
        });
        // Pull resistance is 1.7, and the header must be pulled 1.2 times its height to trigger.
        // Refresh fires on release, not during the pull, and the header stays shown until
        // refreshComplete is called.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    /**
     * The picker result comes back to onActivityResult with REQUEST_CODE_SELECT (100); the number
     * of images is limited by OtherConstant.img_up_limit.
     */
    private void onGoToSelectPicFile() {

        ImagePicker.getInstance().setSelectLimit(OtherConstant.img_up_limit);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);

    }

    private AfterSaleManager mUserAvatarManager = null;

    /**
     * Created lazily and then reused, so mAvatarUri and mAvatarFile set when the camera or album
     * request starts are still there when onActivityResult handles the result.
     */
    private AfterSaleManager getAfterSaleManager() {
        if (mUserAvatarManager == null) {
            mUserAvatarManager = new AfterSaleManager(this);
        }

        return mUserAvatarManager;
    }

    /**
     * Opened by the chrome client's file-chooser callbacks. The chosen image is delivered later to
     * uploadFile or uploadFiles in onActivityResult.
     */
    private void doShowChangeAvatarChoose() {
        SelectPhotoPopWindow1 p = new SelectPhotoPopWindow1(this, new SelectPhotoPopWindow1.SelectPhotoItemClickListener() {
            @Override
            public void selectCamera() {
                int hasCameraPermission = ContextCompat.checkSelfPermission(FightGroupsActivity.this,
                        Manifest.permission.CAMERA);

                int hasWriteSdcardPermission = ContextCompat.checkSelfPermission(FightGroupsActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Both camera and storage permissions are required. Otherwise they are requested
                // with code 1, and onRequestPermissionsResult starts the camera once both have
                // been granted.
                if (hasCameraPermission == PackageManager.PERMISSION_GRANTED
                        && hasWriteSdcardPermission == PackageManager.PERMISSION_GRANTED) {
                    getAfterSaleManager().changeAvatarFromCameraRequest(FightGroupsActivity.this);
                } else {
                    //弹框请求授权
                    ActivityCompat.requestPermissions(FightGroupsActivity.this,
                            new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);//自定义的code
                }
            }

            @Override
            public void selectPhoto() {
                getAfterSaleManager().changeAvatarFromAlbumRequest(FightGroupsActivity.this);
            }

            @Override
            public void selectCancel() {
                // On cancel the pending callbacks get null and are cleared, so the page's file
                // input gets an answer and a later chooser can start fresh.
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
            }

        });
        p.showPopupWindow(mRootView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int hasCameraPermission = ContextCompat.checkSelfPermission(FightGroupsActivity.this,
                Manifest.permission.CAMERA);

        int hasWriteSdcardPermission = ContextCompat.checkSelfPermission(FightGroupsActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED
                && hasWriteSdcardPermission == PackageManager.PERMISSION_GRANTED) {
            getAfterSaleManager().changeAvatarFromCameraRequest(FightGroupsActivity.this);
        }
    }

    /**
     * Asks for confirmation before firing ACTION_VIEW for an app-scheme URL. If no app handles it,
     * the exception is caught and a toast chosen by the URL prefix asks the user to install the
     * app.
     */
    private void showOpenDialog(final String url) {
        OpenJdDialog openJdDialog = new OpenJdDialog();
        openJdDialog.setCallBack(new OpenJdDialog.DialogCallBack() {
            @Override
            public void handle() {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("error", e.toString());
                    if (url.startsWith("openapp.jdmobile")) {
                        ToastManager.showMessage(FightGroupsActivity.this, "请安装京东客户端");
                    } else if (url.startsWith("weixin:")) {
                        ToastManager.showMessage(FightGroupsActivity.this, "请安装微信");

                    }
                }

            }

            @Override
            public void cancelHandle() {

            }
        });
        openJdDialog.showDialog(FightGroupsActivity.this, "应用将跳转到京东");
    }


    /**
     * The URL string is fixed when this is called, and the load runs 500 ms later on the WebView's
     * own queue. Field changes made after the call, such as seckilurl being restored, do not
     * affect it.
     */
    public void loadUrl(final WebView webView, final String url) {
        Log.e("链接", url);
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        }, 500);

    }


    /**
     * An empty url falls back to a default page. For example, with intenttype 7 and url null it
     * becomes BASE_WEBURL + "spell_group/2?", which then goes through buildContantLoadUrl(url,
     * false).
     */
    public String buildLoadUrl(String url) {
        StringBuffer buffer = new StringBuffer();

        if (TextUtils.isEmpty(url)) {
            if (intenttype == 7) {
                url = NetUrl.BASE_WEBURL + PaySuccess_SeckilUrl;
            } else {
                url = NetUrl.BASE_WEBURL + seckilurl;
            }
        }
        // Only an exact match with ORENREMINDURL is appended as it is; every other URL goes
        // through OtherConstant.buildContantLoadUrl with isRefresh false.
        if (!TextUtils.equals(url, NetH5Url.ORENREMINDURL)) {
            String loadUrl = OtherConstant.buildContantLoadUrl(url, false);
            buffer.append(loadUrl);
        } else {
            buffer.append(url);
        }
        return buffer.toString();

    }

    @Override
    protected void onResume() {
        // Reloads on every resume for logged-in users on "draw_list" pages. It also reloads once
        // after another instance set flag, except on "suerReceive" screens, and after leaving a
        // BASE_View_WEBURL page while isFirstload was set.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token) && !TextUtils.isEmpty(mBaseUrl) && mBaseUrl.contains("draw_list")) {
            loadData();
        }
        if (flag) {
            flag = false;
            if (!TextUtils.equals(intenttohome, "suerReceive")) {
                loadData();
            }
        }
        if (isFirstload) {
            if (mBaseUrl != null && mBaseUrl.contains(NetUrl.BASE_View_WEBURL)) {
                loadData();
            }
        }
        // Each resume sets the payment choice back to type 1, the WeChat path in onOrderPay, so a
        // choice made earlier is not carried over.
        payType = 1;
        super.onResume();
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int initLayout() {

        return R.layout.activity_fight_groups;
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    /**
     * Hides the share icon on the group result pages ("spell_group/2" or "/3") before the delayed
     * load starts.
     */
    @Override
    protected void loadData() {
        String url = buildLoadUrl(mBaseUrl);
        if (url != null && (url.contains("spell_group/2") || url.contains("spell_group/3"))) {
            title_shop_iv1.setVisibility(View.GONE);
        }
        loadUrl(mWebView, url);
    }

    /**
     * Unlike buildLoadUrl, this passes isRefresh to buildContantLoadUrl and has no ORENREMINDURL
     * exception. It also shows a progress dialog, which onPageFinished or onProgressChanged hides.
     */
    protected void RefsherData(boolean isRefresh) {
        showProgressDialog(BaseApplication.getInstance().getString(R.string.requset_data_showmsg));
        String url = mBaseUrl;
        StringBuffer buffer = new StringBuffer();

        if (TextUtils.isEmpty(url)) {
            if (intenttype == 7) {
                url = NetUrl.BASE_WEBURL + PaySuccess_SeckilUrl;
            } else {
                url = NetUrl.BASE_WEBURL + seckilurl;
            }
        }
        String loadUrl = OtherConstant.buildContantLoadUrl(url, isRefresh);
        buffer.append(loadUrl);
        String fullUrl = buffer.toString();
        if (fullUrl != null && (fullUrl.contains("spell_group/2") || fullUrl.contains("spell_group/3"))) {
            title_shop_iv1.setVisibility(View.GONE);
        }
        loadUrl(mWebView, fullUrl);
    }

    /**
     * Shared back handling, used by the hardware back key and by the payment actions on "new_page"
     * screens.
     */
    @Override
    protected void finishUI() {
        if (isjdurl) {
            mWebView.goBack();
            isclickback = true;

            // When the URL reached after a back press equals the current mLoadUrl, there was no
            // history left to go back through, so the screen closes.
            if (TextUtils.equals(mLoadUrl, intenturl)) {
                isclickback = false;
                finish();
            }
            Log.e("isReback", intenturl + "====");

        } else {
            if (intenttolist == null) {
                intenttolist = "";
            }
            // Until a link has been followed (mGoToLoginThanLoadUrl still null), the
            // order_apply_service page decides for itself: the page answers through the bridge's
            // isBigView, which either keeps the screen or closes it.
            if (mBaseUrl != null && mBaseUrl.contains("order/order_apply_service") && mGoToLoginThanLoadUrl == null) {
                mWebView.loadUrl("javascript:isBigView()");

            } else {
                // Screens opened with "shophome" return to the main shop tab first, unless
                // intenttolist is "intenttolist".
                if (intenttohome != null && intenttohome.equals("shophome")) {
                    if (intenttolist != null) {
                        if (!intenttolist.equals("intenttolist")) {
                            Intent intent = new Intent(FightGroupsActivity.this, MainActivity.class);
                            intent.putExtra("intenttype", "shopmain");
                            startActivity(intent);
                        }
                    }
                }
                finish();
            }

        }
    }

    /**
     * Does nothing for empty JSON, before the layout is bound, or while finishing. A parse failure
     * is swallowed by the catch, so no popup appears.
     */
    public void onOrderPay(String orderJson) {
        if (TextUtils.isEmpty(orderJson) || activity_shop_detail == null || isFinishing()) {
            return;
        }
        Log.e("orderJsInfo", "" + orderJson);
        final OrderJsInfo orderJsInfo;
        try {
            orderJsInfo = ParseDataUtils.parseGSON(orderJson, OrderJsInfo.class);
            if (orderJsInfo == null) {
                return;
            }
            if (!isFinishing()) {
                // payType is reset before the popup opens; EvenChangePayType events can change it
                // before the user confirms.
                payType = 1;
                PayPopWindow p = new PayPopWindow(this, new PayPopWindow.SelectPhotoItemClickListener() {
                    @Override
                    public void selectSure() {
                        // Marks the order as coming from this screen. payFinishSuccessAtion and
                        // payFinishFailAtion read this to choose between reloading in place and
                        // opening OrderActivity.
                        ParametersDefinition.mOrderType = OtherConstant.OrderType.FROM_FIGHTGROUPS;
                        // Types 4 and 15 both go to upay; any other value does nothing when
                        // confirmed.
                        if (payType == 3) {
                            alipay(orderJsInfo.id);
                        } else if (payType == 1) {
                            wxpay(orderJsInfo.id);
                        } else if (payType == 4) {
                            upay(orderJsInfo.id);
                        } else if (payType == 15) {
                            upay(orderJsInfo.id);
                        }

                    }

                    @Override
                    public void selectCancel() {

                    }
                });
                p.setmoney(orderJsInfo.amount);

                p.showPopupWindow(activity_shop_detail);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Locks on the activity, the same monitor used by the synchronized payFinishFailAtion, so
     * success and failure handling never overlap in one instance.
     */
    private void payFinishSuccessAtion() {
        synchronized (FightGroupsActivity.this) {
            if (TextUtils.equals(intenttohome, "new_page")) {
                finishUI();
            } else {
                if (!isFinishing() && (mWebView != null)) {
                    // Orders from this screen (or type 7) show the group result page in place. Any
                    // other order opens OrderActivity at tab 2.
                    if (ParametersDefinition.mOrderType == OtherConstant.OrderType.FROM_FIGHTGROUPS || ParametersDefinition.mOrderType == 7) {
                        realGoToPaySuncess();
                    } else {
                        Intent intent = new Intent(FightGroupsActivity.this, OrderActivity.class);
                        intent.putExtra("curitem", 2);
                        startActivity(intent);
                    }
                }
                // "couponShop" screens reload here, and realGoToPaySuncess also reloads them when
                // it is reached.
                if (TextUtils.equals(intenttohome, "couponShop")) {
                    Log.e("邮到这", "daozge");
                    loadData();
                }
            }
        }

    }

    /**
     * Skips the call if the last recorded success was less than 1000 ms ago. The time is recorded
     * only on the branch that swaps the page, so reloads of "couponShop" and "spell_group/3" pages
     * are not debounced.
     */
    private void realGoToPaySuncess() {
        if ((System.currentTimeMillis() - mGetPaySuncessDataTime) < 1000) {
            return;
        }
        if (TextUtils.equals(intenttohome, "couponShop")) {
            loadData();
        } else {
            if (mBaseUrl != null && mBaseUrl.contains("spell_group/3")) {
                loadData();
            } else {

                mGetPaySuncessDataTime = System.currentTimeMillis();
                //拼团成功页面
                seckilurl = PaySuccess_SeckilUrl;
                mBaseUrl = "";
                String url = buildLoadUrl("");
                loadUrl(mWebView, url);

                seckilurl = Normal_SeckilUrl;
                // Also opens a new instance on the URL stored as the place the payment started
                // from.
                Intent intent = new Intent(FightGroupsActivity.this, FightGroupsActivity.class);
                intent.putExtra("url", TempParameterInfoManager.getInstance().getPayActionComeFrom());
                startActivity(intent);
            }
        }

    }

    @SuppressWarnings("deprecation")
    private synchronized void payFinishFailAtion() {
        Log.e("pingtuan", "到这");
        if (TextUtils.equals(intenttohome, "new_page")) {
            finishUI();
        } else {

            if ((System.currentTimeMillis() - mGetPayFailDataTime) < 1000) {
                return;
            }
            mGetPayFailDataTime = System.currentTimeMillis();
            if (ParametersDefinition.mOrderType == OtherConstant.OrderType.FROM_FIGHTGROUPS || ParametersDefinition.mOrderType == 7) {
                if (!isFinishing() && (mWebView != null)) {
                    Log.e("pingtuan", "到这333");
                    if (TextUtils.equals(intenttohome, "couponShop")) {
                        loadData();
                    } else {
                        // Same swap as in realGoToPaySuncess: loadData builds from the empty
                        // mBaseUrl while seckilurl points at the success path, so the page reloads
                        // there, then the normal path is restored.
                        seckilurl = PaySuccess_SeckilUrl;
                        mBaseUrl = "";
                        loadData();
                        seckilurl = Normal_SeckilUrl;
                    }
                }
            } else {
                // Failed orders from other sources open OrderActivity at tab 1; successful ones
                // open it at tab 2.
                Intent intent = new Intent(FightGroupsActivity.this, OrderActivity.class);
                intent.putExtra("curitem", 1);
                startActivity(intent);
            }
        }


    }


    /**
     * Asks the server for payment parameters for the order. A network error is handled as a failed
     * payment through payFinishFailAtion.
     */
    private void wxpay(final int order_id) {
        showProgressDialog(R.string.requset_data_showmsg);
        OrderApiClient.wxpay(order_id + "", new ResultSubscriber<>(
                new SubscriberListener<BaseResultEntity<NewPayWiXinPayBean>>() {
                    @Override
                    public void onNext(BaseResultEntity<NewPayWiXinPayBean> ar) {
                        NewPayWiXinPayBean newPayWiXinPayBean = null;

                        if (ar != null && ar.data != null) {
                            newPayWiXinPayBean = ar.data;
                            // A non-empty group_pay_back is kept in TempParameterInfoManager. It
                            // is cleared when the last instance is destroyed.
                            if (!TextUtils.isEmpty(ar.data.group_pay_back)) {
                                TempParameterInfoManager.getInstance().setGroupPayBack(ar.data.group_pay_back);
                            }
                        }
                        if (ar.code == 0) {

                            WxPay(newPayWiXinPayBean);
                        } else {
                            ToastManager.showMessage(BaseApplication.getInstance(), ar.msg);
                        }

                        hideProgressDialog();
                    }

                    @Override
                    public void onError(int code, String message) {

                        hideProgressDialog();
                        payFinishFailAtion();
                    }

                }));

    }

    /**
     * The callbacks only hide the progress dialog and show failure text. Completion is reported to
     * this screen through the pay events handled elsewhere.
     */
    private void WxPay(NewPayWiXinPayBean newPayWiXinPayBean) {
        PayUtil.goWeiXinPay(this, newPayWiXinPayBean, new IGoPayCallback() {
            @Override
            public void onPayFail(int code, String des) {
                hideProgressDialog();
                ToastManager.showMessage(BaseApplication.getInstance(), des);
            }

            @Override
            public void onNewPayFail(int code, String des) {
                hideProgressDialog();
                ToastManager.showMessage(BaseApplication.getInstance(), des);
            }

            @Override
            public void onNewPaCompleted(String paySn, String price) {

            }

            @Override
            public void onOldPayCompleted(String paySn) {
                hideProgressDialog();

            }

            @Override
            public void onOldPayFail(int code, String des) {
                hideProgressDialog();
                ToastManager.showMessage(BaseApplication.getInstance(), des);
            }

        });
    }

    /**
     * goAliPay2 gets mHandler and SDK_PAY_FLAG, so its raw result comes back as a map message in
     * mHandler.
     */
    private void alipay(final int order_id) {
        showProgressDialog(R.string.requset_data_showmsg);

        OrderApiClient.alipay(order_id + "", new ResultSubscriber<>(
                new SubscriberListener<BaseResultEntity<Object>>() {
                    @Override
                    public void onNext(BaseResultEntity<Object> ar) {
                        if (ar.code == 0) {

                            PayUtil.goAliPay2(FightGroupsActivity.this, ar.data, new IGoPayCallback() {
                                @Override
                                public void onPayFail(int code, String des) {
                                }

                                @Override
                                public void onNewPayFail(int code, String des) {
                                    hideProgressDialog();
                                }

                                @Override
                                public void onNewPaCompleted(final String paySn, final String price) {
                                    // Shows the pay-finished popup 5 seconds after completion.
                                    hideProgressDialog();
                                    if (null != mHandler) {
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showPayFinishPag(paySn, price);
                                            }
                                        }, 5000);
                                    }
                                }

                                @Override
                                public void onOldPayCompleted(String paySn) {
                                    hideProgressDialog();

                                }

                                @Override
                                public void onOldPayFail(int code, String des) {
                                    hideProgressDialog();
                                    ToastManager.showMessage(BaseApplication.getInstance(), des);
                                }


                            }, mHandler, SDK_PAY_FLAG);
                        } else {
                            // Code 8015 shows the timeout toast and closes the screen when it
                            // comes in onNext. From onError it only shows the toast.
                            if (ar.code == 8015) {
                                Log.e("ar.code", "" + ar.code);
                                ToastManager.showMessage(FightGroupsActivity.this, "该订单已超时");
                                hideProgressDialog();
                                finish();
                            } else {
                                Log.e("ar.code", "" + ar.code);
                                ToastManager.showMessage(FightGroupsActivity.this, ar.msg);
                                hideProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (code == 8015) {
                            ToastManager.showMessage(FightGroupsActivity.this, "该订单已超时");
                        } else {
                            ToastManager.showMessage(FightGroupsActivity.this, message);
                        }
                        hideProgressDialog();
                    }

                }));

    }

    /**
     * On code 0 the payment data goes to PayUtil.goUacPay. Results that come back as "pay_result"
     * extras are handled at the end of onActivityResult.
     */
    private void upay(final int order_id) {
        showProgressDialog(R.string.requset_data_showmsg);

        OrderApiClient.upay(order_id + "", new ResultSubscriber<>(
                new SubscriberListener<BaseResultEntity<Object>>() {
                    @Override
                    public void onNext(BaseResultEntity<Object> ar) {
                        if (ar.code == 0) {
                            PayUtil.goUacPay(FightGroupsActivity.this, ar.data);
                        } else {
                            if (ar.code == 8015) {
                                ToastManager.showMessage(FightGroupsActivity.this, "该订单已超时");
                                hideProgressDialog();
                            } else {
                                ToastManager.showMessage(FightGroupsActivity.this, ar.msg);
                                hideProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (code == 8015) {
                            ToastManager.showMessage(FightGroupsActivity.this, "该订单已超时");
                        } else {
                            ToastManager.showMessage(FightGroupsActivity.this, message);
                        }

                        hideProgressDialog();
                    }

                }));

    }

    int payType = 1;

    /**
     * Receives the payment type the user chose. onOrderPay reads it when the popup is confirmed,
     * and onResume sets it back to 1.
     */
    public void onEventMainThread(EvenChangePayType entity) {
        payType = entity.type;
    }

    private void androidToJs(int errorIndex) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_iv:
                // Asks the page to run its share() function; the page answers through the bridge's
                // share method.
                mWebView.loadUrl("javascript:share()");
                break;
            case R.id.title_left:
                // Same handling as the non-".jd.com" branch of finishUI, but this always takes
                // that branch, even on ".jd.com" pages.
                if (intenttolist == null) {
                    intenttolist = "";
                }
                Log.e("isReback", isReback + "");
                if (mBaseUrl != null && mBaseUrl.contains("order/order_apply_service") && mGoToLoginThanLoadUrl == null) {
                    mWebView.loadUrl("javascript:isBigView()");

                } else {
                    if (intenttohome != null && intenttohome.equals("shophome")) {
                        if (intenttolist != null) {
                            if (!intenttolist.equals("intenttolist")) {
                                Intent intent = new Intent(FightGroupsActivity.this, MainActivity.class);
                                intent.putExtra("intenttype", "shopmain");
                                startActivity(intent);
                            }
                        }

                    }
                    finish();
                }
                break;
            case R.id.title_right_iv1:
                // isgroupimg was set in findViewById for the level and view pages; there this icon
                // opens the question page.
                if (isgroupimg) {
                    Intent intent = new Intent(FightGroupsActivity.this, FightGroupsActivity.class);
                    intent.putExtra("url", NetH5Url.MY_INTERAGE_QUSETION);
                    startActivity(intent);
                } else {
                // Otherwise opens the Unicorn customer-service screen. It first sets the UI
                // options and the current user's profile.
                final ConsultSource source = new ConsultSource("", "hjhj", "custom information string");
                final UICustomization customization = new UICustomization();
                customization.titleCenter = true;
                customization.rightAvatar = UserInfoManager.getInstance().getUserInfo().headimg;
                BaseApplication.getInstance().options.uiCustomization = customization;

                try {
                    YSFUserInfo userInfo = new YSFUserInfo();
                    userInfo.userId = UserInfoManager.getInstance().getUserInfo().mobile;
                    userInfo.authToken = "auth-token-from-user-server";
                    // The user data is a JSON array of {key, value} objects for name, phone and
                    // avatar. A JSONException only skips setUserInfo; the service screen still
                    // opens.
                    JSONArray jArray = new JSONArray();
                    JSONObject jsObj = new JSONObject();
                    jsObj.put("key", "real_name")
                            .put("value", UserInfoManager.getInstance().getUserInfo().name);
                    jArray.put(jsObj);
                    JSONObject jsObj03 = new JSONObject();
                    jsObj03.put("key", "mobile_phone")
                            .put("value", UserInfoManager.getInstance().getUserInfo().mobile);
                    jArray.put(jsObj03);
                    JSONObject jsObj02 = new JSONObject();
                    jsObj02.put("key", "avatar")
                            .put("value", UserInfoManager.getInstance().getUserInfo().headimg);
                    jArray.put(jsObj02);

                    userInfo.data = jArray.toString();
                    Log.e("userdata", jArray.toString());
                    Unicorn.setUserInfo(userInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                SessionLifeCycleOptions sessionLifeCycleOptions = new SessionLifeCycleOptions();

                // The user can close the session and leave the queue. Leaving the session window
                // shows a toast.
                sessionLifeCycleOptions.setCanCloseSession(true).setCanQuitQueue(true);
                sessionLifeCycleOptions.setSessionLifeCycleListener(new SessionLifeCycleListener() {

                    //离开窗口
                    @Override
                    public void onLeaveSession() {
                        ToastManager.showMessage(FightGroupsActivity.this, "离开");
                    }

                });
                source.sessionLifeCycleOptions = sessionLifeCycleOptions;

                Unicorn.openServiceActivity(FightGroupsActivity.this, "客服", source);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Handles the page's notifyBackPage. "flag" equal to "1" posts CategoryLoginEven, which makes
     * every open instance reload its base URL. "step" equal to "1" closes this screen. A missing
     * "flag" key throws, so "step" is then not checked either.
     */
    private void tobacklast(String str) {
        try {
            Log.e("str", str);
            JSONObject jsonObject = new JSONObject(str);
            if (TextUtils.equals(jsonObject.getString("flag"), "1")) {
                EventBus.getDefault().post(new CategoryLoginEven(true));
            }
            String pingjiastr = jsonObject.getString("step");
            if (TextUtils.equals(pingjiastr, "1")) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aa", "错误" + e.toString());
        }
    }

    /**
     * Handles notifyRefreshPage. For each entry of "step_new" it finds an index in
     * pingtuanactivities and posts WebNotifyBean(index, flag). An entry without a numeric "flag"
     * throws NumberFormatException, which stops the remaining entries.
     */
    private void webNotify(String str) {
        try {
            int[] step;
            int[] flag;
            Log.e("str", str);
            JSONObject jsonObject = new JSONObject(str);
            JSONArray jsonArray = jsonObject.getJSONArray("step_new");
            if (jsonArray != null && jsonArray.length() > 0) {
                step = new int[jsonArray.length()];
                flag = new int[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.get(i) != null) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        if (!TextUtils.isEmpty(jsonObject1.optString("step"))) {
                            step[i] = Integer.parseInt(jsonObject1.optString("step"));
                            flag[i] = Integer.parseInt(jsonObject1.optString("flag"));
                        }
                    }
                    // The index is size - 1 - step whenever step is less than the list size. For
                    // example, with 3 screens and step 1, j goes from 3 to 2 and then to 1, where
                    // the loop breaks. A step at or above the size leaves j at 0.
                    int j = BaseApplication.pingtuanactivities.size();
                    Log.e("fjs1", j + "");
                    for (int k = 0; k < BaseApplication.pingtuanactivities.size(); k++) {
                        j = j - 1;
                        if (step[i] == k) {
                            break;
                        }
                    }
                    Log.e("fjs2", j + "");

                    // Each receiver checks the index. With flag 2 the target reloads on its next
                    // resume; with any other flag it reloads now.
                    EventBus.getDefault().post(new WebNotifyBean(j, flag[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aa", "错误" + e.toString());
        }
    }

    /**
     * Uses the same size - 1 - step index as webNotify and finishes that screen. List entries are
     * removed only later in each screen's onDestroy, so all steps in one call refer to the
     * original positions. An index error is caught and logged.
     */
    private void webFinishNotify(int[] step) {
        try {
            for (int i = 0; i < step.length; i++) {
                int j = BaseApplication.pingtuanactivities.size();
                Log.e("fjs1", j + "");
                for (int k = 0; k < BaseApplication.pingtuanactivities.size(); k++) {
                    j = j - 1;
                    if (step[i] == k) {
                        break;
                    }
                }
                Log.e("fjs2", j + "");
                Log.e("搭配着", " BaseAppl" + BaseApplication.pingtuanactivities.get(j).toString());
                BaseApplication.pingtuanactivities.get(j).finish();
                for (int k = 0; k < BaseApplication.pingtuanactivities.size(); k++) {
                    Log.e("搭配着", " BaseAppdddd" + BaseApplication.pingtuanactivities.get(k).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aa", "错误" + e.toString());
        }
    }

    /**
     * Builds the direct-buy request from the page's JSON. optString returns "" for a missing key,
     * never null, so the group and item fields are always set, to "" when absent.
     */
    private void buy(final String str) {
        final ShopDetailBuyRequest cartfeeRequest = new ShopDetailBuyRequest();
        try {
            JSONObject jsonObject = new JSONObject(str);
            cartfeeRequest.goods_id = jsonObject.optString("goods_id");
            cartfeeRequest.sku_id = jsonObject.optString("sku_id");
            cartfeeRequest.goods_num = jsonObject.optString("goods_num");
            cartfeeRequest.type = jsonObject.optString("type");
            cartfeeRequest.promotion_id = jsonObject.optString("promotion_id");
            if (jsonObject.optString("group_id") != null) {
                cartfeeRequest.group_id = jsonObject.optString("group_id");
            }
            if (jsonObject.optString("group_buy_id") != null) {
                cartfeeRequest.group_buy_id = jsonObject.optString("group_buy_id");
            }
            if (jsonObject.optString("item_id") != null) {
                cartfeeRequest.item_id = jsonObject.optString("item_id");
            }

            ShopCartApiClient.shopDetailBuy(cartfeeRequest, new ResultSubscriber<>(
                    new SubscriberListener<BaseResultEntity<NewsImageListBean
                            >>() {
                        @Override
                        public void onNext(BaseResultEntity<NewsImageListBean>
                                                   ar) {
                            // A non-zero code is ignored without a message; only onError shows
                            // one.
                            if (ar.code == 0) {
                                Intent intent = new Intent(FightGroupsActivity.this, CommitOrderActivity.class);
                                // The type passed on stays "prize" or "point" and becomes "quick"
                                // otherwise. For example, "" or "group" gives "quick".
                                if (TextUtils.isEmpty(cartfeeRequest.type)) {
                                    cartfeeRequest.type = "quick";
                                } else {
                                    if (cartfeeRequest.type.equals("prize") || cartfeeRequest.type.equals("point")) {

                                    } else {
                                        cartfeeRequest.type = "quick";
                                    }
                                }
                                intent.putExtra("type", cartfeeRequest.type);
                                intent.putExtra("intenttype", intenttype);
                                intent.putExtra("iswwebIntent", true);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.e("error", message);
                            ToastManager.showMessage(FightGroupsActivity.this, message);
                        }
                    }));


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Hides the WebView until onPageStarted shows it again, so the old page is not visible while
     * the delayed reload is pending.
     */
    public void onEventMainThread(CategoryLoginEven categoryLoginEven) {
        if (categoryLoginEven.islogin) {
            mWebView.setVisibility(View.GONE);
            String url = buildLoadUrl(mBaseUrl);
            loadUrl(mWebView, url);

        }

    }

    /**
     * Waits 1500 ms before running the success action.
     */
    public void onEventMainThread(PinTuanPaySuncess paySuncess) {
        if (paySuncess.mPaySuncess) {
            Log.d(TAG, ">> onEventMainThread PinTuanPaySuncess");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    payFinishSuccessAtion();
                }
            }, 1500);

        }

    }

    /**
     * flag 2 marks the target screen to reload on its next onResume. Any other flag reloads it
     * now, if it is this instance and not a "suerReceive" screen.
     */
    public void onEventMainThread(WebNotifyBean webNotifyBean) {
        if (webNotifyBean.flag == 2) {
            BaseApplication.pingtuanactivities.get(webNotifyBean.i).flag = true;
        } else {
            if (BaseApplication.pingtuanactivities.get(webNotifyBean.i) == this) {
                if (!TextUtils.equals(intenttohome, "suerReceive")) {
                    loadData();
                }
            }
        }
    }

    public void onEventMainThread(PinTuanPayFaile paySuncess) {
        if (paySuncess.mPayFaile) {
            payFinishFailAtion();
        }

    }

    /**
     * Undoes the three registrations made at start-up. When the last instance closes, the stored
     * group pay-back value is cleared.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        TempParameterInfoManager.getInstance().mOpenFightGroupsActivityCount--;
        if (TempParameterInfoManager.getInstance().mOpenFightGroupsActivityCount == 0) {
            TempParameterInfoManager.getInstance().setGroupPayBack("");
        }
        BaseApplication.pingtuanactivities.remove(this);
        super.onDestroy();
    }


    /**
     * Shrinks the bounds by 10 px in each direction. For example, a 48x48 drawable gets bounds 0,
     * 0, 38, 38.
     */
    private Drawable loadDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // 调用setBounds方法 setBounds(left,top,right,bottom) left < right  top < bottom
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - 10, drawable.getMinimumHeight() - 10);
        return drawable;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishUI();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bridge object exposed to the page as "android". Its methods run on the WebView's bridge
     * thread, not the UI thread, so the ones that touch views or the WebView post to a main-looper
     * Handler first.
     */
    public class JavaScriptObject {

        Context mContxt;

        public JavaScriptObject(Context ctx) {

            mContxt = ctx;

        }

        @JavascriptInterface
        public void cartList(String str) {
            Intent intent = new Intent(FightGroupsActivity.this, MainActivity.class);
            startActivity(intent);
        }

        /**
         * Reads the share data from the page. content_type, article_id and index_type are stored
         * in fields for toshare, which reports the share after it succeeds.
         */
        @JavascriptInterface
        public void share(String str) {
            Log.e("链接", str);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(str);
                final String title = jsonObject.optString("title");
                final String img = jsonObject.optString("img");
                final String shareUrl = jsonObject.optString("url");
                String content = jsonObject.optString("desc");
                shareIndexType = jsonObject.optString("index_type");
                content_type = jsonObject.optInt("content_type");
                article_id = jsonObject.optString("article_id");
                Log.e("content_type", content_type + "");
                final String desc;
                if (TextUtils.isEmpty(content)) {
                    desc = " ";
                } else {
                    desc = content;
                }

                String url;
                if (shareUrl != null && !shareUrl.contains("http")) {
                    url = "http:" + shareUrl;
                    Log.e("http", url);
                } else {
                    url = shareUrl;
                }
                // A missing WeChat app only shows a toast; the share still continues.
                if (!NoWeChat.isWeixinAvilible(FightGroupsActivity.this)) {
                    ToastManager.showMessage(FightGroupsActivity.this, "请先安装微信");
                }
                // shareType 1, also the default, shares straight to WEIXIN with no result
                // callback. Any other value opens the platform chooser, whose shares report
                // through shareListener.
                int shareType = jsonObject.optInt("shareType", 1);
                if (shareType == 1) {
                    Log.e("http1", url);

                    final UMWeb web = new UMWeb(url);
                    web.setTitle(title);
                    if (!TextUtils.isEmpty(img)) {
                        // Glide's get() blocks until the 150x150 center-cropped thumbnail is
                        // ready. That is allowed here because this method does not run on the main
                        // thread.
                        Bitmap bitmap = Glide.with(FightGroupsActivity.this)
                                .load(img)
                                .asBitmap()
                                .centerCrop()
                                .into(150, 150)
                                .get();
                        web.setThumb(new UMImage(FightGroupsActivity.this, WxImageUtil.changeColor(bitmap)));
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                        web.setThumb(new UMImage(FightGroupsActivity.this, WxImageUtil.changeColor(bitmap)));
                    }
                    web.setDescription(desc);
                    new ShareAction(FightGroupsActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .share();
                } else {
                    final UMWeb web = new UMWeb(url);
                    web.setTitle(title);
                    if (img != null && !TextUtils.isEmpty(img) && !img.equals("null")) {
                        Bitmap bitmap = Glide.with(FightGroupsActivity.this)
                                .load(img)
                                .asBitmap()
                                .centerCrop()
                                .into(150, 150)
                                .get();
                        web.setThumb(new UMImage(FightGroupsActivity.this, WxImageUtil.changeColor(bitmap)));
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                        web.setThumb(new UMImage(FightGroupsActivity.this, WxImageUtil.changeColor(bitmap)));
                    }
                    web.setDescription(desc);
                    final String finalUrl = url;
                    // The share popup is a view, so it is shown from mHandler on the UI thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showShareDialog(web, finalUrl);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            Log.e("jsonObject", jsonObject.toString());

        }

        @JavascriptInterface
        public void recomendUrl(String str) {
            shopid = str;
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadUrl = OtherConstant.buildContantLoadUrl(NetUrl.BASE_WEBURL + "goods/detail/" + shopid, false);
                    String loadUrl = buildLoadUrl(mLoadUrl);
                    loadUrl(mWebView, loadUrl);
                }
            });

        }

        @JavascriptInterface
        public void appLogin(String str) {
            Log.e(TAG, "appLogin " + str);
            if (str.equals("shop")) {
                Intent intent = new Intent(FightGroupsActivity.this, MainActivity.class);
                intent.putExtra("intenttype", "shopmain");
                startActivity(intent);
            } else if (str.equals("cartList1")) {
                Intent intent = new Intent(FightGroupsActivity.this, ShopCartActivity.class);
                startActivity(intent);
            } else {
                Intent i = new Intent(FightGroupsActivity.this, LoginActivity.class);
                i.putExtra("intenttype", 1);
                startActivityForResult(i, 901);
            }
        }

        @JavascriptInterface
        public void toHome(String str) {
            Intent intent = new Intent(FightGroupsActivity.this, MainActivity.class);
            intent.putExtra("intenttype", "shopmain");
            startActivity(intent);
        }

        @JavascriptInterface
        public void goBack(String str) {
            finish();
        }

        @JavascriptInterface
        public void showMoreGoods(String str) {
            Log.e("strss", str);
            Intent intent = new Intent(FightGroupsActivity.this, CategoryActivity.class);
            intent.putExtra("id", str);
            startActivity(intent);
        }

        @JavascriptInterface
        public void weixinPay(String str) {
            ToastManager.showMessage(FightGroupsActivity.this, "" + str);
            if (str != null) {
                try {
                    NewPayWiXinPayBean paramsEntity = new NewPayWiXinPayBean();

                    JSONObject jsonObject = new JSONObject(str);
                    paramsEntity.appid = jsonObject.optString("appid");
                    paramsEntity.partnerid = jsonObject.optString("partnerId");
                    paramsEntity.sign = jsonObject.optString("sign");
                    paramsEntity.prepayid = jsonObject.optString("prepayId");
                    paramsEntity.noncestr = jsonObject.optString("nonceStr");
                    paramsEntity.timestamp = jsonObject.optLong("timeStamp");

                    WxPay(paramsEntity);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        @JavascriptInterface
        public void weixinPay(Object json) {
            ToastManager.showMessage(FightGroupsActivity.this, "" + json.toString());
            if (json != null) {
                try {
                    NewPayWiXinPayBean paramsEntity = new NewPayWiXinPayBean();

                    JSONObject jsonObject = new JSONObject(json.toString());
                    paramsEntity.appid = jsonObject.optString("appid");
                    paramsEntity.partnerid = jsonObject.optString("partnerId");
                    paramsEntity.sign = jsonObject.optString("sign");
                    paramsEntity.prepayid = jsonObject.optString("prepayId");
                    paramsEntity.noncestr = jsonObject.optString("nonceStr");
                    paramsEntity.timestamp = jsonObject.optLong("timeStamp");

                    WxPay(paramsEntity);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        @JavascriptInterface
        public void buyNow(String str) {
            Log.e("shuju", str);
            buy(str);
        }

        @JavascriptInterface
        public void isBigView(String str) {
            Log.e("str", "strfanhui" + str);
            if (!TextUtils.isEmpty(str)) {
                isReback = true;
            }
            if (TextUtils.equals(str, "1")) {
                isReback = false;
            } else {

                if (intenttohome != null && intenttohome.equals("shophome")) {
                    if (intenttolist != null) {
                        if (!intenttolist.equals("intenttolist")) {
                            Intent intent = new Intent(FightGroupsActivity.this, MainActivity.class);
                            intent.putExtra("intenttype", "shopmain");
                            startActivity(intent);
                        }
                    }
                }
                finish();
            }

        }

        @JavascriptInterface
        public void isReback(String str) {
            Log.e("strsa", str + "dd");
            if (!TextUtils.isEmpty(str)) {
                isReback = true;
            }

        }

        @JavascriptInterface
        public void bannerSkip(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                TypeIntentBean typeIntentBean = new TypeIntentBean();
                typeIntentBean.index_type = jsonObject.optInt("index_type");
                typeIntentBean.name = jsonObject.optString("name");
                typeIntentBean.title = jsonObject.optString("title");
                typeIntentBean.url = jsonObject.optString("url");
                if (mBaseUrl != null && mBaseUrl.contains(NetUrl.BASE_View_WEBURL)) {
                    isFirstload = true;
                }
                Log.e("daozge", "mBaseUrl" + mBaseUrl);
                if (intenttohome != null && !intenttohome.equals("") && intenttohome.equals("shophome")) {
                    TypeToIntent.totypeIntent(FightGroupsActivity.this, typeIntentBean, true);

                } else {
                    TypeToIntent.totypeIntent(FightGroupsActivity.this, typeIntentBean, false);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void notifyRefreshPage(String str) {
            webNotify(str);

        }

        @JavascriptInterface
        public void notifyBackPage(String str) {

            tobacklast(str);
        }

        @JavascriptInterface
        public void notifyClosePage(String str) {
            Log.e("dada", "haha11" + str);

        }

        @JavascriptInterface
        public void notifyReleasePage(int[] step) {
            Log.e("dada", "haha12" + step.length + step[0]);

            webFinishNotify(step);

        }

        @JavascriptInterface
        public void notifyClosePage(String[] step) {
            Log.e("dada", "haha13" + step);

        }

        @JavascriptInterface
        public void creatNavicationItem(String str) {
            Log.e("activity", FightGroupsActivity.this.toString());
            Log.e("传数据2", "出数据2" + str);
        }

        @JavascriptInterface
        public void orderPay(String json) {
            if (mHandler != null) {
                Message msgObj = new Message();
                msgObj.what = ON_SHOW_PAY_VIEW;
                msgObj.obj = json;
                mHandler.sendMessage(msgObj);
            }
        }

        @JavascriptInterface
        public void toIntegral(String str) {
            Log.e("点击了", "积分");
            Intent intent = new Intent(FightGroupsActivity.this, FightGroupsActivity.class);
            intent.putExtra("url", NetH5Url.MY_INTERAGENUM);
            startActivity(intent);
        }
        @JavascriptInterface
        public void toIntegral() {
            Log.e("点击了", "积分");
            Intent intent = new Intent(FightGroupsActivity.this, FightGroupsActivity.class);
            intent.putExtra("url", NetH5Url.MY_INTERAGENUM);
            startActivity(intent);
        }

    }

    String compressPath = "";

    private void openFileChooseProcess() {
    }

    private void setupWebView() {
    }

    private class MyWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            Log.e("带", request.getUrl().toString());
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mLoadUrl = url;
            if (isclickback) {
                intenturl = url;
            }

            // Non-http schemes are handed to the system, and true stops the WebView from loading
            // them. The app scheme checked first gets a confirmation dialog; a failure shows an
            // install toast chosen by the prefix.
            if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https")) {
                try {
                    if (url.startsWith("openapp.jdmobile:")) {
                        showOpenDialog(url);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                    return true;
                } catch (Exception e) {
                    Log.e("error", e.toString());
                    if (url.startsWith("openapp.jdmobile")) {
                        ToastManager.showMessage(FightGroupsActivity.this, "请安装京东客户端");
                    } else if (url.startsWith("weixin:")) {
                        ToastManager.showMessage(FightGroupsActivity.this, "请安装微信");

                    }
                    return true;
                }
            } else {
                // A ".jd.com" link from a page that is not on ".jd.com" opens in a new instance,
                // which then uses the close-icon behaviour.
                if (url.contains(".jd.com")) {
                    if (!mBaseUrl.contains(".jd.com")) {
                        Log.e("进来一次", "进来");
                        Log.e("进来一次url", "进来" + url);
                        Log.e("进来一次url", "进来" + mGoToLoginThanLoadUrl);
                        Intent intent = new Intent(FightGroupsActivity.this, FightGroupsActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        mGoToLoginThanLoadUrl = url;
                        return true;
                    }

                }
                mGoToLoginThanLoadUrl = url;
                // "new_page" links open a new instance with "new_page" replaced by "rp_ng", which
                // hides the share icon there. For example, ".../new_page/5" is opened as
                // ".../rp_ng/5". The child gets "couponShop" or "new_page" as intenttohome, which
                // decides how its payment actions finish.
                if (url.contains("new_page")) {
                    if (mBaseUrl != null && mBaseUrl.contains(NetUrl.BASE_View_WEBURL)) {
                        // On BASE_View_WEBURL pages this screen hides its WebView and sets
                        // isFirstload, so it reloads when the user comes back.
                        mWebView.setVisibility(View.GONE);
                        isFirstload = true;
                    }
                    if (!isclickintent) {
                        isclickintent = true;
                        Intent intent = new Intent(FightGroupsActivity.this, FightGroupsActivity.class);
                        String geshiUlr = url.replace("new_page", "rp_ng");
                        intent.putExtra("url", geshiUlr);
                        if (intenttohome == null) {
                            intenttohome = "";
                        }
                        if (intenttohome.equals("couponShop")) {
                            intent.putExtra("intenttohome", "couponShop");
                        } else {
                            intent.putExtra("intenttohome", "new_page");

                        }
                        startActivity(intent);

                    }

                    return true;

                }
                // Group result pages become the new mBaseUrl, so later reloads and refreshes stay
                // on them.
                if (url != null) {
                    if (url.contains("spell_group/2") || url.contains("spell_group/3")) {
                        mBaseUrl = url;
                        title_shop_iv1.setVisibility(View.GONE);
                    } else if (url.contains("spell_group/1")) {
                        title_shop_iv1.setVisibility(View.VISIBLE);
                    }

                }
                // Only http(s) URLs reach this point. One containing "tel:" anywhere goes to the
                // dialer; all others are reloaded through buildLoadUrl.
                if (url.indexOf("tel:") < 0) {
                    if (!TextUtils.isEmpty(url) && !url.contains("?")) {
                        url = url + "?";
                    }
                    // The checkmweb payment URL is loaded at once with a fixed Referer header
                    // instead of going through buildLoadUrl and the delay.
                    if (!TextUtils.isEmpty(url) && url.contains("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?")) {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", "https://www.shop.example/account/create_order");
                        mWebView.loadUrl(url, extraHeaders);
                    } else {
                        loadUrl1 = buildLoadUrl(url);
                        loadUrl(mWebView, loadUrl1);
                    }

                } else {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                }
            }


            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if ((mBaseUrl == null) || (mBaseUrl != null && !mBaseUrl.contains(".jd.com"))) {
                showProgressDialog("");
            }
            mWebView.setVisibility(View.VISIBLE);
            if (!isLoadUrl) {
                isLoadUrl = true;
                view.loadUrl(url);

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("到这4444444", url);
            if (url.contains("apk.360buyimg.com")) {
                Log.e("到这55555", url);
            } else {
                if (url.contains(".jd.com")) {
                    title_left.setText("");
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_login_close);
                    title_left.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    title_left.setCompoundDrawablePadding(4);
                    isjdurl = true;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.btn_retrun);
                    title_left.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    title_left.setCompoundDrawablePadding(4);
                    title_left.setText("返回");
                    isjdurl = false;
                }


                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
                hideProgressDialog();
                isFirstload = false;
                mPtrFrame.refreshComplete();

                // Runs a script on the loaded page that calls window.android.head_hide when its
                // myHeader check passes.
                mWebView.loadUrl("javascript:if(typeof document.getElementById(\"myHeader\")!= \"undefined\"){window.android.head_hide();}");
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                    androidToJs(0);
                }
            }

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

        /**
         * Shows the no-data layout with the reload button; the layout stays until that button
         * finds a network.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("webviewerrorCode", errorCode + "");
            rl_nodata.setVisibility(View.VISIBLE);

            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // reject pages whose certificate fails validation
            handler.cancel();
        }

        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);

        }


    }

    /**
     * All file-input callbacks keep the page's callback in uploadFile or uploadFiles and show the
     * photo source popup. onActivityResult or the popup's cancel then answers them.
     */
    private class MyWebChromeViewClien extends WebChromeClient {

        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg) {
            Log.e("test", "openFileChooser 2");
            uploadFile = uploadMsg;
            doShowChangeAvatarChoose();
        }

        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType) {
            Log.e("test", "openFileChooser 1");
            uploadFile = uploadMsg;
            doShowChangeAvatarChoose();
        }

        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.e("test", "openFileChooser 3");
            uploadFile = uploadMsg;
            doShowChangeAvatarChoose();

        }


        @Override
        public boolean onShowFileChooser(WebView mWebView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.e("test", "openFileChooser 4" + ":" + filePathCallback.toString());
            uploadFiles = filePathCallback;

            doShowChangeAvatarChoose();

            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            Log.e("title", title);
            if (tv_title != null) {
                if (title.contains("device=android")) {
                    tv_title.setText("");
                } else {
                    tv_title.setText(title);
                }
            }


        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 80) {
                hideProgressDialog();
                mPtrFrame.refreshComplete();


            }

        }
    }

    /**
     * Platform chooser used for shareType other than 1. The three platform buttons share through
     * SharePlatform; copy puts the share URL on the clipboard.
     */
    public void showShareDialog(final UMWeb web, final String url) {
        Log.e("daozhe", "daozhe");
        SharePopWindow pw = new SharePopWindow(FightGroupsActivity.this, new SharePopWindow.SelectShareListen() {
            @Override
            public void shareWX() {
                SharePlatform(web, FightGroupsActivity.this, SHARE_MEDIA.WEIXIN);

            }

            @Override
            public void shareCircle() {
                SharePlatform(web, FightGroupsActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE);

            }

            @Override
            public void shareQQ() {
                SharePlatform(web, FightGroupsActivity.this, SHARE_MEDIA.QQ);
            }

            @Override
            public void shareCopy() {

                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(url);
                ToastManager.showMessage(FightGroupsActivity.this, "复制成功");

            }

            @Override
            public void selectCancel() {

            }
        });
        pw.showPopupWindow(mRootView);
    }

    /**
     * Result callbacks for shares started from the chooser. Only onResult leads to toshare and the
     * server report.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            EventBus.getDefault().post(new ChangePwdEven("share", true));
            Log.e("开始", "fenxiang");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Success shows a short toast, then reports the share to the server.
            Toast.makeText(BaseApplication.getInstance(), "l", Toast.LENGTH_LONG).show();
            toshare();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            // Matches the platform by its enum name, so only QQ and WEIXIN errors show an install
            // hint.
            if (platform.toString().equals("QQ")) {
                Toast.makeText(FightGroupsActivity.this, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            } else if (platform.toString().equals("WEIXIN")) {
                Toast.makeText(FightGroupsActivity.this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(FightGroupsActivity.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Attaching shareListener is what lets a successful chooser share reach toshare.
     */
    private void SharePlatform(UMWeb web, Activity activity, SHARE_MEDIA platform) {

        new ShareAction(activity)
                .withMedia(web)
                .setPlatform(platform)
                .setCallback(shareListener)
                .share();
    }

    int content_type;
    String article_id;

    /**
     * Reports the share with the fields stored by the bridge's share call. For content_type 1 the
     * server's data is passed to the page's shareResultNotify() function; errors are ignored.
     */
    private void toshare() {
        if (mBaseUrl != null && mBaseUrl.contains(NetUrl.BASE_View_WEBURL)) {
            isFirstload = true;
        }
        SharePointRequest sharePointRequest = new SharePointRequest();
        sharePointRequest.content_type = content_type;
        sharePointRequest.article_id = article_id;
        sharePointRequest.index_type = shareIndexType;

        HomeApiClient.toShare(sharePointRequest, new ResultSubscriber<>(
                new SubscriberListener<BaseResultEntity<SharePointResult>>() {
                    @Override
                    public void onNext(BaseResultEntity<SharePointResult> ar) {
                        if (content_type == 1) {
                            mWebView.loadUrl("javascript:shareResultNotify(" + String.valueOf(ar.data) + ")");
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        Uri result;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 901:
                    // back from the login page
                    onGoToNextPage();
                    break;
                case 1111:
                    // photo taken with the camera
                    try {
                        // The camera result is passed to startPhotoZoom with the captured
                        // mAvatarUri; exceptions are only logged.
                        getAfterSaleManager().startPhotoZoom(this, getAfterSaleManager().mAvatarUri);
                    } catch (Exception e) {
                        Log.e("errorqqqq", e.toString());
                        e.toString();
                    }
                    break;
                case 1113:
                    // image written to the avatar file
                    String fileSrc = getAfterSaleManager().mAvatarFile.getPath();
                    Log.e("daozhe", "fileSrc" + fileSrc);
                    if (uploadFile != null) {
                        if (!TextUtils.isEmpty(fileSrc)) {
                            // Below API 24 the raw file path is parsed as a Uri; from 24 on the
                            // manager's mAvatarUri is sent instead.
                            Uri uri = Build.VERSION.SDK_INT < 24 ?
                                    Uri.parse(fileSrc) : getAfterSaleManager().mAvatarUri;
                            uploadFile.onReceiveValue(uri);
                        }
                        uploadFile = null;
                    }

                    if (uploadFiles != null) {
                        Uri uri;
                        // For the multi-file callback below API 24, the bitmap is added to
                        // MediaStore and the returned content Uri is sent.
                        Bitmap bitmap = ImagesGet.getDiskBitmap(fileSrc);
                        if (Build.VERSION.SDK_INT < 24) {
                            uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));

                        } else {
                            uri = getAfterSaleManager().mAvatarUri;
                        }

                        Uri[] uris = new Uri[]{uri};
                        Log.e("uri11", uri.toString() + "...." + uris[0]);
                        uploadFiles.onReceiveValue(uris);
                        uploadFiles = null;

                    }
                    break;
                case 1112:
                    // image picked from the album
                    String fileSrc1 = intent.getData().toString();
                    Log.e("daozhe1", "fileSrc" + fileSrc1);
                    if (uploadFile != null) {
                        result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }

                    if (uploadFiles != null) {

                        result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;
                    }

                    break;
                default:

                    break;
            }
        } else {
            // A cancelled or failed result still answers the page's file input with null, so the
            // page does not keep waiting on it.
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }

            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
        // Runs for every result that has extras: "pay_result" of success, fail or cancel drives
        // the same toasts and events as the handler path. Success counts only when "result_data"
        // is present as well.
        if (intent == null) {
            return;
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            } else {
                //pay_result值 一 success =>  支付成功   二 fail => 支付失败   三 cancel =>  用户中途取消本次支付
                String payResult = bundle.getString("pay_result");
                if (payResult != null && payResult.equalsIgnoreCase("success")) {
                    if (intent.hasExtra("result_data")) {
                        String result_data = bundle.getString("result_data");
                        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new EvenBusChangeOrder(true));
                        EventBus.getDefault().post(new PinTuanPaySuncess(true));

                    }

                } else if (payResult != null && payResult.equalsIgnoreCase("fail")) {
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new EvenBusChangeOrder(true));

                    EventBus.getDefault().post(new PinTuanPayFaile(true));

                } else if (payResult != null && payResult.equalsIgnoreCase("cancel")) {
                    ToastManager.showMessage(this, " 你已取消了本次订单的支付！ ");
                }

            }
        }

    }

    /**
     * Two-item dialog: 0 starts the camera and 1 the gallery. compressPath is rebuilt after the
     * chosen request starts, so chosePic deletes the file at the previous compressPath.
     */
    protected final void selectImage() {
        final Activity activity = this;
        String[] items = new String[]{"camera", "photo"};
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                openCarcme(activity);
                                break;
                            case 1:
                                chosePic();
                                break;
                        }
                        compressPath = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp";
                        File fil = new File(compressPath);
                        fil.mkdirs();
                        compressPath = compressPath + File.separator + "compress.jpg";
                    }
                })
                .show();
    }

    /**
     * Runs only if login left a token. The intercepted URL is updated in place and reloaded; for
     * example "...?appLogin=1" becomes "...?appLogin=2".
     */
    private void onGoToNextPage() {
        Log.d(TAG, ">> onGoToNextPage ");
        Log.d(TAG, ">> mGoToLoginThanLoadUrl " + mGoToLoginThanLoadUrl);
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
            if (!TextUtils.isEmpty(mGoToLoginThanLoadUrl) && mWebView != null) {
                mGoToLoginThanLoadUrl = mGoToLoginThanLoadUrl.replace("appLogin=1", "appLogin=2");
                String url1 = buildLoadUrl(mGoToLoginThanLoadUrl);
                loadUrl(mWebView, url1);
            }
        }
    }

    /**
     * Skipped while finishing. "lookDetail" checks the payment with the server before showing the
     * result page.
     */
    private void showPayFinishPag(String paySn, String price) {
        if (!isFinishing()) {
            PayFinishPopWindow pw = new PayFinishPopWindow(FightGroupsActivity.this, new PayFinishPopWindow.SelectPhotoItemClickListener() {
                @Override
                public void lookDetail(String payNo) {
                    onCheckPayInfo(payNo);
                }
            });
            pw.setPayNo(paySn);
            pw.setmoney(price);
            pw.showPopupWindow(activity_shop_detail);
        }
    }

    /**
     * Any successful reply, whatever its code, leads to realGoToPaySuncess, so the 1-second
     * debounce there still applies. An error only hides the dialog.
     */
    private void onCheckPayInfo(final String payNo) {
        if (!isFinishing()) {
            showProgressDialog(BaseApplication.getInstance().getString(R.string.data_check_showmsg));
            CheckPayResult result = new CheckPayResult();
            result.setPayNo(payNo);
            ShopCartApiClient.checkPayResult(result, new ResultSubscriber<>(
                    new SubscriberListener<BaseResultEntity<Object>>() {
                        @Override
                        public void onNext(BaseResultEntity<Object> ar) {
                            hideProgressDialog();
                            //返回数据刷新UI
                            realGoToPaySuncess();
                        }

                        @Override
                        public void onError(int code, String message) {

                            hideProgressDialog();
                        }
                    }));
        }
    }

    /**
     * Builds a unique file name from the current time under the temp folder, creating the folder
     * or deleting an old file of the same name. The file's provider Uri is passed as EXTRA_OUTPUT,
     * and the result comes back with REQ_CAMERA (2).
     */
    private void openCarcme(Activity activity) {
        // 申请权限
        ActivityCompat.requestPermissions(
                activity,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
        // 创建拍照intent
        Intent choosePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 将被用来存储拍照结果
        imagePaths = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp/" + System.currentTimeMillis() + ".jpg";
        File file = new File(imagePaths);
        if (!file.exists()) {
            File file1 = file.getParentFile();
            file1.mkdirs();
        } else if (file.exists()) {
            file.delete();
        }

        // 指定拍照结果存储路径
        cameraUri = FileProviderUtils.uriFromFile(activity, file);
        choosePicture.putExtra(MediaStore.EXTRA_OUTPUT,
                cameraUri);
        // 启动拍照
        startActivityForResult(choosePicture, REQ_CAMERA);
    }

    /**
     * Adds the captured file to the gallery, then compresses it into compressPath.
     */
    private void afterOpenCamera() {
        File f = new File(imagePaths);
        addImageGallery(f);
        FileUtils.compressFile(f.getPath(), compressPath);
    }

    /**
     * Inserts a MediaStore row that points at the file's absolute path with a JPEG MIME type.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
    }

    /**
     * Deletes the previous compressed file, then opens a system chooser for any image; the result
     * comes back with REQ_CHOOSE (3).
     */
    private void chosePic() {

        FileUtils.delFile(compressPath);
        Intent choosePicture = new Intent(Intent.ACTION_GET_CONTENT);
        choosePicture.setType("image/*");
        startActivityForResult(
                Intent.createChooser(choosePicture, null), REQ_CHOOSE);
    }


    /**
     * Looks up the file path of the picked image through a managed query. Only paths ending in
     * .png, .PNG, .jpg or .JPG are accepted and compressed into compressPath, and a file Uri to
     * that copy is returned. A null cursor or any other extension shows the format toast and
     * returns null.
     */
    private Uri afterChosePic(Intent data) {
        String[] proj = {MediaStore.Images.Media.DATA};
        String result = null;

        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(data.getData(), proj, null,
                null, null);
        if (cursor == null) {
            Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT)
                    .show();
            return null;
        } else {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
            if (result != null
                    && (result.endsWith(".png")
                    || result.endsWith(".PNG")
                    || result.endsWith(".jpg")
                    || result.endsWith(".JPG"))) {
                return Uri.fromFile(FileUtils.compressFile(result,
                        compressPath));
            }
            Toast.makeText(this, "上传的图片仅支持png或jpg格式",
                    Toast.LENGTH_SHORT).show();
            return null;
        }

    }

    /**
     * inSampleSize scales decoding down: 2 gives half the width and half the height, a quarter of
     * the pixels.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }
}
