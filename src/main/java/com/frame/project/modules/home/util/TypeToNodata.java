/*
 * Decides whether an empty-data screen should show a web page, then runs that page. isShowWeb
 * matches an index type and status against the cached OtherConstant.noDataList, and ToNodata shows
 * or hides the given WebView. When shown, ToNodata configures the WebView and loads base_url with
 * the type and an optional status as query parameters. The single shared instance keeps the last
 * WebView, context, type and status, so refshData, the page callbacks and the JavaScript bridge
 * act on whichever screen called ToNodata most recently. Script calls on the "android" bridge open
 * other activities, share through the social SDK, post refresh events over EventBus or start an
 * immediate purchase.
 */
package com.frame.project.modules.home.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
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
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.NewsImageListBean;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.main.m.NoDataBean;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.setting.model.ChangePwdEven;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.ShopDetailBuyRequest;
import com.frame.project.modules.shopcart.view.CommitOrderActivity;
import com.frame.project.modules.shopcart.view.ShopCartActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.WxImageUtil;
import com.libcore.widget.ToastManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class TypeToNodata {


    WebView web_nodata;
    Context context;
    /**
     * Read from a string resource when the class is first loaded, because the instance below is
     * created eagerly; BaseApplication.getInstance() must already return the application by then.
     */
    String base_url =   BaseApplication.getInstance().getResources().getString(R.string.base_nodata);

    int index_type;
    /**
     * Status from the last ToNodata call; when it is null, loaddata leaves the status parameter
     * out of the URL.
     */
    String statues;


    /**
     * Created eagerly and never replaced, so every caller of getNodataIntance shares these fields.
     */
    private static TypeToNodata nodataIntance = new TypeToNodata();

    private TypeToNodata() {

    }

    public static TypeToNodata getNodataIntance() {
        return nodataIntance;
    }


    /**
     * 另外加接口调用，判断weiui是否显示
     * @param status
     * @return
     */
public boolean isShowWeb(int type,String status) {
    // Returns true when an entry with the same index_type either has a null or empty status list,
    // meaning every status, or lists a status equal to the given one. TextUtils.equals treats two
    // nulls as equal. Example: for the entry {3, ["1","2"]}, the pair (3,"2") gives true, while
    // (3,"5") keeps scanning later entries and gives false if none of them matches.
    for(int i=0;i<OtherConstant.noDataList.size();i++){
        if(type==OtherConstant.noDataList.get(i).index_type){
            if(OtherConstant.noDataList.get(i).status!=null&&OtherConstant.noDataList.get(i).status.size()>0) {
                for(int j =0;j<OtherConstant.noDataList.get(i).status.size();j++){

                    if(TextUtils.equals(status,OtherConstant.noDataList.get(i).status.get(j)))
                {
                    return  true;
                }
                }
            }
            else
            return  true;
        }
    }
    // Reached when no entry matched, which includes an empty noDataList.
    return  false;
}
    /**
     * Stores its arguments in the shared fields first, because setupWebView, loaddata and every
     * later callback read them. Visibility follows only the isshowweb argument; this method does
     * not call isShowWeb itself.
     */
    public void ToNodata(Context context, WebView web_nodata, int index_type, String status,boolean isshowweb) {
        this.web_nodata = web_nodata;
        this.context = context;
        this.index_type = index_type;
        this.statues = status;
        if (isshowweb) {
            web_nodata.setVisibility(View.VISIBLE);
            // setupWebView must run before the first load so that the bridge and both clients are
            // attached when the page starts.
            setupWebView();
            loaddata(base_url);

        } else {
            // The fields are still updated when the view is hidden, so a later refshData reloads
            // the page into this hidden WebView.
            web_nodata.setVisibility(View.GONE);
        }


    }


    /**
     * Runs on every visible ToNodata call, attaching a new bridge object and new clients each
     * time.
     */
    private void setupWebView() {

        web_nodata.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_nodata.getSettings().setDefaultTextEncodingName("utf-8");
        web_nodata.getSettings().setAppCacheEnabled(true);

        // A fully transparent background lets the hosting layout show through the page.
        web_nodata.setBackgroundColor(Color.argb(0, 0, 0, 0));
        web_nodata.getSettings().setJavaScriptEnabled(true);
        // Exposes the @JavascriptInterface methods of JavaScriptObject to page script under the
        // name "android".
        web_nodata.addJavascriptInterface(new JavaScriptObject(context),"android");
        web_nodata.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page is enabled only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled(
                    (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            web_nodata.getSettings().setLoadsImagesAutomatically(true);
        } else {
            // images are enabled again once the page has finished loading
            web_nodata.getSettings().setLoadsImagesAutomatically(false);
        }

        web_nodata
                .setWebViewClient(new MyWebViewClient());

        web_nodata
                .setWebChromeClient(new MyWebChromeViewClien());

        // allow passive mixed http/https content such as images
        if (Build.VERSION.SDK_INT >= 21) {
            web_nodata.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Builds the page URL from the shared fields; the parameter shadows the base_url field.
     * Example: base B, index_type 2 and status "1" give B?index_type=2&status=1. The status is
     * appended without URL encoding, and the result then passes through
     * OtherConstant.buildContantLoadUrl.
     */
    public void loaddata( String base_url) {
        String url ="";
        if (statues == null) {
            url = base_url + "?index_type=" + index_type;
        } else {
            url = base_url + "?index_type=" + index_type + "&status=" + statues;
        }
            url = OtherConstant.buildContantLoadUrl(url, false);

        loadUrl(web_nodata, url);
    }

    public void loadUrl(WebView web, String url) {
        Log.e("链接",url);
        web.loadUrl(url);
    }

    /**
     * Keeps every navigation inside this app and ties the host activity's progress dialog to each
     * page load.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("到这了",OtherConstant.reurl+"到这"+url);
            // Links containing "new_page" open in FightGroupsActivity, with each "new_page"
            // replaced by "rp_ng". For example, ".../a?new_page=1" becomes ".../a?rp_ng=1".
            if(url.contains("new_page"))
            {
                Intent i1 = new Intent(context, FightGroupsActivity.class);
                i1.putExtra("url",url.replace("new_page","rp_ng"));
                i1.putExtra("intenttohome","new_page");
                context.startActivity(i1);
                return  true;
            }

            if (url.indexOf("tel:") < 0
                    && !TextUtils.isEmpty(url)) {
                if (url.contains("?")) {
                } else {
                }
            }

            // Returning true means the WebView never loads a link the page navigates to itself.
            return true;
        }

        /**
         * Casts the context to BaseActivity, so ToNodata must be given a BaseActivity;
         * onPageFinished hides the same dialog.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ((BaseActivity)context).showProgressDialog("");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ((BaseActivity)context).hideProgressDialog();
            // 在这个事件里，关闭图片加载阻塞
            if (!web_nodata.getSettings().getLoadsImagesAutomatically()) {
                web_nodata.getSettings().setLoadsImagesAutomatically(true);
            }

            if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                androidToJs(0);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("webviewerrorCode", errorCode + "");
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels loading of that resource instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);

        }
    }

    private class MyWebChromeViewClien extends WebChromeClient {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
        }
    }


    //自定义js交互调用类
    public class JavaScriptObject {
        /**
         * Kept from construction; the methods below use the outer class's context field rather
         * than this one.
         */
        Context mContxt;

        //声明构造函数对成员变量（Context上下文）赋值
        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }
        /**
         * Expects JSON with title, img, url and desc; an empty desc becomes a single space. A
         * missing shareType counts as 1, which shares straight to WeChat; any other value opens a
         * panel for WeChat, Moments and QQ that reports through shareListener. The 150x150
         * centre-cropped thumbnail is fetched with a blocking Glide get(), so this runs on the
         * bridge's calling thread until the image arrives.
         */
        @JavascriptInterface
        public void share(String data) {
            Log.e("链接",data);

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
                String title =jsonObject.optString("title");
                String img = jsonObject.optString("img");
                String url =jsonObject.optString("url");
                String desc = jsonObject.optString("desc");
                if(TextUtils.isEmpty(desc)){
                    desc = " ";
                }

                if(jsonObject.optInt("shareType",1)==1){
                    UMWeb web = new UMWeb(url);
                    web.setTitle(title);
                    Bitmap bitmap = Glide.with(context).load(img).asBitmap().centerCrop().into(150,150).get();
                    web.setThumb(new UMImage(context,WxImageUtil.changeColor(bitmap)));
                    web.setDescription(desc);
                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).share();

                }else {
                    UMWeb web = new UMWeb(url);
                    web.setTitle(title);
                    Bitmap bitmap = Glide.with(context).load(img).asBitmap().centerCrop().into(150,150).get();
                    web.setThumb(new UMImage(context,WxImageUtil.changeColor(bitmap)));
                    web.setDescription(desc);
                    new ShareAction((Activity) context)
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                            .withMedia(web)
                            .setCallback(shareListener)
                            .open();

                }



            } catch (JSONException e) {
                // A parse or image-load failure is only printed, and nothing is shared.
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // The parsed object is logged even when the image load failed after parsing.
            if (jsonObject != null) {
                Log.e("jsonObject",jsonObject.toString());
            }
        }

        /**
         * "shop" opens MainActivity with intenttype "shopmain", and "cartList1" opens the cart.
         * Any other value starts LoginActivity for a result with request code 901, which the
         * hosting activity receives in onActivityResult.
         */
        @JavascriptInterface
        public void appLogin(String data) {
            if(data.equals("shop")){
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("intenttype","shopmain");
                context.startActivity(intent);
            }else if(data.equals("cartList1")){
                Intent intent = new Intent(context, ShopCartActivity.class);
                context.startActivity(intent);
            }else {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("intenttype", 1);
                ((Activity)context).startActivityForResult(intent, 901);
            }

        }

        /**
         * The argument is ignored; this always opens MainActivity.
         */
        @JavascriptInterface
        public void cartList(String data) {
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);

        }


        /**
         * Finishes the activity that hosts the WebView.
         */
        @JavascriptInterface
        public void goBack(String data) {
            ((Activity)context).finish();
        }


        /**
         * The raw string is passed to CategoryActivity unchanged as its "id" extra.
         */
        @JavascriptInterface
        public void showMoreGoods(String data) {
            Log.e("strss",data);
            Intent intent= new Intent(context, CategoryActivity.class);
            intent.putExtra("id", data);
            context.startActivity(intent);
        }

        @JavascriptInterface
        public void orderPay(String data) {

        }

        /**
         * The JSON payload is handed to buy, which calls the API and opens order confirmation.
         */
        @JavascriptInterface
        public void buyNow(String data) {
            Log.e("shuju",data);
            buy(data);

        }

        /**
         * optInt and optString supply 0 and "" for missing keys, so an incomplete payload still
         * reaches TypeToIntent.totypeIntent.
         */
        @JavascriptInterface
        public void bannerSkip(String data) {
            try {
                JSONObject Data = new JSONObject(data);
                TypeIntentBean typeIntentBean = new TypeIntentBean();
                typeIntentBean.index_type = Data.optInt("index_type");
                typeIntentBean.name = Data.optString("name");
                typeIntentBean.title = Data.optString("title");
                typeIntentBean.url = Data.optString("url");
                TypeToIntent.totypeIntent(context,typeIntentBean,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        /**
         * The payload goes to webNotify, which turns it into one EventBus event per step entry.
         */
        @JavascriptInterface
        public void notifyRefreshPage(String data) {
            Log.e("shujusss",data);
            webNotify(data);
        }

        //跳转积分页面
        @JavascriptInterface
        public void toIntegral() {
            // Opens the points page URL in FightGroupsActivity.
            Intent toInteral = new Intent(context,FightGroupsActivity.class);
            toInteral.putExtra("url", NetH5Url.MY_INTERAGENUM);
            context.startActivity(toInteral);
        }



    }

    /**
     * Expects {"step_new":[{"step":"n","flag":"m"},...]} and posts a WebNotifyBean(pos, flag) for
     * each element in order. A missing array, a non-numeric value or a missing flag throws; the
     * catch logs it and skips the remaining elements. An element with an empty step keeps step and
     * flag at 0.
     */
    private void webNotify(String data){
        try{
            Log.e("str",data);
            JSONObject jsonObject = new JSONObject(data);
            JSONArray stepArray = jsonObject.getJSONArray("step_new");
            if(stepArray!=null&&stepArray.length()>0) {
                int[] step = new int[stepArray.length()];
                int[] flag = new int[stepArray.length()];
                for (int i = 0; i < stepArray.length(); i++) {
                    if(stepArray.get(i)!=null) {
                        JSONObject stepObject = stepArray.getJSONObject(i);
                        if(!TextUtils.isEmpty(stepObject.optString("step"))) {
                            step[i] = Integer.parseInt(stepObject.optString("step"));
                            flag[i] = Integer.parseInt(stepObject.optString("flag"));
                        }
                    }
                        // pos counts down from the size of pingtuanactivities once per index up to
                        // and including step, giving size-1-step. Example: size 4 and step 1 give
                        // 3, then 2 at the break, so pos is 2. A step of at least size ends at 0,
                        // and an empty list gives 0.
                        int pos = BaseApplication.pingtuanactivities.size();
                    Log.e("fjs1",pos+"");
                    for(int j=0;j<BaseApplication.pingtuanactivities.size();j++) {
                        pos=pos-1;
                        if (step[i]==j)
                            break;
                    }
                    Log.e("fjs2",pos+"");


                    // The flag sent is the one stored for this element of the flag array.
                    EventBus.getDefault().post(new WebNotifyBean(pos,flag[i]));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("aa","错误"+e.toString());
        }
    }

    /**
     * Copies the purchase fields from JSON into the request. optString returns "" for missing
     * keys, so group_id, group_buy_id and item_id are always assigned, as "" when absent.
     */
    private void buy(String data){
        ShopDetailBuyRequest cartfeeRequest = new ShopDetailBuyRequest();
        try {
            JSONObject Data = new JSONObject(data);
            cartfeeRequest.goods_id = Data.optString("goods_id");
            cartfeeRequest.sku_id =  Data.optString("sku_id");
            cartfeeRequest.goods_num = Data.optString("goods_num");
            cartfeeRequest.type = Data.optString("type");
            cartfeeRequest.promotion_id = Data.optString("promotion_id");
            if(Data.optString("group_id")!=null) {
                cartfeeRequest.group_id = Data.optString("group_id");
            }
            if(Data.optString("group_buy_id")!=null){
                cartfeeRequest.group_buy_id =Data.optString("group_buy_id");

            }
            if(Data.optString("item_id")!=null){
                cartfeeRequest.item_id =Data.optString("item_id");
            }

            // On an API error the message is shown as a toast. On success with code 0 the order
            // confirmation screen opens; a non-zero code does nothing.
            ShopCartApiClient.shopDetailBuy(cartfeeRequest, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<NewsImageListBean>>() {
                @Override
                public void onError( int code,String data) {
                    Log.e("error",data);
                    ToastManager.showMessage(context,data);
                }

                @Override
                public void onNext(BaseResultEntity<NewsImageListBean> newsImageBeanBaseResultEntity) {
                    if (newsImageBeanBaseResultEntity.code == 0) {
                        Intent intent = new Intent(context, CommitOrderActivity.class);
                        // "prize" and "point" are kept, and any other type, including empty,
                        // becomes "quick". For example, "group" is sent as "quick".
                        if (TextUtils.isEmpty(cartfeeRequest.type)) {
                            cartfeeRequest.type = "quick";
                        } else if (cartfeeRequest.type.equals("prize") || cartfeeRequest.type.equals("point")) {

                        } else {
                            cartfeeRequest.type = "quick";
                        }
                        intent.putExtra("type", cartfeeRequest.type);
                        intent.putExtra("iswwebIntent",true);
                        context.startActivity(intent);

                    }
                }

            }));

        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Reloads with the stored type and status; it does nothing before the first ToNodata call has
     * set the WebView.
     */
    public void refshData(){
        if(web_nodata!=null) {
            loaddata(base_url);
        }
    }

    /**
     * Static and shared by every panel share. Its start event carries ChangePwdEven("share", true)
     * so that subscribers can react to a share beginning.
     */
    static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            EventBus.getDefault().post(new ChangePwdEven("share",true));
            Log.e("开始","fenxiang");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(BaseApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("ssss","失败"+platform.toString()+t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    private void androidToJs(int act ) {
    }

    /**
     * On code 0, replaces the contents of the shared noDataList that isShowWeb reads. Errors and
     * non-zero codes leave the previous contents in place.
     */
    private void getNoData() {
        HomeApiClient.getNoData(new Subscriber<BaseResultEntity<ArrayList<NoDataBean>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResultEntity<ArrayList<NoDataBean>> noDataBeanBaseResultEntity) {
                if(noDataBeanBaseResultEntity.code==0){
                    OtherConstant.noDataList.clear();
                    OtherConstant.noDataList.addAll(noDataBeanBaseResultEntity.data);
                }

            }
        });
    }
}
