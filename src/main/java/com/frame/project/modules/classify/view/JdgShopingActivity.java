/*
 * Hosts a goods-detail web page and links it to native buying, cart, login, sharing and
 * customer-service screens. On start it reads the goods id and options from the launching intent.
 * When a network is available, it asks the server for the page URL and loads it into the WebView.
 * The page calls back through JavaScriptObject, which is registered under the name "android"; most
 * callbacks parse a JSON string and then call a shop API or start another activity. Links inside
 * the page go through MyWebViewClient, which rewrites them and keeps mLoadUrl and intenturl
 * current for the back-key logic in finishUI. EventBus events for login, payment success and
 * payment failure reload or close the page, so the registration in findViewById must be matched by
 * the unregister in onDestroy.
 */
package com.frame.project.modules.classify.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.frame.project.R;
import com.frame.project.api.NetH5Url;
import com.frame.project.api.NetUrl;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.OtherConstant;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.classify.model.CategoryEven;
import com.frame.project.modules.classify.model.CategoryLoginEven;
import com.frame.project.modules.classify.model.JdShopUrl;
import com.frame.project.modules.classify.model.WebNotifyBean;
import com.frame.project.modules.classify.model.getCountResult;
import com.frame.project.modules.demo.v.iview.NewSeckillActivity;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.NewsImageListBean;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.home.util.TypeToIntent;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.mine.m.SharePointRequest;
import com.frame.project.modules.mine.m.SharePointResult;
import com.frame.project.modules.setting.model.ChangePwdEven;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.ShopDetailBuyRequest;
import com.frame.project.modules.shopcart.view.CommitOrderActivity;
import com.frame.project.modules.shopcart.view.ShopCartActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.NetWorkUtil;
import com.frame.project.utils.WxImageUtil;
import com.frame.project.widget.SharePopWindow;
import com.frame.project.widget.dialog.NoBuyDialogFragment;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleListener;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class JdgShopingActivity extends BaseActivity implements View.OnClickListener {

    WebView web_gooddetail;
    View activity_shop_detail;
    ImageView title_shop_iv1;
    /**
     * Goods id kept as text. The page's recomendUrl callback can replace it with whatever string
     * the page sends, and it is then used as a path segment of goods/detail/.
     */
    String shopid;
    /**
     * Goods type from the intent. The value "group_buy" routes the buy callbacks to bugGroupType,
     * and any non-empty value is appended to rewritten URLs as &type=.
     */
    String mGoodType;
    String mGoodGroupId;
    /**
     * Holds a URL recorded by MyWebViewClient while isclickback is true. finishUI closes the
     * activity when the current mLoadUrl equals this value.
     */
    String intenturl;
    /**
     * Forwarded to the order screen. A payment-failure event closes this page only when this value
     * equals "iseckill".
     */
    String iseckill;
    int isLogin;
    boolean isFirst;
    /**
     * Created on first use by androidToJs or share. share builds it on the main looper so that the
     * share dialog is shown from the UI thread.
     */
    Handler mHandler;
    FragmentManager mFragmentManager;
    public NoBuyDialogFragment NoBuyDialog;
    /**
     * Data returned with result code 8990 by the buy request. shownoBuyDialog uses it both as the
     * dialog image and as the navigation target when the dialog is confirmed.
     */
    NewsImageListBean skill_fail_img;
    /**
     * Stays false until the first delayed badge update in androidToJs has run. After that, later
     * cart counts are written into the page at once instead of after a one-second wait.
     */
    boolean isfirst;
    /**
     * Set to true by each back press in finishUI. While it is true, the next overridden navigation
     * is stored in intenturl.
     */
    boolean isclickback;
    /**
     * content_type and share_index_type keep the values from the last share callback, so that
     * toshare can report them after a successful share.
     */
    int content_type;
    String share_index_type;
    /**
     * Callbacks from the share library. onStart posts an event, onResult reports the share to the
     * server through toshare, and onError picks a hint based on the platform's name.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            EventBus.getDefault().post(new ChangePwdEven("share", true));
            Log.e("开始", "fenxiang");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(BaseApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
            toshare();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The hint is chosen from the enum name, so only QQ and WEIXIN produce a message.
            // Errors on other targets, such as WEIXIN_CIRCLE, show nothing.
            if (platform.toString().equals("QQ")) {
                Toast.makeText(JdgShopingActivity.this, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            } else if (platform.toString().equals("WEIXIN")) {
                Toast.makeText(JdgShopingActivity.this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    /**
     * Page path from the intent's "url" extra. When it is set, a login reload uses it instead of
     * the goods/detail/shopid path.
     */
    String seckilurl;
    String mLoadUrl;  //web加载的地址，传递参数再登录时使用

    @Override
    protected int initLayout() {
        return R.layout.activity_shop_detail;
    }

    @Override
    protected void initVariables() {

    }

    LinearLayout rl_nodata;

    @Override
    protected void initViews(final Bundle savedInstanceState) {

    }

    /**
     * Any non-empty value makes bannerSkip pass true to TypeToIntent.totypeIntent.
     */
    String intenttohome;
    String intenttolist;
    /**
     * Forwarded to the order screen by both buy paths. It is 0 when the extra is missing.
     */
    int intenttype;

    @Override
    protected void findViewById() {
        // Registered before the first load so that login and payment events reach the
        // onEventMainThread handlers even while the page is still loading.
        EventBus.getDefault().register(this);
        // Adding "" turns the int into text. A missing extra gives "-1", and that value is still
        // sent to the server in changUrl.
        shopid = getIntent().getIntExtra("shopid", -1) + "";
        mGoodType = getIntent().getStringExtra("goodType");
        iseckill = getIntent().getStringExtra("iseckill");
        mGoodGroupId = getIntent().getStringExtra("group_id");
        seckilurl = getIntent().getStringExtra("url");
        intenttohome = getIntent().getStringExtra("intenttohome");
        intenttolist = getIntent().getStringExtra("intenttolist");
        intenttype = getIntent().getIntExtra("intenttype", 0);
        TextView title_name = (TextView) findViewById(R.id.title_name);
        ImageView title_right_iv1 = (ImageView) findViewById(R.id.title_right_iv1);
        title_right_iv1.setVisibility(View.VISIBLE);
        title_right_iv1.setOnClickListener(this);
        title_right_iv1.setImageResource(R.mipmap.ic_shopkefugray);
        web_gooddetail = (WebView) findViewById(R.id.web_gooddetail);
        activity_shop_detail = findViewById(R.id.activity_shop_detail);
        title_shop_iv1 = (ImageView) findViewById(R.id.title_right_iv);
        title_shop_iv1.setVisibility(View.VISIBLE);
        title_shop_iv1.setOnClickListener(this);
        title_shop_iv1.setImageResource(R.mipmap.icon_share);
        rl_nodata = (LinearLayout) findViewById(R.id.rl_nodata);
        TextView title_left = (TextView) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        title_left.setText("");
        // The left title button shows only the close icon. Tapping it finishes the activity
        // directly, unlike the back key, which goes through finishUI.
        title_left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_login_close), null, null, null);
        title_left.setCompoundDrawablePadding(4);
        findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry runs the same check as the first load. With a network, the error view is
                // hidden and changUrl requests the URL again; without one, the error view stays
                // visible.
                if (NetWorkUtil.isNetworkAvailable(JdgShopingActivity.this)) {
                    rl_nodata.setVisibility(View.GONE);
                    initview();
                } else {
                    rl_nodata.setVisibility(View.VISIBLE);
                }
            }
        });
        // Without a network, the WebView never gets its settings or its JavaScript bridge, because
        // those are applied only in changUrl's success callback.
        if (NetWorkUtil.isNetworkAvailable(this)) {
            rl_nodata.setVisibility(View.GONE);
            initview();
        } else {
            rl_nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share library receives the result first, so that a share which returned through
        // another app can report its outcome to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void loadData() {
    }

    /**
     * 生成不同的URl根据传入的类型
     */
    private void buildGoodsUrl(String Url) {
        // Appends the type and the group id with '&' and adds no '?'. The result is stored in
        // mLoadUrl, and callers load mLoadUrl afterwards. For example, ".../goods/detail/7?a=1"
        // with type "group_buy" and group id "3" becomes
        // ".../goods/detail/7?a=1&type=group_buy&group_id=3". An empty or null URL is stored
        // unchanged.
        if (!TextUtils.isEmpty(Url)) {
            if (!TextUtils.isEmpty(mGoodType)) {
                Url = Url + "&type=" + mGoodType;
            }
            if (!TextUtils.isEmpty(mGoodGroupId)) {
                Url = Url + "&group_id=" + mGoodGroupId;
            }
        }
        Log.d("ShopDebug", "Url " + Url);
        mLoadUrl = Url;
    }

    private void initview() {
        changUrl();
    }

    /**
     * Asks the server for the page URL of shopid, then configures the WebView and loads that URL
     * in onNext. onError does nothing, so a failed request leaves the page blank while the no-data
     * view stays hidden.
     */
    private void changUrl() {
        HomeApiClient.getChangeUrl(shopid, new ResultSubscriber<BaseResultEntity<JdShopUrl>>(new SubscriberListener<BaseResultEntity<JdShopUrl>>() {
            @Override
            public void onNext(BaseResultEntity<JdShopUrl> data) {

                // The server URL is loaded as it is, so this first page gets no type or group
                // parameters from buildGoodsUrl.
                mLoadUrl = data.data.url;
                web_gooddetail.getSettings().setDefaultTextEncodingName("utf-8");
//        设置支持javaScript
                web_gooddetail.getSettings().setJavaScriptEnabled(true);

                web_gooddetail.setBackgroundColor(Color.argb(0, 0, 0, 0)); // 设置背景色
                web_gooddetail.getSettings().setDomStorageEnabled(true); // 启用DOM存储
                // The page reaches JavaScriptObject through the global name "android", as on the
                // other goods pages.
                web_gooddetail.addJavascriptInterface(new JavaScriptObject(JdgShopingActivity.this), "android");

                web_gooddetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                web_gooddetail.loadUrl(mLoadUrl);
                // From API 19, images load together with the page. Below that, they stay off until
                // onPageFinished switches them on.
                if (Build.VERSION.SDK_INT >= 19) {
                    // Remote debugging of the page is enabled only when the installed app is built
                    // as debuggable.
                    WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                    web_gooddetail.getSettings().setLoadsImagesAutomatically(true);
                } else {
                    web_gooddetail.getSettings().setLoadsImagesAutomatically(false);
                }
                web_gooddetail.setWebViewClient(new WebViewClient() {
                    /**
                     * 该方法返回值代表是否处理这个url，即有没有覆写这个Url，
                     * 返回true，表示你自己处理这个url，WebView不会处理这个url,
                     * 返回false则WebView会处理这个url
                     */
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                // Compatibility mode lets an https page load some http content, such as images, on
                // API 21 and above.
                if (Build.VERSION.SDK_INT >= 21) {
                    // 仅针对Android 5.0+ 设置是否允许WebView使用Mixed Content
                    web_gooddetail.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                // MyWebViewClient, set last, is the client that handles link clicks, errors and
                // page-finished events.
                web_gooddetail.setWebViewClient(new MyWebViewClient());
            }

            @Override
            public void onError(int code, String msg) {

            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void finishUI() {
        // Each back press sets isclickback. When the current URL equals intenturl, the activity
        // finishes; goBack still runs afterwards in either case. For example, if the last
        // overridden link was followed after a back press, intenturl and mLoadUrl both hold that
        // rewritten URL, so the next back press closes the screen.
        Log.e("mLoadUrl", "mLoadUrl=    " + mLoadUrl);
        isclickback = true;
        if (TextUtils.equals(mLoadUrl, intenturl)) {
            isclickback = false;
            finish();
        }
        web_gooddetail.goBack();
    }

    /**
     * Writes the cart count into the page's badge, which is the i element inside the first element
     * with class icon-cart. It does this by loading javascript: URLs, which run in the current
     * page without navigating; the trailing void(0) keeps the WebView from replacing the page with
     * a result.
     */
    private void androidToJs(final int count) {
        Log.e("调试", "调试2");
        // new Handler() binds to the looper of the calling thread, so this method needs a thread
        // that has one. The field is replaced on every call.
        mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                web_gooddetail.loadUrl("javascript:document.getElementsByClassName('icon-cart')[0].getElementsByTagName('i')[0].style.display='none';void(0)");
                // A count of 0 hides the badge. If the user has no token, it is hidden again one
                // second later.
                if (count == 0) {
                    if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                web_gooddetail.loadUrl("javascript:document.getElementsByClassName('icon-cart')[0].getElementsByTagName('i')[0].style.display='none';void(0)");

                            }
                        }, 1000);
                    }
                } else {
                    // A non-zero count first makes sure an i element exists under the cart icon
                    // before its text is set.
                    web_gooddetail.loadUrl("javascript:var obj_s=document.getElementsByClassName('icon-cart')[0];var obj_i=obj_s.getElementsByTagName('i')[0];if (obj_i) { obj_i.parentNode.removeChild('i');obj_s.appendChild(document.createElement('i'));} else { obj_s.appendChild(document.createElement('i'));}");
                    // The first non-zero update hides the badge, waits one second, then sets the
                    // text and shows it, and marks isfirst. Later updates show the number at once.
                    if (isfirst) {
                        web_gooddetail.loadUrl("javascript:document.getElementsByClassName('icon-cart')[0].getElementsByTagName('i')[0].innerText='" + count + "';void(0)");
                        web_gooddetail.loadUrl("javascript:document.getElementsByClassName('icon-cart')[0].getElementsByTagName('i')[0].style.display='block';void(0)");
                    } else {
                        web_gooddetail.loadUrl("javascript:document.getElementsByClassName('icon-cart')[0].getElementsByTagName('i')[0].style.display='none';void(0)");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                web_gooddetail.loadUrl("javascript:document.getElementsByClassName('icon-cart')[0].getElementsByTagName('i')[0].innerText='" + count + "';void(0)");
                                web_gooddetail.loadUrl("javascript:document.getElementsByClassName('icon-cart')[0].getElementsByTagName('i')[0].style.display='block';void(0)");
                                isfirst = true;
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate, which runs before onStart, so the client exists when onStart connects
        // it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Describes this screen as a completed view action for app indexing. The same action is
     * started in onStart and ended in onStop.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("ShopDetail Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects before starting the action. onStop ends the action before disconnecting, in the
        // reverse order.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right_iv1:
                // The customer-service button sets the chat UI options and the user profile, then
                // opens the chat screen.
                ConsultSource source = new ConsultSource("", "hjhj", "custom information string");

                UICustomization uiCustomization = new UICustomization();
                uiCustomization.titleCenter = true;
                uiCustomization.rightAvatar = UserInfoManager.getInstance().getUserInfo().headimg;
                // The UI customization is written into the shared application options, so it
                // applies to this and later chat sessions.
                BaseApplication.getInstance().options.uiCustomization = uiCustomization;
                // The profile is sent as a JSON array of key/value objects, for example
                // [{"key":"real_name","value":name},{"key":"mobile_phone","value":mobile},{"key":"avatar","value":headimg}].
                // On a JSONException, setUserInfo is skipped and the chat still opens.
                try {
                    YSFUserInfo userInfo = new YSFUserInfo();
                    userInfo.userId = UserInfoManager.getInstance().getUserInfo().mobile;
                    userInfo.authToken = "auth-token-from-user-server";
                    JSONArray array = new JSONArray();
                    JSONObject object = new JSONObject();
                    object.put("key", "real_name");
                    object.put("value", UserInfoManager.getInstance().getUserInfo().name);
                    array.put(object);
                    JSONObject tel = new JSONObject();
                    tel.put("key", "mobile_phone");
                    tel.put("value", UserInfoManager.getInstance().getUserInfo().mobile);
                    array.put(tel);
                    JSONObject avatar = new JSONObject();
                    avatar.put("key", "avatar");
                    avatar.put("value", UserInfoManager.getInstance().getUserInfo().headimg);
                    array.put(avatar);
                    userInfo.data = array.toString();
                    Log.e("userdata", array.toString());
                    Unicorn.setUserInfo(userInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                SessionLifeCycleOptions sessionLifeCycleOptions = new SessionLifeCycleOptions();
                // Lets the user close the session and leave the queue. Leaving the session shows a
                // toast.
                sessionLifeCycleOptions.setCanCloseSession(true).setCanQuitQueue(true);
                sessionLifeCycleOptions.setSessionLifeCycleListener(new SessionLifeCycleListener() {
                    @Override
                    public void onLeaveSession() {
                        ToastManager.showMessage(JdgShopingActivity.this, "离开");
                    }
                });
                source.sessionLifeCycleOptions = sessionLifeCycleOptions;
                // 启动客服聊天窗口
                Unicorn.openServiceActivity(this, "客服", source);

                break;
            case R.id.title_right_iv:
                // Asks the page to run its share() JavaScript function. In this class, the native
                // share dialog opens only from the bridge's share method.
                web_gooddetail.loadUrl("javascript:share()");
                break;
            default:
                break;
        }
    }

    /**
     * Parses a JSON object with an array "step_new" of {"step","flag"} entries and posts one
     * WebNotifyBean for each entry. The index counts down from the size of
     * BaseApplication.pingtuanactivities. A missing "step_new" throws, and nothing is posted.
     */
    private void webNotify(String data) {
        try {
            Log.e("str", data);
            JSONObject obj = new JSONObject(data);

            JSONArray ary = obj.getJSONArray("step_new");
            if (ary != null && ary.length() > 0) {
                int[] step = new int[ary.length()], flag = new int[ary.length()];

                for (int i = 0; i < ary.length(); i++) {
                    JSONObject jsonObj;
                    if (ary.get(i) != null) {
                        jsonObj = ary.getJSONObject(i);
                        if (!TextUtils.isEmpty(jsonObj.optString("step"))) {
                            // When "step" is empty, step and flag both stay 0 for that entry. The
                            // entry is still posted, with index size-1 and flag 0.
                            step[i] = Integer.parseInt(jsonObj.optString("step"));
                            flag[i] = Integer.parseInt(jsonObj.optString("flag"));
                        }
                    }
                    // The countdown gives size-1-step when step is inside the range, and 0
                    // otherwise. For example, with size 3: step 1 gives 1, step 0 gives 2, and
                    // step 5 or -1 gives 0. An empty list gives 0.
                    int aa = BaseApplication.pingtuanactivities.size();
                    Log.e("fjs1", aa + "");

                    for (int j = 0; j < BaseApplication.pingtuanactivities.size(); j++) {
                        aa--;
                        if (step[i] == j) {
                            break;
                        }
                    }
                    Log.e("fjs2", aa + "");
                    // The flag is taken from the same entry as the step. Any exception here is
                    // caught below and ends the rest of the loop.
                    EventBus.getDefault().post(new WebNotifyBean(aa, flag[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aa", "错误" + e.toString());
        }
    }

    /**
     * A flag of "1" posts CategoryLoginEven(true), which this activity also receives and answers
     * by reloading the page. A step of "1" closes the screen.
     */
    private void tobacklast(String data) {
        try {
            Log.e("str", data);
            JSONObject obj = new JSONObject(data);
            // getString throws when a key is missing. The exception is caught below, so a missing
            // flag also skips the step check.
            String flag = obj.getString("flag");
            if (TextUtils.equals(flag, "1")) {
                EventBus.getDefault().post(new CategoryLoginEven(true));
            }
            String step = obj.getString("step");
            if (TextUtils.equals(step, "1")) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aa", "错误" + e.toString());
        }
    }

    /**
     * Group-buy order. It sends the same fields as buy plus group_id and group_buy_id; optString
     * turns missing keys into "".
     */
    private void bugGroupType(String data) {
        final ShopDetailBuyRequest cartfeeRequest = new ShopDetailBuyRequest();
        try {
            JSONObject obj = new JSONObject(data);
            cartfeeRequest.goods_id = obj.optString("goods_id");
            cartfeeRequest.sku_id = obj.optString("sku_id");
            cartfeeRequest.goods_num = obj.optString("goods_num");
            cartfeeRequest.type = obj.optString("type");
            cartfeeRequest.promotion_id = obj.optString("promotion_id");
            cartfeeRequest.group_id = obj.optString("group_id");
            cartfeeRequest.group_buy_id = obj.optString("group_buy_id");
            cartfeeRequest.item_id = obj.optString("item_id");

            ShopCartApiClient.shopDetailBuy(cartfeeRequest, new ResultSubscriber<BaseResultEntity<NewsImageListBean>>(new SubscriberListener<BaseResultEntity<NewsImageListBean>>() {
                @Override
                public void onNext(BaseResultEntity<NewsImageListBean> data) {
                    // Only result code 0 moves on to the order screen. Other codes do nothing
                    // here, and network errors are only logged.
                    if (data.code == 0) {

                        Intent intent = new Intent(JdgShopingActivity.this, CommitOrderActivity.class);
                        // Unlike buy, this keeps any non-empty type, such as "group_buy". It also
                        // tells the order screen that the request came from a web page.
                        if (TextUtils.isEmpty(cartfeeRequest.type)) {
                            cartfeeRequest.type = "quick";
                        }
                        intent.putExtra("type", cartfeeRequest.type);
                        intent.putExtra("intenttype", intenttype);
                        intent.putExtra("iswwebIntent", true);
                        intent.putExtra("iseckill", iseckill);
                        startActivity(intent);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    Log.e("error", msg);
                }
            }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void buy(String data) {
        // Plain order for the goods shown. It uses a raw Subscriber, so network errors end
        // silently.
        final ShopDetailBuyRequest cartfeeRequest = new ShopDetailBuyRequest();
        Log.d("ShopDebug", "buy>> " + data);
        try {
            JSONObject obj = new JSONObject(data);
            cartfeeRequest.goods_id = obj.optString("goods_id");
            cartfeeRequest.sku_id = obj.optString("sku_id");
            cartfeeRequest.goods_num = obj.optString("goods_num");
            cartfeeRequest.type = obj.optString("type");
            cartfeeRequest.promotion_id = obj.optString("promotion_id");
            cartfeeRequest.item_id = obj.optString("item_id");

            ShopCartApiClient.shopDetailBuy(cartfeeRequest, new Subscriber<BaseResultEntity<NewsImageListBean>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(BaseResultEntity<NewsImageListBean> data) {
                    if (data.code == 0) {

                        Intent intent = new Intent(JdgShopingActivity.this, CommitOrderActivity.class);
//                    buy / quick/point/group_buy
                        if (TextUtils.isEmpty(cartfeeRequest.type)) {
                            cartfeeRequest.type = "quick";
                        } else if (!cartfeeRequest.type.equals("prize") && !cartfeeRequest.type.equals("point")) {
                            cartfeeRequest.type = "quick";
                        }
                        intent.putExtra("type", cartfeeRequest.type);
                        intent.putExtra("intenttype", intenttype);
                        startActivity(intent);

                    } else if (data.code == 8990) {
                        skill_fail_img = data.data;
                        shownoBuyDialog();
                    } else {
                        ToastManager.showMessage(JdgShopingActivity.this, data.msg);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getcount() {
        // Fetches the cart count. On code 0 it hands the count to androidToJs; errors are only
        // logged.
        ShopCartApiClient.getCount(new ResultSubscriber<BaseResultEntity<getCountResult>>(new SubscriberListener<BaseResultEntity<getCountResult>>() {
            @Override
            public void onError(int code, String msg) {
                Log.e("error", msg);
            }

            @Override
            public void onNext(BaseResultEntity<getCountResult> data) {
                if (data.code == 0) {
                    int count = data.data._count;
                    Log.e("fjs", count + "");
                    androidToJs(count);
                }
            }
        }));
    }

    /**
     * 登录成功之后刷新界面
     */
    public void onEventMainThread(CategoryLoginEven eve) {
        // EventBus calls methods named onEventMainThread on the main thread, so the WebView can be
        // used directly here. A login rebuilds the page URL, either from seckilurl or from
        // goods/detail/shopid, and then appends type and group through buildGoodsUrl. Events with
        // islogin false are ignored.
        if (eve.islogin) {
            Log.e("登录", "登录");
            if (seckilurl == null) {
                mLoadUrl = OtherConstant.buildContantLoadUrl(NetUrl.BASE_WEBURL + "goods/detail/" + shopid, false);
                buildGoodsUrl(mLoadUrl);
                web_gooddetail.loadUrl(mLoadUrl);
            } else {
                mLoadUrl = OtherConstant.buildContantLoadUrl(NetUrl.BASE_WEBURL + seckilurl, false);
                buildGoodsUrl(mLoadUrl);
                web_gooddetail.loadUrl(mLoadUrl);
            }
        }
    }

    /**
     * 支付成功
     */
    public void onEventMainThread(PaySussess sussess) {
        // Closes the screen once payment succeeds, when the event says topay.
        if (sussess.topay) {
            finish();
        }
    }

    public void onEventMainThread(PayFaile faile) {
        // Payment failure closes only pages opened with iseckill "iseckill". shownoBuyDialog posts
        // this event with topay true.
        if (faile.topay) {
            Log.e("daoze", iseckill + "dd");
            if (TextUtils.equals(iseckill, "iseckill")) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown, so no event handler runs on a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private Drawable loadDrawable(int idRes) {
        Drawable drawable = getResources().getDrawable(idRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - 10, drawable.getMinimumHeight() - 10);
        return drawable;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here and sent to finishUI, so the WebView history is walked before the
        // screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishUI();
            return true;
        }
        // Other keys go to the default handling. Back always goes through finishUI instead of the
        // default close.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * webviewClient
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Handles every link the page follows and always returns true, so the WebView never
         * navigates on its own. The URL is recorded in mLoadUrl, and in intenturl while
         * isclickback is set.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("dddd测试url", "url=" + url);

            mLoadUrl = url;
            if (isclickback) {
                intenturl = url;
            }
            // Schemes other than http go to the system as a browsable VIEW intent. Clearing the
            // component and selector leaves the choice of app to the system. If no app accepts it,
            // the failure is logged and true is still returned.
            if (!TextUtils.isEmpty(url) &&
                    (!url.startsWith("http") && !url.startsWith("https"))) {
                try {
                    Intent in = new Intent();
                    in.setAction("android.intent.action.VIEW");
                    in.addCategory(Intent.CATEGORY_BROWSABLE);
                    in.setComponent(null);
                    in.setSelector(null);
                    Uri url4 = Uri.parse(url);
                    in.setData(url4);
                    startActivity(in);
                } catch (Exception e) {
                    Log.e("error", e.toString());
                }
                return true;
            }

            // Only http(s) URLs reach this point. A URL that contains "tel:" anywhere opens the
            // dialer; any other URL gets the type and group parameters and is loaded in this
            // WebView.
            if (url.indexOf("tel:") < 0) {
                Log.e("链接111", url);
                buildGoodsUrl(url);
                // intenturl takes the rewritten URL, so it matches the mLoadUrl that finishUI
                // compares against.
                if (isclickback) {
                    intenturl = mLoadUrl;
                }
                view.loadUrl(mLoadUrl);
            } else {
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                startActivity(intent);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {// 页面加载完毕

            // Closes the progress dialog and switches images on for pages that loaded with images
            // held back.
            hideProgressDialog();
            if (!web_gooddetail.getSettings().getLoadsImagesAutomatically()) {
                web_gooddetail.getSettings().setLoadsImagesAutomatically(true);
            }
            Log.e("调试1", "调试");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {// 页面开始加载
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {// 页面加载到一半出错.
            // Load errors are only logged. The no-data view is not shown for them.
            Log.e("webviewerrorCode", errorCode + description);
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {// 证书校验失败时不继续加载
            // Cancelling stops the load without showing the no-data view.
            handler.cancel();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

    }

    /**
     * 定义一个内部类用于与h5交互
     */
    public class JavaScriptObject {
        /**
         * Context used for the toast in cartList.
         */
        Context mContxt;

        public JavaScriptObject(Context mContext) {
            mContxt = mContext;
        }

        @JavascriptInterface
        public void cartList(final String data) {//回到购物车
            // Shows the page's data string as a toast, then opens the main screen.
            Toast.makeText(mContxt, data, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(JdgShopingActivity.this, MainActivity.class);
            startActivity(intent);

        }


        @JavascriptInterface
        public void addCart(final String data) {//添加购物车
            // The page's data is ignored. The badge is refreshed from the server count instead.
            getcount();
        }

        @JavascriptInterface
        public void recomendUrl(String url) {//web跳转web
            // Bridge methods run on a WebView background thread. shopid is assigned there, and the
            // load is posted to the main looper because the WebView may only be used from the UI
            // thread.
            shopid = url;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mLoadUrl = OtherConstant.buildContantLoadUrl(NetUrl.BASE_WEBURL + "goods/detail/" + shopid, false);
                    buildGoodsUrl(mLoadUrl);
                    web_gooddetail.loadUrl(mLoadUrl);
                }
            });
        }


        @JavascriptInterface
        public void appLogin(String data) {//h5登录
            Log.e("退出", "app" + data);
            // "shop" posts two events, "cartList1" opens the cart, and any other value opens the
            // login screen with intenttype 1 and the current shopid.
            if (data.equals("shop")) {
                EventBus.getDefault().post(new CategoryEven(true));
                EventBus.getDefault().post(new ChangePwdEven("shop", true));
            } else {
                if (data.equals("cartList1")) {
                    Intent intent = new Intent(JdgShopingActivity.this, ShopCartActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(JdgShopingActivity.this, LoginActivity.class);
                    intent.putExtra("intenttype", 1);
                    intent.putExtra("id", shopid);
                    startActivity(intent);
                }
            }

        }

        @JavascriptInterface
        public void buyNow(final String data) {//h5立即购买 json shopDetailBuyRequest   quick/group_buy/buy
            // Routes the order by the goods type from the intent, not by the type in the JSON.
            // testCart routes the same way.
            if (TextUtils.equals(mGoodType, "group_buy")) {
                bugGroupType(data);
            } else {
                buy(data);
            }
        }

        @JavascriptInterface
        public void share(String str) {//h5跳转分享

//            {"title":"商品标题","desc":"商品描述","img":"商品图片","url":"商品url"}
            Log.e("链接", str);
            try {
                // The expected JSON has title, desc, img, url, plus content_type and index_type
                // for reporting. The last two are stored for toshare before the dialog opens.
                JSONObject jb = new JSONObject(str);
                String title = jb.optString("title");
                String img = jb.optString("img");
                final String url = jb.optString("url");
                String desc = jb.optString("desc");
                content_type = jb.optInt("content_type");
                share_index_type=jb.optString("index_type");
                // An empty description is replaced by a single space, so the share card never gets
                // an empty description.
                if (TextUtils.isEmpty(desc)) {
                    desc = " ";
                }

                Bitmap bitmap;
                final UMWeb web = new UMWeb(url);
                web.setTitle(title);//标题
                // The literal text "null" counts as no image, and the app icon is used instead.
                if (img != null && !TextUtils.isEmpty(img) && !img.equals("null")) {
                    // get() blocks until Glide delivers a 150x150 center-cropped bitmap. This runs
                    // on the bridge thread, not the UI thread.
                    bitmap = Glide.with(JdgShopingActivity.this)
                            .load(img)
                            .asBitmap()
                            .centerCrop()
                            .into(150, 150)
                            .get();
                    web.setThumb(new UMImage(JdgShopingActivity.this, WxImageUtil.changeColor(bitmap)));
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    web.setThumb(new UMImage(JdgShopingActivity.this, WxImageUtil.changeColor(bitmap)));
                }
                web.setDescription(desc);//描述

                // The dialog is posted to the main looper. If any exception is thrown before this
                // point, it is only printed and no dialog appears.
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showShareDialog(web, JdgShopingActivity.this, activity_shop_detail, url);

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void toIntegral(String data) {//h5积分兑换
            // Opens the points page with a fixed URL; the page's data is ignored.
            Intent intent = new Intent(JdgShopingActivity.this, FightGroupsActivity.class);
            intent.putExtra("url", NetH5Url.MY_INTERAGENUM);
            startActivity(intent);
        }

        @JavascriptInterface
        public void goBack(String data) {//回到上级页面
            // Closes the screen at once, whatever WebView history exists, unlike the back key.
            finish();

        }

        @JavascriptInterface
        public void testCart(String data) {//h5直接下单 json shopDetailBuyRequest   quick/group_buy/buy
            if (TextUtils.equals(mGoodType, "group_buy")) {
                bugGroupType(data);
            } else {
                buy(data);
            }
        }

        @JavascriptInterface
        public void toHome(String data) {//回到首页

            Intent intent = new Intent(JdgShopingActivity.this, MainActivity.class);
            // intenttype is sent here as a String, while the other screens receive it as an int.
            intent.putExtra("intenttype", "shopmain");
            startActivity(intent);

        }

        @JavascriptInterface
        public void showMoreGoods(String strss) {//点击查看更多 跳转分类
            Log.e("strss", strss);
            // The page's string is passed through unchanged as the category id.
            Intent intent = new Intent(JdgShopingActivity.this, CategoryActivity.class);
            intent.putExtra("id", strss);
            startActivity(intent);

        }

        /**
         * <p>banner跳转及webview跳转</p>
         *
         * @param data 转换的json。
         *             index_type:链接跳转类型
         *             url:链接跳转参数（id , 链接等，，）
         *             title:标题
         *             name：子标题
         */
        @JavascriptInterface
        public void bannerSkip(String data) {
            // optInt turns a missing index_type into 0, and optString turns missing texts into "".
            // The boolean passed to TypeToIntent is true only when the intent carried a non-empty
            // intenttohome.
            try {
                JSONObject obj = new JSONObject(data);
                TypeIntentBean intentBean = new TypeIntentBean();
                intentBean.index_type = obj.optInt("index_type");
                intentBean.name = obj.optString("name");
                intentBean.title = obj.optString("title");
                intentBean.url = obj.optString("url");
                if (intenttohome != null && !intenttohome.equals("")) {
                    TypeToIntent.totypeIntent(JdgShopingActivity.this, intentBean, true);
                } else {
                    TypeToIntent.totypeIntent(JdgShopingActivity.this, intentBean, false);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        /**
         * 通知刷新页面
         */
        @JavascriptInterface
        public void notifyRefreshPage(String data) {
            Log.e("shujusss", data);
            // The page's refresh notice is handed to webNotify, which posts one event per step
            // entry.
            webNotify(data);
        }

        @JavascriptInterface
        public void notifyBackPage(String data) {
            // The page's back notice goes to tobacklast, which may post a login event and close
            // the screen.
            tobacklast(data);
        }
    }

    /**
     * 无库存提示弹框
     */
    private void shownoBuyDialog() {
        // The dialog fragment and the fragment manager are created once and reused. Arguments and
        // the listener are set again on every call.
        if (NoBuyDialog == null) {
            NoBuyDialog = NoBuyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        bundle.putString("des", "？");
        bundle.putString("cancel", "");
        bundle.putString("sure", "确定");
        NoBuyDialog.setArguments(bundle);
        if (skill_fail_img != null) {
            NoBuyDialog.setImageUrl(skill_fail_img);
        }

        NoBuyDialog.setOnActionListener(new NoBuyDialogFragment.OnActionListener() {
            @Override
            public void onCancle() {
                // Cancelling also leaves for the seckill list and closes this screen.
                dismissNobuyDialog();
            }

            @Override
            public void onClick() {
                // Without the 8990 data there is no target, so confirming behaves like cancel.
                if (skill_fail_img == null) {
                    dismissNobuyDialog();
                    return;
                }
                TypeIntentBean intentBean = new TypeIntentBean();
                // index_type is turned into text and parsed back to an int through
                // StringUtils.ChangeInt.
                intentBean.index_type = StringUtils.ChangeInt(skill_fail_img.index_type + "");
                intentBean.name = skill_fail_img.name;
                intentBean.title = skill_fail_img.title;
                intentBean.url = skill_fail_img.url;
                // PayFaile is posted before navigating. Any registered screen opened for seckill,
                // including this one, closes when it receives it.
                EventBus.getDefault().post(new PayFaile(true));
                TypeToIntent.totypeIntent(JdgShopingActivity.this, intentBean);
                finish();
            }
        });
        NoBuyDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    private void dismissNobuyDialog() {
        // The dialog is dismissed only while the activity is not finishing. The seckill list is
        // opened and this screen finished in either case.
        if (NoBuyDialog != null && !isFinishing()) {
            NoBuyDialog.dismiss();
        }
        startActivity(new Intent(this, NewSeckillActivity.class));
        finish();
    }

    /**
     * 分享成功调用这个接口
     */
    private void toshare() {
        // Reports a successful share using the content type and index type from the last share
        // callback. Both the response and any error are ignored.
        SharePointRequest request = new SharePointRequest();
        request.content_type = content_type;
        request.index_type = share_index_type;
        HomeApiClient.toShare(request, new ResultSubscriber<BaseResultEntity<SharePointResult>>(new SubscriberListener<BaseResultEntity<SharePointResult>>() {
            @Override
            public void onNext(BaseResultEntity<SharePointResult> data) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        }));
    }

    /**
     * 分享到指定平台
     */
    private void SharePlatform(UMWeb um, Activity context, SHARE_MEDIA mClickedTarget1) {
        // Shares to one platform and sends the outcome to shareListener, which reports success
        // through toshare.
        new ShareAction(context)
                .withMedia(um)
                .setPlatform(mClickedTarget1)
                .setCallback(shareListener)
                .share();
    }


    /**
     * 显示分享框
     */
    public void showShareDialog(final UMWeb um, final Context context, View activity_main, final String url) {
        // context is cast to Activity for each platform share, so callers must pass an Activity.
        // The copy option puts only the page URL on the clipboard.
        SharePopWindow pop = new SharePopWindow(context, new SharePopWindow.SelectShareListen() {


            @Override
            public void shareWX() {
                SharePlatform(um, (Activity) context, SHARE_MEDIA.WEIXIN);

            }

            @Override
            public void shareCircle() {
                SharePlatform(um, (Activity) context, SHARE_MEDIA.WEIXIN_CIRCLE);

            }

            @Override
            public void shareQQ() {
                SharePlatform(um, (Activity) context, SHARE_MEDIA.QQ);

            }

            @Override
            public void shareCopy() {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(url);
                ToastManager.showMessage(context, "复制成功");

            }

            @Override
            public void selectCancel() {

            }
        });
        // The popup is anchored to the activity's root view, activity_shop_detail.
        pop.showPopupWindow(activity_main);
    }
}
