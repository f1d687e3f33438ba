/*
 * Shows an empty-state H5 page in a WebView, chosen by an index type and an optional status, and
 * lets that page call back into native screens. A caller asks isShowWeb whether
 * OtherConstant.noDataList covers the pair, then calls ToNodata on the shared instance. ToNodata
 * stores the view, context, type and status, sets up the WebView and loads base_url with them as
 * query parameters. The page then calls the bridge registered as "android" to navigate, share, buy
 * or post step updates. Since one instance holds the last stored view and context, refshData and
 * every bridge callback act on whatever ToNodata stored most recently.
 */
package com.frame.project.modules.home.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.frame.project.R;
import com.frame.project.api.NetH5Url;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.OtherConstant;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.classify.model.WebNotifyBean;
import com.frame.project.modules.classify.view.CategoryActivity;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.home.m.NewsImageListBean;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.setting.model.ChangePwdEven;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.ShopDetailBuyRequest;
import com.frame.project.modules.shopcart.view.CommitOrderActivity;
import com.frame.project.modules.shopcart.view.ShopCartActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.WxImageUtil;
import com.frame.project.widget.ScrollWebView;
import com.libcore.widget.ToastManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 默认webView
 */

public class TypeToNodataSC {
    /**
     * Resolved when the singleton is built during class initialisation, so BaseApplication must
     * already have its instance before getNodataIntance is first called.
     */
    String base_url= BaseApplication.getInstance().getResources().getString(R.string.base_nodata);
    /**
     * Shared state set by ToNodata and read by loaddata, refshData, the page-finished callback and
     * the bridge; null until ToNodata runs.
     */
    ScrollWebView web_nodata;
    Context context;
    int index_type;
    /**
     * Optional status sent as the status query parameter; when null, loaddata leaves that
     * parameter out.
     */
    String statues;

    /**
     * Created eagerly; every caller shares this one instance and its fields.
     */
    private static TypeToNodataSC nodataIntance = new TypeToNodataSC();

    public static TypeToNodataSC getNodataIntance() {
        return nodataIntance;
    }

    /**
     * Scans every configured entry with a matching index_type. An entry with a null or empty
     * status list matches any status; otherwise the given status must equal one of its entries,
     * and TextUtils.equals treats two nulls as equal. For example, with entries {3, null} and {5,
     * ["1","2"]}: (3, "x") gives true, (5, "2") gives true, (5, "9") gives false, and any type not
     * listed gives false.
     */
    public boolean isShowWeb(int index_type, String statues){
        for (int i=0;i<OtherConstant.noDataList.size();i++){
            if (index_type==OtherConstant.noDataList.get(i).index_type){
                if (OtherConstant.noDataList.get(i).status==null||OtherConstant.noDataList.get(i).status.size()<=0){
                    return true;
                }
                for (int j=0;j<OtherConstant.noDataList.get(i).status.size();j++){
                    if (TextUtils.equals(statues,OtherConstant.noDataList.get(i).status.get(j))){
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Fields are overwritten before the visibility check, so even a hide call (b false) changes
     * the context and status that later refreshes and bridge callbacks use.
     */
    public void ToNodata(Context context, ScrollWebView webView, int index_type, String statues, boolean b){
        this.web_nodata =webView;
        this.context = context;
        this.index_type = index_type;
        this.statues = statues;
        if (b){
            webView.setVisibility(View.VISIBLE);
            // Runs on every visible call, so each call registers a fresh bridge object and fresh
            // clients on the view.
            setupWebView();
            loaddata(base_url);
        }else {
            webView.setVisibility(View.GONE);
        }
    }

    private void  setupWebView(){
        //支持javascript
        web_nodata.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_nodata.getSettings().setDefaultTextEncodingName("utf-8");// 设置编码格式，否则会出现乱码
        web_nodata.getSettings().setAppCacheEnabled(true);
        web_nodata.setBackgroundColor(Color.argb(0, 0, 0, 0));
        web_nodata.getSettings().setJavaScriptEnabled(true);
        //进行JS映射
        web_nodata.addJavascriptInterface(new JavaScriptObject(context),"android");
        web_nodata.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
            // Remote debugging follows the app's debuggable manifest flag, so it is on only in
            // debuggable builds.
            WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            web_nodata.getSettings().setLoadsImagesAutomatically(true);
        }else{
            // Below KitKat, image loading starts off and onPageFinished switches it on, so images
            // load only after the page text has finished.
            web_nodata.getSettings().setLoadsImagesAutomatically(false);
        }

        //是否支持webeview 的监听
        web_nodata.setWebViewClient(new MyWebViewClient());
        // 是否支持webeview 监听 内部web value 关闭，打开之类的内容是否允许
        web_nodata.setWebChromeClient(new MyWebChromeViewClien());

        if (Build.VERSION.SDK_INT >= 21){
            // On API 21 and above, compatibility mode lets an HTTPS page load some HTTP
            // subresources, such as images, that would otherwise be blocked.
            web_nodata.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
            /*
    刷新url
     */
    public void loaddata(String reurl){
        String loadurl;
        if (statues==null){
            loadurl= OtherConstant.buildContantLoadUrl(reurl+"?index_type="+index_type,false);
        }else {
            loadurl= OtherConstant.buildContantLoadUrl(reurl+"?index_type="+index_type+"&status="+statues,false);
        }
        loadUrl(web_nodata,loadurl);
    }

    public void loadUrl(WebView webView, String url) {
        Log.e("链接",url);
        webView.loadUrl(url);
    }

    public class JavaScriptObject{
         Context mContxt;

        public JavaScriptObject(Context mContxt){
            this.mContxt = mContxt;
        }

        @JavascriptInterface
        public void cartList(String strss){
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        }

        @JavascriptInterface
        public void bannerSkip(String strss){
            try {
                JSONObject object = new JSONObject(strss);
                TypeIntentBean bean = new TypeIntentBean();
                bean.index_type = object.optInt("index_type");
                bean.name = object.optString("name");
                bean.title = object.optString("title");
                bean.url = object.optString("url");
                TypeToIntent.totypeIntent(context, bean, false);

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @JavascriptInterface
        public void notifyRefreshPage(String strss){
            Log.e("shujusss",strss);
            webNotify(strss);
        }

        @JavascriptInterface
        public void share(String strss){
            Log.e("链接",strss);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(strss);

                String title = jsonObject.optString("title");
                String img = jsonObject.optString("img");
                String url =  jsonObject.optString("url");
                String desc =  jsonObject.optString("desc");
                if (TextUtils.isEmpty(desc)){
                    // A single space replaces an empty description, so the share always carries
                    // some description text.
                    desc = " ";
                }
                // The thumbnail comes either from Glide, which loads img as a 150x150
                // centre-cropped bitmap and blocks this bridge thread until the load ends, or from
                // the launcher icon when img is empty. It then passes through
                // WxImageUtil.changeColor.
                int shareType = jsonObject.optInt("shareType",1);

                if (shareType == 1){
                    UMWeb web = new UMWeb(url);
                    web.setTitle(title);//标题
                    Bitmap myBitmap = null;
                    if (!TextUtils.isEmpty(img)){
                        myBitmap = Glide.with(context).load(img).asBitmap().centerCrop().into(150, 150).get();
                    }else {
                        myBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    }
                    web.setThumb(new UMImage(context, WxImageUtil.changeColor(myBitmap)));
                    web.setDescription(desc);
                    // Casting to Activity means the stored context must be an Activity for sharing
                    // to work.
                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).share();
                }else {
                    UMWeb web = new UMWeb(url);
                    web.setTitle(title);//标题
                    Bitmap myBitmap = null;
                    if (!TextUtils.isEmpty(img)){
                        myBitmap = Glide.with(context).load(img).asBitmap().centerCrop().into(150, 150).get();
                    }else {
                        myBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    }
                    web.setThumb(new UMImage(context, WxImageUtil.changeColor(myBitmap)));
                    web.setDescription(desc);


                    new ShareAction((Activity) context).setDisplayList(SHARE_MEDIA.WEIXIN,
                            SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ)
                            .withMedia(web)
                            .setCallback(shareListener)
                            .open();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            if (jsonObject != null) {
                Log.e("jsonObject",jsonObject.toString());
            }
        }
        @JavascriptInterface
        public void buyNow(String strss){
            Log.e("shuju",strss);
            buy(strss);
        }

        @JavascriptInterface
        public void orderPay(String strss){

        }

        @JavascriptInterface
        public void toIntegral(){
            Intent intent = new Intent(context, FightGroupsActivity.class);
            intent.putExtra("url", NetH5Url.MY_INTERAGENUM);
            context.startActivity(intent);
        }

        @JavascriptInterface
        public void appLogin(String strss){
            if (strss.equals("shop")){
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("intenttype", "shopmain");
                context.startActivity(intent);
            }else if (strss.equals("cartList1")){
                Intent intent = new Intent(context, ShopCartActivity.class);
                context.startActivity(intent);
            }else {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("intenttype", 1);
               ((Activity)context).startActivityForResult(intent,901);
            }
        }

        @JavascriptInterface
        public void goBack(String strss){
            ((Activity)context).finish();

        }

        @JavascriptInterface
        public void showMoreGoods(String strss){
            Log.e("strss",strss);
            Intent intent = new Intent(context, CategoryActivity.class);
            intent.putExtra("id",strss);
            context.startActivity(intent);
        }

    }

    //创建一个继承webViewClient的类，增强监听
    private class MyWebViewClient extends WebViewClient{
        // 用于加载多Url加载监听 返回true为override,在此之前是否拦截url
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every URL means the WebView never follows a link by itself. Only
            // URLs containing "new_page" lead anywhere: they open FightGroupsActivity with that
            // marker replaced by "rp_ng".
            Log.e("到这了",OtherConstant.reurl+"到这"+url);
            if (url.contains("new_page")){
                Intent intent = new Intent(context, FightGroupsActivity.class);
                intent.putExtra("url",url.replace("new_page","rp_ng"));
                intent.putExtra("intenttohome","new_page");
                context.startActivity(intent);
                return true;
            }
            if(url.indexOf("tel:") < 0 && !TextUtils.isEmpty(url)) {
                if (!url.contains("?")){//不是带参数的h5链接
                }
            }
            return true;
        }

        // 在加载页面开始的时候回调 for api level 11
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ((BaseActivity)context).showProgressDialog("");
        }

        /**
         * 开始加载资源时被调用--for api>11
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * resource加载完成被调用
         * 当页面出现重定向合并，会出现onPageStarted'onPageFinished执行多次
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            ((BaseActivity)context).hideProgressDialog();
            // Turns on the image loading that setupWebView switched off below KitKat; on newer
            // versions it is already on.
            if (!web_nodata.getSettings().getLoadsImagesAutomatically()) {
                web_nodata.getSettings().setLoadsImagesAutomatically(true);
            }
            if(TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)){
                androidToJs(0);
            }

        }

        /**
         * webview可以判断出错原因，并进行操作，给用户暂时一些提示
         * failingUrl 出错网页的url
         **/
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("webviewerrorCode",errorCode+"");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error stops the load instead of proceeding.
            handler.cancel(); // 证书有误时不继续加载
        }

        //此处是当h5的接口出现401，403的时候回调
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

    }

    //创建一个继承webChromeViewClient的类，增强监听
    private class MyWebChromeViewClien extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }

    private void androidToJs(int code){
    }

    /*
    跳转支付
     */
    private void buy(String str){
        ShopDetailBuyRequest cartfeeRequest = new ShopDetailBuyRequest();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(str);
            cartfeeRequest.goods_id = jsonObject.optString("goods_id");
            cartfeeRequest.sku_id = jsonObject.optString("sku_id");
            cartfeeRequest.goods_num = jsonObject.optString("goods_num");
            cartfeeRequest.type = jsonObject.optString("type");
            cartfeeRequest.promotion_id = jsonObject.optString("promotion_id");//营销id
            if (jsonObject.optString("group_id")!=null){
                cartfeeRequest.group_id = jsonObject.optString("group_id");//拼团id
            }
            if (jsonObject.optString("group_buy_id")!=null){
                cartfeeRequest.group_buy_id = jsonObject.optString("group_buy_id");//团购id
            }
            if (jsonObject.optString("item_id")!=null){
                cartfeeRequest.item_id = jsonObject.optString("item_id");//拼团打折id
            }
            ShopCartApiClient.shopDetailBuy(cartfeeRequest, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<NewsImageListBean>>() {


                    @Override
                    public void onNext(BaseResultEntity<NewsImageListBean> bean) {
                        // Only result code 0 continues; any other code in a normal response does
                        // nothing.
                        if (bean.code == 0) {
                            //请求成功直接跳转出来
                            Intent intent = new Intent(context, CommitOrderActivity.class);
                            // Rewrites type on the already-sent request before passing it on:
                            // "prize" and "point" are kept, and everything else, including empty,
                            // becomes "quick". For example, "group" goes to CommitOrderActivity as
                            // "quick".
                            if (TextUtils.isEmpty(cartfeeRequest.type)) {
                                cartfeeRequest.type = "quick";
                            } else if (cartfeeRequest.type.equals("prize") || cartfeeRequest.type.equals("point")) {
                            } else {
                                cartfeeRequest.type = "quick";
                            }
                            intent.putExtra("type", cartfeeRequest.type);
                            intent.putExtra("iswwebIntent", true);
                            context.startActivity(intent);
                        }

                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.e("error",message);
                        // Server and network errors reach the user only as a toast with the
                        // message.
                        ToastManager.showMessage(context,message);
                    }
                }
            ));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {"step_new":[{"step":"s","flag":"f"},...]} and posts one WebNotifyBean per element.
     * Any parse failure, such as a missing array or a non-numeric step or flag, ends the loop at
     * that element and is only logged, so earlier posts stand.
     */
    private void webNotify(String str){
        JSONObject jsonObject = null;
        try {
            Log.e("str",str);
            jsonObject = new JSONObject(str);
            JSONArray step_new=jsonObject.getJSONArray("step_new");
            if (step_new!=null&&step_new.length() > 0){
                int[] steps = new int[step_new.length()];
                int[] flag = new int[step_new.length()];
                for (int i=0;i<step_new.length();i++){
                    JSONObject jsonObject1 = null;
                    if (step_new.get(i)!=null){
                        jsonObject1 = step_new.getJSONObject(i);
                        if (!TextUtils.isEmpty(jsonObject1.optString("step"))){
                            // When step is empty, steps[i] and flag[i] keep their default of 0.
                            steps[i] =Integer.parseInt(jsonObject1.optString("step"));
                            flag[i] = Integer.parseInt(jsonObject1.optString("flag"));
                        }

                    }
                    // Maps the step to an index counted from the end of
                    // BaseApplication.pingtuanactivities. With size N, index ends at N-(step+1)
                    // when step < N, otherwise at 0. For example, with N=3, step 0 gives 2, step 2
                    // gives 0 and step 5 gives 0.
                    int index = BaseApplication.pingtuanactivities.size();
                    Log.e("fjs1",index+"");
                    for (int j=0;j<BaseApplication.pingtuanactivities.size();j++){
                        index--;
                        if (steps[i]==j){
                            break;
                        }
                    }
                    Log.e("fjs2",index+"");

                    // The flag sent is the one stored for this element of the flag array.
                    EventBus.getDefault().post(new WebNotifyBean(index,flag[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            Log.e("aa","错误"+ e.toString());
        }

    }

    /*
    webview刷新
     */
    public void refshData(){
        if (web_nodata != null)
        loaddata(base_url);
    }

    /*
    分享动态
     */
    static   UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            EventBus.getDefault().post(new ChangePwdEven("share",true));
            Log.e("开始","fenxiang");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(BaseApplication.getInstance(),"分享成功",Toast.LENGTH_LONG).show();

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.e("ssss","失败"+share_media.toString()+throwable.toString());

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };
}
