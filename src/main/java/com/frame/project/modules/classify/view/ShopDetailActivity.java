/*
 * Shows one product's detail page in a WebView and links it to native screens. Setup reads the
 * intent extras and configures the WebView. When the network is up, it builds the page URL from
 * the product id or a passed-in path, adds type and group suffixes, and loads it. The page drives
 * the app through the JavaScriptObject bridge: buying posts an order check and opens order
 * confirmation, sharing builds a share card, and other calls open native screens or reload the
 * page. After each load and on resume the cart count is fetched and written into the page's cart
 * badge by injected JavaScript, and EventBus login and payment events reload or close the screen.
 */
package com.frame.project.modules.classify.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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

/**
 * The activity is its own click listener; the title-bar back, share and customer-service icons all
 * land in onClick below.
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Product id as text. It is the string "-1" when the launching intent has no shopid, and
     * recomendUrl replaces it with whatever the page passes.
     */
    String shopid;
    TextView title_left;
    WebView web_gooddetail;
    /**
     * Shown instead of the page when there is no network; its reload button retries the check.
     */
    LinearLayout rl_nodata;
    ImageView title_shop_iv1;
    private GoogleApiClient client;
    /**
     * mLoadUrl always holds the last URL built by buildGoodsUrl. When seckilurl is non-null it is
     * a path under BASE_WEBURL that is loaded instead of goods/detail/<shopid>. intenttohome and
     * intenttolist decide in finishUI whether going back opens the main screen.
     */
    String mLoadUrl, mGoodType, mGoodGroupId,iseckill,seckilurl,intenttohome,intenttolist; //商品的类型
    public NoBuyDialogFragment NoBuyDialog;
    FragmentManager mFragmentManager;
    /**
     * Set together with share_index_type by the share bridge call, and sent later by toshare once
     * a share succeeds.
     */
    int content_type;
    String share_index_type;
    /**
     * Data returned with a code 8990 buy response; shownoBuyDialog shows its image and uses it for
     * the dialog's confirm jump.
     */
    NewsImageListBean skill_fail_img;
    /**
     * Passed on unchanged to CommitOrderActivity as its intenttype extra.
     */
    int intenttype;
    View activity_shop_detail;
    int isLogin;
    /**
     * Replaced on each androidToJs call, so it runs on the Looper of whichever thread made that
     * call.
     */
    Handler mHandler;
    /**
     * False until the first delayed badge update has run. After that, badge counts are shown at
     * once instead of after a one-second wait.
     */
    boolean isfirst;
    @Override
    protected void initVariables() {

    }

    @Override
    protected void findViewById() {
        // Paired with unregister in onDestroy, so the onEventMainThread handlers below get login
        // and payment events while the screen lives.
        EventBus.getDefault().register(this);
        // getIntExtra yields -1 when the extra is absent, so shopid becomes "-1" and the page URL
        // ends in goods/detail/-1.
        shopid = getIntent().getIntExtra("shopid", -1)+"";
        mGoodType = getIntent().getStringExtra("goodType");
        iseckill = getIntent().getStringExtra("iseckill");
        mGoodGroupId = getIntent().getStringExtra("group_id");
        seckilurl = getIntent().getStringExtra("url");
        intenttohome = getIntent().getStringExtra("intenttohome");
        title_left = (TextView) findViewById(R.id.title_left);
        intenttolist = getIntent().getStringExtra("intenttolist");
        intenttype = getIntent().getIntExtra("intenttype", 0);
        title_left.setOnClickListener(this);
        ((TextView) findViewById(R.id.title_name)).setText("商品详情");
        ImageView title_right_iv1 = (ImageView) findViewById(R.id.title_right_iv1);
        title_right_iv1.setVisibility(View.VISIBLE);
        title_right_iv1.setOnClickListener(this);
        title_right_iv1.setImageResource(R.mipmap.ic_shopkefugray);
        web_gooddetail = (WebView) findViewById(R.id.web_gooddetail);
        activity_shop_detail = findViewById(R.id.activity_shop_detail);
        web_gooddetail.getSettings().setDefaultTextEncodingName("utf-8");
        web_gooddetail.getSettings().setJavaScriptEnabled(true);
        web_gooddetail.setBackgroundColor(Color.argb(0, 0, 0, 0));
        web_gooddetail.getSettings().setDomStorageEnabled(true);
        // Pages reach the bridge as window.android, and every @JavascriptInterface method of
        // JavaScriptObject can be called from page script.
        web_gooddetail.addJavascriptInterface(new JavaScriptObject(this), "android");
        web_gooddetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存
        title_shop_iv1 = (ImageView) findViewById(R.id.title_right_iv);
        title_shop_iv1.setVisibility(View.VISIBLE);
        title_shop_iv1.setOnClickListener(this);
        title_shop_iv1.setImageResource(R.mipmap.icon_share);
        rl_nodata = (LinearLayout) findViewById(R.id.rl_nodata);
        findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry hides the no-data panel and loads the page only when the network is back;
                // otherwise the panel stays up.
                if (NetWorkUtil.isNetworkAvailable(ShopDetailActivity.this)) {
                    rl_nodata.setVisibility(View.GONE);
                    initview();
                } else {
                    rl_nodata.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same check as the reload button: without a network the WebView is never loaded and only
        // the no-data panel shows.
        if (NetWorkUtil.isNetworkAvailable(this)) {
            rl_nodata.setVisibility(View.GONE);
            initview();
        } else {
            rl_nodata.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands activity results to the share SDK, so that returns from external share apps reach
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initview() {
        // Without a seckill path the page is the standard product detail for shopid. Either branch
        // then passes mLoadUrl through buildGoodsUrl, which writes the suffixed URL back into
        // mLoadUrl before it is loaded.
        if (null == seckilurl) {
            mLoadUrl = OtherConstant.buildContantLoadUrl(NetUrl.BASE_WEBURL + "goods/detail/" + shopid, false);
            buildGoodsUrl(mLoadUrl);
            web_gooddetail.loadUrl(mLoadUrl);
        }else{
            mLoadUrl = OtherConstant.buildContantLoadUrl(NetUrl.BASE_WEBURL + seckilurl, false);

            buildGoodsUrl(mLoadUrl);
            web_gooddetail.loadUrl(mLoadUrl);
        }
        Log.e("链接", mLoadUrl);

        // On API 19 and up, page debugging follows the app's debuggable flag and images load at
        // once. Below 19, image loading is switched off here and turned back on in onPageFinished,
        // so text renders first.
        if (Build.VERSION.SDK_INT >= 19) {
            web_gooddetail.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            web_gooddetail.getSettings().setLoadsImagesAutomatically(true);
        } else {
            web_gooddetail.getSettings().setLoadsImagesAutomatically(false);
        }

        web_gooddetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
                view.loadUrl(url);
                return true;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettings webSettings = web_gooddetail.getSettings();
            // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images,
            // that newer WebViews block by default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }

        // setWebViewClient replaces the client set above, so this one handles all navigation and
        // page events.
        web_gooddetail.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Routes navigation and reports page progress. Same-site links stay in the WebView with the
     * product suffixes, other links go to the system, and each finished load refreshes the cart
     * badge.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("链接111", url);
            // Any URL containing tel: is neither loaded nor dispatched. The method always returns
            // true, which cancels the WebView's own navigation, so only the branches below decide
            // what happens.
            if (url.indexOf("tel:") < 0) {
                // For a site link, buildGoodsUrl appends the suffixes to the clicked URL and
                // stores the result in mLoadUrl, which is what gets loaded. For example, with
                // mGoodType "group_buy", a link ...detail/5?x=1 loads as
                // ...detail/5?x=1&type=group_buy.
                if (isAppPage(url)) {
                    buildGoodsUrl(url);
                    view.loadUrl(mLoadUrl);
                } else {
                    try {
                        // External links open in whatever app handles ACTION_VIEW; when no app
                        // does, the exception is logged and the tap does nothing.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }

        /**
         * True only for http or https URLs whose host equals BASE_WEBURL's host, ignoring case.
         * Port and path are not compared, subdomains count as external, and a null base host makes
         * every URL external.
         */
        private boolean isAppPage(String url) {
            Uri base = Uri.parse(NetUrl.BASE_WEBURL);
            Uri target = Uri.parse(url);
            String scheme = target.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return false;
            }
            return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Paired with hideProgressDialog in onPageFinished, so each navigation inside the
            // WebView shows the dialog until its load ends.
            showProgressDialog("");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgressDialog();
            // Re-enables the images that initview switched off below API 19; on later versions the
            // setting is already true.
            if (!web_gooddetail.getSettings().getLoadsImagesAutomatically()) {
                web_gooddetail.getSettings().setLoadsImagesAutomatically(true);
            }
            Log.e("调试1", "调试" );
            // With a login token, the count is fetched and written into the badge once the request
            // returns code 0. Without one, the badge is hidden through androidToJs(0).
            if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                getcount();
            } else {
                androidToJs(0);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only logs; the no-data panel is not shown for load errors.
            Log.e("webviewerrorCode", errorCode + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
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
    protected int initLayout() {
        return R.layout.activity_shop_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void finishUI() {
        // Turning null into "" means a missing intenttolist counts as not being "intenttolist", so
        // the main screen is opened.
        if (intenttolist == null) {
            intenttolist = "";
        }
        // Back handling for both the title arrow and the device back key. Only an entry with
        // intenttohome "shophome" first opens MainActivity with intenttype "shopmain"; every path
        // then finishes.
        if (null != intenttohome) {
            if (intenttohome.equals("shophome")) {
                if (intenttolist != null && !intenttolist.equals("intenttolist")) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("intenttype", "shopmain");
                    startActivity(intent);
                }

            }
        }
        finish();
    }

    /**
     * Bridge object exposed to page script as android. Its methods are called on a WebView
     * background thread, not the main thread, which is why those that touch the WebView or show UI
     * post to the main Looper.
     */
    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context context) {
            mContxt = context;
        }

        @JavascriptInterface
        public void buyNow(String str) {

            // Group-buy products go through bugGroupType, which also sends the group ids; every
            // other type goes through buy, which handles the 8990 code and server messages.
            if (TextUtils.equals(mGoodType, "group_buy")) {
                bugGroupType(str);
            } else {
                buy(str);
            }
        }

        @JavascriptInterface
        public void share(String str) {
            Log.e("链接", str);
            String title;
            String desc;
            String url;
            String image;
            JSONObject jsonObject = null;
            try {
                // Expects JSON with title, img, url, desc, content_type and index_type. Missing
                // keys give empty text or 0, and content_type and index_type are kept for toshare.
                jsonObject = new JSONObject(str);
                title = jsonObject.optString("title");
                Bitmap bit;
                image = jsonObject.optString("img");
                url = jsonObject.optString("url");
                desc = jsonObject.optString("desc");
                content_type = jsonObject.optInt("content_type");
                share_index_type = jsonObject.optString("index_type");
                // An empty description is replaced by a single space rather than left empty on the
                // card.
                if (TextUtils.isEmpty(desc)) {
                    Log.e("ddd", "到这");
                    desc = " ";
                }
                final UMWeb web = new UMWeb(url);
                web.setTitle(title);

                // Glide's get() blocks this bridge thread until a 150x150 centre-cropped bitmap is
                // loaded. An empty img or the literal text "null" uses the launcher icon instead,
                // and either bitmap goes through WxImageUtil.changeColor before it becomes the
                // thumbnail.
                if (null != image && !TextUtils.isEmpty(image) && !image.equals("null")) {
                    bit = Glide.with(ShopDetailActivity.this)
                            .load(image)
                            .asBitmap()
                            .centerCrop()
                            .into(150, 150).get();
                    web.setThumb(new UMImage(ShopDetailActivity.this, WxImageUtil.changeColor(bit)));

                } else {
                    bit = BitmapFactory.decodeResource(ShopDetailActivity.this.getResources(), R.mipmap.ic_launcher);
                    web.setThumb(new UMImage(ShopDetailActivity.this, WxImageUtil.changeColor(bit)));
                }
                web.setDescription(desc);
                // The share popup is UI, so it is shown from the main Looper. A failed image load
                // ends in the ExecutionException branch, before this post, so no popup appears.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showShareDialog(web, ShopDetailActivity.this, activity_shop_detail,url);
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
        public void toIntegral(String str) {
            Intent intent = new Intent(ShopDetailActivity.this, FightGroupsActivity.class);
            intent.putExtra("url", NetH5Url.MY_INTERAGENUM);
            startActivity(intent);
        }

        @JavascriptInterface
        public void goBack(String str) {
            // Finishes directly, so the finishUI jump to the main screen is not taken.
            finish();
        }

        @JavascriptInterface
        public void testCart(String str) {
            // Same routing as buyNow.
            if (TextUtils.equals(mGoodType, "group_buy")) {
                bugGroupType(str);
            } else {
                buy(str);
            }
        }

        //点击查看更多
        @JavascriptInterface
        public void showMoreGoods(String str) {
            Log.e("strss", str);
            // The page passes a category id as text, and it is forwarded as the id extra.
            Intent intent = new Intent(ShopDetailActivity.this, CategoryActivity.class);
            intent.putExtra("id", str);
            startActivity(intent);
        }


        @JavascriptInterface
        public void addCart(String str) {
            // Refreshes the badge from the server's count after the page reports an add.
            getcount();
        }

        @JavascriptInterface
        public void cartList(String str) {

            // Shows the page's text as a long toast, then opens MainActivity with no extras.
            Toast.makeText(mContxt, str, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(ShopDetailActivity.this, MainActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void appLogin(String str) {
            Log.e("退出", "app" + str);
            // Three cases by the text. "shop" posts CategoryEven and ChangePwdEven events,
            // "cartList1" opens the cart, and anything else opens login with intenttype 1 and this
            // product's id.
            if (str.equals("shop")) {
                EventBus.getDefault().post(new CategoryEven(true));
                EventBus.getDefault().post(new ChangePwdEven("shop", true));

            } else if (str.equals("cartList1")) {
                Intent intent = new Intent(ShopDetailActivity.this, ShopCartActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(ShopDetailActivity.this, LoginActivity.class);
                intent.putExtra("intenttype", 1);
                intent.putExtra("id", shopid);
                startActivity(intent);
            }

        }

        //更改商品的链接
        @JavascriptInterface
        public void recomendUrl(String str) {
            // shopid changes on the bridge thread, but the URL is rebuilt and loaded on the main
            // Looper because WebView calls must run on its own thread. The entry's type and group
            // suffixes are appended to the new product too.
            shopid = str;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mLoadUrl = OtherConstant.buildContantLoadUrl(NetUrl.BASE_WEBURL + "goods/detail/" + shopid, false);
                    buildGoodsUrl(mLoadUrl);
                    web_gooddetail.loadUrl(mLoadUrl);
                }
            });
        }

        //跳转到商城首页
        @JavascriptInterface
        public void toHome(String str) {
            Intent intent = new Intent(ShopDetailActivity.this, MainActivity.class);
            intent.putExtra("intenttype", "shopmain");
            startActivity(intent);
        }

        //点击banner之后的跳转
        @JavascriptInterface
        public void bannerSkip(String str) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                TypeIntentBean typeIntentBean = new TypeIntentBean();
                typeIntentBean.index_type = jsonObject.optInt("index_type");
                typeIntentBean.name = jsonObject.optString("name");
                typeIntentBean.title = jsonObject.optString("title");
                typeIntentBean.url = jsonObject.optString("url");
                // TypeToIntent gets true only when intenttohome is non-null and non-empty; null
                // and "" both give false.
                if (intenttohome != null) {
                    if (!intenttohome.equals("")) {
                        TypeToIntent.totypeIntent(ShopDetailActivity.this, typeIntentBean,true);
                    } else {
                        TypeToIntent.totypeIntent(ShopDetailActivity.this, typeIntentBean,false);
                    }
                } else {
                    TypeToIntent.totypeIntent(ShopDetailActivity.this, typeIntentBean,false);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        //向拼团页面发送消息

        @JavascriptInterface
        public void notifyRefreshPage(String str) {
            Log.e("shujusss", str);
            // Each step_new entry in the JSON becomes a WebNotifyBean event in webNotify.
            webNotify(str);

        }

        @JavascriptInterface
        public void notifyBackPage(String str) {
            tobacklast(str);

        }



    }

    //消息发送到拼团
    private void webNotify(String str) {
        // Parses {"step_new":[{"step":..,"flag":..},..]} and posts one WebNotifyBean per entry
        // with a count into BaseApplication.pingtuanactivities and the flag. A missing step_new or
        // a non-numeric step or flag throws and is caught below, which stops the remaining
        // entries; events already posted stand.
        try {
            JSONArray stepNew = null;
            Log.e("str", str);
            JSONObject jsonObject2 = new JSONObject(str);
            stepNew = jsonObject2.getJSONArray("step_new");
            if (stepNew != null && stepNew.length() > 0) {
                int step[] = new int[stepNew.length()];
                int flag_new[] = new int[stepNew.length()];
                for (int i = 0; i < stepNew.length(); i++) {
                    // An entry with an empty step leaves step[i] and flag_new[i] at 0, so it is
                    // still posted with step 0 and flag 0.
                    if (stepNew.get(i) != null) {
                        JSONObject ob = stepNew.getJSONObject(i);
                        if (!TextUtils.isEmpty(ob.optString("step"))) {
                            step[i] = Integer.parseInt(ob.optString("step"));
                            flag_new[i] = Integer.parseInt(ob.optString("flag"));
                        }
                    }
                    /**
                     * 要去哪一步
                     */

                    int fjs = BaseApplication.pingtuanactivities.size();
                    Log.e("fjs1", fjs + "");
                    // Counts down from the list size until k reaches the wanted step, giving
                    // size-1-step. With 3 entries and step 1: k=0 gives 2, then k=1 gives 1 and
                    // breaks, so 1 is posted. A step at or beyond the size, or a negative one,
                    // never matches and leaves 0.
                    for (int k = 0; k < BaseApplication.pingtuanactivities.size(); k++) {
                        fjs--;
                        if (step[i] == k) {
                            break;
                        }
                    }
                    Log.e("fjs2", fjs + "");
                    EventBus.getDefault().post(new WebNotifyBean(fjs, flag_new[i]));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aa", "错误" + e.toString());
        }

    }

    // 返回
    private void tobacklast(String str) {
        // Expects both flag and step keys. getString throws on a missing key and the exception is
        // caught, so a missing flag also skips the step check. flag "1" posts CategoryLoginEven,
        // which this activity receives itself and reloads the page; step "1" closes the screen.
        try {
            Log.e("str", str);
            JSONObject jsonObject2 = new JSONObject(str);
            String step = jsonObject2.getString("flag");
            if (TextUtils.equals(step, "1")) {
                EventBus.getDefault().post(new CategoryLoginEven(true));

            }
            String step1 = jsonObject2.getString("step");
            if (TextUtils.equals(step1, "1")) {
                finish();

            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aa", "错误" + e.toString());
        }

    }

    /**
     * Sends the group-buy order check, including both group ids. On code 0 it opens
     * CommitOrderActivity with the type (empty becomes "quick"), intenttype, the web-entry flag
     * and iseckill. Other codes do nothing, and request errors are only logged.
     */
    private void bugGroupType(String str) {
        final ShopDetailBuyRequest cartfeeRequest = new ShopDetailBuyRequest();
        try {
            JSONObject jsonObject = new JSONObject(str);
            cartfeeRequest.goods_id = jsonObject.optString("goods_id");
            cartfeeRequest.sku_id = jsonObject.optString("sku_id");
            cartfeeRequest.goods_num = jsonObject.optString("goods_num");
            cartfeeRequest.type = jsonObject.optString("type");
            cartfeeRequest.promotion_id = jsonObject.optString("promotion_id");
            cartfeeRequest.group_id = jsonObject.optString("group_id");
            cartfeeRequest.group_buy_id = jsonObject.optString("group_buy_id");
            cartfeeRequest.item_id = jsonObject.optString("item_id");

            ShopCartApiClient.shopDetailBuy(cartfeeRequest, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<NewsImageListBean>>() {
                @Override
                public void onError(int code, String message) {
                    Log.e("error", message);
                }

                @Override
                public void onNext(BaseResultEntity<NewsImageListBean> cartfeeRequestBaseResultEntity) {
                    if (cartfeeRequestBaseResultEntity.code == 0) {
                        Intent intent = new Intent(ShopDetailActivity.this, CommitOrderActivity.class);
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
            }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Regular order check without group ids. Code 0 opens order confirmation, 8990 keeps the
     * returned data and shows the no-buy dialog, and any other code toasts the server message.
     * Transport errors reach the empty onError and are dropped.
     */
    private void buy(String str) {
        final ShopDetailBuyRequest cartfeeRequest = new ShopDetailBuyRequest();
        try {
            Log.d("ZhiQi", "buy>> " + str);
            JSONObject jsonObject = new JSONObject(str);
            cartfeeRequest.goods_id = jsonObject.optString("goods_id");
            cartfeeRequest.sku_id = jsonObject.optString("sku_id");
            cartfeeRequest.goods_num = jsonObject.optString("goods_num");
            cartfeeRequest.type = jsonObject.optString("type");
            cartfeeRequest.promotion_id = jsonObject.optString("promotion_id");
            cartfeeRequest.item_id = jsonObject.optString("item_id");

            ShopCartApiClient.shopDetailBuy(cartfeeRequest, new Subscriber<BaseResultEntity<NewsImageListBean>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(BaseResultEntity<NewsImageListBean> cartfeeRequestBaseResultEntity) {
                    if (cartfeeRequestBaseResultEntity.code == 0) {
                        Intent intent = new Intent(ShopDetailActivity.this, CommitOrderActivity.class);
                        // Only "prize" and "point" keep their type; an empty or any other value is
                        // sent as "quick", so "cart" becomes "quick".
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
                        startActivity(intent);
                    }else if(cartfeeRequestBaseResultEntity.code==8990){
                        skill_fail_img = cartfeeRequestBaseResultEntity.data;
                        shownoBuyDialog();
                    }else{
                        ToastManager.showMessage(ShopDetailActivity.this, cartfeeRequestBaseResultEntity.msg);
                    }
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the cart count into the first <i> inside the page's first .icon-cart element. new
     * Handler() binds to the calling thread's Looper, so this must be called from a thread that
     * has one.
     */
    private void androidToJs(final int count) {
        Log.e("调试","调试2");
    mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The badge is hidden first in every case; only a non-zero count shows it again.
                web_gooddetail.loadUrl("javascript:document.getElementsByClassName('icon-cart')[0].getElementsByTagName('i')[0].style.display='none';void(0)");
                // For a count of 0 while logged out, the hide is repeated after one second; a
                // logged-in count of 0 is hidden only once.
                if(count==0){
                    if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                web_gooddetail.loadUrl("javascript:document.getElementsByClassName('icon-cart')[0].getElementsByTagName('i')[0].style.display='none';void(0)");
                            }
                        }, 1000);
                    }
                }else{
                    // Makes sure an <i> exists under the cart icon before its text is set,
                    // appending a new one when none is found.
                    web_gooddetail.loadUrl("javascript:var obj_s=document.getElementsByClassName('icon-cart')[0];var obj_i=obj_s.getElementsByTagName('i')[0];if (obj_i) { obj_i.parentNode.removeChild('i');obj_s.appendChild(document.createElement('i'));} else { obj_s.appendChild(document.createElement('i'));}");
                    // Once the first delayed update has set isfirst, later counts are written and
                    // shown at once. The first non-zero count waits one second with the badge
                    // hidden.
                    if(isfirst){
                        web_gooddetail.loadUrl("javascript:document.getElementsByClassName('icon-cart')[0].getElementsByTagName('i')[0].innerText='" + count + "';void(0)");
                        web_gooddetail.loadUrl("javascript:document.getElementsByClassName('icon-cart')[0].getElementsByTagName('i')[0].style.display='block';void(0)");
                    }else{
                        web_gooddetail.loadUrl("javascript:document.getElementsByClassName('icon-cart')[0].getElementsByTagName('i')[0].style.display='none';void(0)");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                web_gooddetail.loadUrl("javascript:document.getElementsByClassName('icon-cart')[0].getElementsByTagName('i')[0].innerText='" + count + "';void(0)");
                                web_gooddetail.loadUrl("javascript:document.getElementsByClassName('icon-cart')[0].getElementsByTagName('i')[0].style.display='block';void(0)");
                                isfirst=true;
                            }
                        }, 1000);
                    }

                }

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The App Indexing client is built here and connected in onStart, so it exists before the
        // first connect.
        super.onCreate(savedInstanceState);
        // App Indexing API 客户端
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * 获取购物车数量
     */
    private void getcount() {
        // Fetches the cart item count; only code 0 updates the badge, and errors are just logged.
        // Called after logged-in page loads, on logged-in resume and when the page reports an add.
        ShopCartApiClient.getCount(new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<getCountResult>>() {
            @Override
            public void onError(int code, String message) {
                Log.e("error", message);
            }

            @Override
            public void onNext(BaseResultEntity<getCountResult> getCountResultBaseResultEntity) {

                if (getCountResultBaseResultEntity.code == 0) {
                    int count = getCountResultBaseResultEntity.data._count;
                    Log.e("fjs", count + "");

                    androidToJs(count);
                }

            }
        }));
    }

    /**
     * Describes this screen as a completed view action; a fresh equal value is built for start in
     * onStart and for end in onStop.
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

        // Connect comes before start here, and end comes before disconnect in onStop, so each
        // indexing call has a connected client.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finishUI();
                break;
            case R.id.title_right_iv:

                // Calls the page's global share() function instead of building a share card
                // natively.
                web_gooddetail.loadUrl("javascript:share()");
                break;
            case R.id.title_right_iv1:
                //创建ConsultSource对象
                ConsultSource source = new ConsultSource("", "hjhj", "custom information string");
                //客服界面标题居中并设置右侧头像
                UICustomization uiCustomization = new UICustomization();
                // The customization is stored on the application-wide options object rather than
                // passed with this call.
                uiCustomization.titleCenter = true;
                uiCustomization.rightAvatar = UserInfoManager.getInstance().getUserInfo().headimg;

                BaseApplication.getInstance().options.uiCustomization = uiCustomization;

                try {
                    // 第三方用户在其 user-server 端维护的唯一值，不能为空
                    YSFUserInfo userInfo = new YSFUserInfo();
                    // The user's mobile number serves as the customer-service user id. Name,
                    // mobile and head image go into data as a JSON array of key/value objects.
                    userInfo.userId = UserInfoManager.getInstance().getUserInfo().mobile;
                    // 鉴权 token，在设置开启了鉴权的情况下需要正确设置
                    userInfo.authToken = "auth-token-from-user-server";
                    // 以下在个人资料面板展示的字段，为可选字段
                    JSONArray array = new JSONArray();
                    JSONObject pair1 = new JSONObject();
                    pair1.put("key", "real_name");
                    pair1.put("value", UserInfoManager.getInstance().getUserInfo().name);
                    array.put(pair1);
                    // 电话
                    JSONObject pair2 = new JSONObject();
                    pair2.put("key", "mobile_phone");
                    pair2.put("value", UserInfoManager.getInstance().getUserInfo().mobile);
                    array.put(pair2);
                    //头像

                    JSONObject pair5 = new JSONObject();
                    pair5.put("key", "avatar");
                    pair5.put("value", UserInfoManager.getInstance().getUserInfo().headimg);
                    array.put(pair5);

                    // 将字段数组作为 data 字段的值
                    userInfo.data = array.toString();
                    Log.e("userdata", array.toString());
                    Unicorn.setUserInfo(userInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                SessionLifeCycleOptions sessionLifeCycleOptions = new SessionLifeCycleOptions();
                // Lets the user close the session and leave the queue; leaving a session shows a
                // toast.
                sessionLifeCycleOptions.setCanCloseSession(true).setCanQuitQueue(true);
                SessionLifeCycleListener sessionLifeCycleListener = new SessionLifeCycleListener() {
                    @Override
                    public void onLeaveSession() {
                        ToastManager.showMessage(ShopDetailActivity.this, "离开");
                    }
                };
                sessionLifeCycleOptions.setSessionLifeCycleListener(sessionLifeCycleListener);
                source.sessionLifeCycleOptions = sessionLifeCycleOptions;
                //打开客服聊天界面
                Unicorn.openServiceActivity(this, "客服", source);

                break;
        }
    }

    /**
     * Login event: rebuilds and reloads the same URL as initview, so the page loads again and
     * onPageFinished refreshes the badge. Events with islogin false are ignored.
     */
    public void onEventMainThread(CategoryLoginEven even) {
        if (even.islogin) {
            Log.e("登录", "登录");
            if (null == seckilurl) {
                mLoadUrl = OtherConstant.buildContantLoadUrl(NetUrl.BASE_WEBURL + "goods/detail/" + shopid, false);
                buildGoodsUrl(mLoadUrl);
                web_gooddetail.loadUrl(mLoadUrl);
            }else{
                mLoadUrl = OtherConstant.buildContantLoadUrl(NetUrl.BASE_WEBURL + seckilurl, false);

                buildGoodsUrl(mLoadUrl);
                web_gooddetail.loadUrl(mLoadUrl);
            }

        }
    }

    public void onEventMainThread(PaySussess sussess) {
        // Closes the screen on any payment-success event whose topay is true.
        if (sussess.topay) {
            finish();
        }


    }

    public void onEventMainThread(PayFaile faile) {
        // A failed payment closes the screen only when it was opened as a seckill, with iseckill
        // equal to "iseckill".
        if (faile.topay) {
            Log.e("daoze", iseckill + "dd");
            if (TextUtils.equals(iseckill, "iseckill")) {
                finish();
            }
        }


    }

    @Override
    protected void onResume() {
        // Refreshes the badge each time the screen comes back to the foreground while logged in.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
            getcount();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    private Drawable loadDrawable(int resid) {
        // Shrinks the bounds by 10 pixels in each direction from the minimum size; a 48x48
        // drawable gets bounds 0,0,38,38.
        Drawable drawable = getResources().getDrawable(resid);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - 10, drawable.getMinimumHeight() - 10);
        return drawable;
    }

    /**
     * Only back is consumed; other keys go to the default handling. Back goes through finishUI
     * instead of the default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finishUI();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Web内容地址
     */
    private void buildGoodsUrl(String url) {
        // Appends &type and &group_id when those extras are set, and stores the result in mLoadUrl
        // even for an empty url. With type "group_buy" and group "12", U becomes
        // U&type=group_buy&group_id=12. Callers load mLoadUrl afterwards, not their own argument.
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(mGoodType)) {
                url += "&type=" + mGoodType;
            }
            if (!TextUtils.isEmpty(mGoodGroupId)) {
                url += "&group_id=" + mGoodGroupId;
            }
        }
        Log.d("ZhiQi", "Url " + url);
        mLoadUrl = url;
    }
    private void shownoBuyDialog() {
        // The dialog and the fragment manager are created once and reused, while the arguments are
        // rebuilt on every show.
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
        // Without data from the 8990 response no image is set.
        if (null != skill_fail_img) {
            NoBuyDialog.setImageUrl(skill_fail_img);
        }

        NoBuyDialog.setOnActionListener(new NoBuyDialogFragment.OnActionListener() {
            @Override
            public void onCancle() {
                // Cancel ends in dismissNobuyDialog, which also leaves this screen for the seckill
                // list.
                dismissNobuyDialog();
            }

            @Override
            public void onClick() {
                if (null == skill_fail_img) {
                    NoBuyDialog.dismiss();
                    return;
                }
                TypeIntentBean typeIntentBean = new TypeIntentBean();
                // Uses the data kept from the 8990 response. Without that data the dialog just closes.
                typeIntentBean.index_type = StringUtils.ChangeInt(skill_fail_img.index_type+"");
                typeIntentBean.name = skill_fail_img.name;
                typeIntentBean.title = skill_fail_img.title;
                typeIntentBean.url = skill_fail_img.url;
                // This PayFaile event also reaches this activity's own handler above.
                EventBus.getDefault().post(new PayFaile(true));
                TypeToIntent.totypeIntent(ShopDetailActivity.this, typeIntentBean);
                finish();
            }
        });
        NoBuyDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }
    private void dismissNobuyDialog() {
        // isFinishing guards only the dismiss; the seckill list is opened and the screen finished
        // either way.
        if (null != NoBuyDialog && !isFinishing()) {
            NoBuyDialog.dismiss();
        }
        Intent intent = new Intent(ShopDetailActivity.this, NewSeckillActivity.class);
        startActivity(intent);
        finish();
    }
    //分享跳转
    private void toshare(){
        // Reports a completed share with the content_type and index_type saved by the last share
        // bridge call; the server's reply and errors are ignored.
        SharePointRequest request = new SharePointRequest();
        request.content_type = content_type;
        request.index_type = share_index_type;
        HomeApiClient.toShare(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<SharePointResult>>() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNext(BaseResultEntity<SharePointResult> resultBaseResultEntity) {

            }
        }));
    }



    //分享回调

    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

            // Posted when the share starts, before the outcome is known.
            EventBus.getDefault().post(new ChangePwdEven("share", true));
            Log.e("开始", "fenxiang");
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The success toast uses the application context rather than this activity.
            Toast.makeText(BaseApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
            toshare();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Matches on the platform's text: QQ and WEIXIN failures prompt the user to install
            // the client, and failures on any other platform show nothing.
            if (platform.toString().equals("QQ")) {
                Toast.makeText(ShopDetailActivity.this, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            } else if (platform.toString().equals("WEIXIN")) {
                Toast.makeText(ShopDetailActivity.this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Shares the card to one platform, with shareListener handling the outcome.
     */
    private void SharePlatform(UMWeb web, Activity activity, SHARE_MEDIA share_media) {
        new ShareAction(activity)
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share();
    }

    //分享的方法
    public void showShareDialog(final UMWeb web, final Context context, View rootView, final String url) {
        // The three platform buttons pass the same card to SharePlatform, and copy puts the raw
        // url from the page's share data on the clipboard. context must be an Activity because
        // those callbacks cast it.
        SharePopWindow sharePopWindow = new SharePopWindow(context, new SharePopWindow.SelectShareListen() {
            @Override
            public void shareWX() {

                SharePlatform(web, (Activity) context, SHARE_MEDIA.WEIXIN);

            }

            @Override
            public void shareCircle() {

                SharePlatform(web, (Activity) context, SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void shareQQ() {

                SharePlatform(web, (Activity) context, SHARE_MEDIA.QQ);

            }

            @Override
            public void shareCopy() {

                ClipboardManager clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipBoard.setText(url);
                ToastManager.showMessage(context, "复制成功");

            }

            @Override
            public void selectCancel() {
            }
        });
        sharePopWindow.showPopupWindow(rootView);
    }

}
