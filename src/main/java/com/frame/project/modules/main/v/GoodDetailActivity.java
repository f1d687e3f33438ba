/*
 * Shows a web page whose address arrives in the launching intent's "url" extra, inside a
 * transparent WebView with JavaScript turned on. All setup happens in findViewById, not in
 * initViews. The page can call the JavaScriptObject bridge, exposed as "myObj", to show toasts.
 * MyWebViewClient keeps link navigation inside the WebView and drops any link containing "tel:".
 * After each page finishes loading, it turns image loading on and calls the page's
 * actionFromNative function through androidToJs.
 */
package com.frame.project.modules.main.v;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;

public class GoodDetailActivity extends BaseActivity {
    WebView web_gooddetail;

    String url;

    Handler mHandler;

    @Override
    protected int initLayout() {
        return R.layout.activity_good_detail;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewById() {
        // Taken from the launching intent. If the extra is absent this is null, and loadUrl below
        // receives null.
        url = getIntent().getStringExtra("url");
        web_gooddetail = (WebView) findViewById(R.id.web_gooddetail);
        web_gooddetail.getSettings().setDefaultTextEncodingName("utf-8");
        web_gooddetail.getSettings().setJavaScriptEnabled(true);
        web_gooddetail.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Page scripts reach this bridge as window.myObj. Its annotated methods run on a WebView
        // background thread, not the UI thread.
        web_gooddetail.addJavascriptInterface(new JavaScriptObject(this), "myObj");
        web_gooddetail.loadUrl(url);
        web_gooddetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);

                return true;
            }
        });
        web_gooddetail.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Runs JavaScript in the current page by loading a "javascript:" URL, which calls the page's
     * actionFromNative(). A new Handler is made on every call, bound to the calling thread's
     * looper. Here that is the UI thread, because onPageFinished calls it.
     */
    private void androidToJs() {
        mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                web_gooddetail.loadUrl("javascript:actionFromNative()");
            }
        });
    }


    @Override
    protected void setListener() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void loadData() {

    }

    public class JavaScriptObject {

        Context mContxt;


        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }


        /**
         * Called from page script as myObj.fun1FromAndroid(text). It shows the given text as a
         * long toast.
         */
        @JavascriptInterface
        public void fun1FromAndroid(String pageTitle) {
            Toast.makeText(mContxt, pageTitle, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void fun2(String pageTitle) {
            // Same as fun1FromAndroid, but the text gets a prefix and the toast is short.
            Toast.makeText(mContxt, "调用fun2:" + pageTitle, Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void actionFromJs() {
        // 因为从js调用的 运行在子线程中,所以直接直接操作ui,出现异常
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GoodDetailActivity.this, "点击效果", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does nothing when the WebView has no back history.
     */
    private void goBack() {
        if (web_gooddetail.canGoBack()) {
            web_gooddetail.goBack();
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("url链接", url);
            // indexOf matches "tel:" anywhere in the URL, not just at the start. Such URLs are
            // neither loaded nor handed to another app, so tapping them has no effect.
            if (url.indexOf("tel:") < 0) {
                view.loadUrl(url); 
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Makes sure images are fetched automatically for this and later pages, whatever the
            // earlier setting was.
            if (!web_gooddetail.getSettings().getLoadsImagesAutomatically()) {
                web_gooddetail.getSettings().setLoadsImagesAutomatically(true);
            }
            androidToJs();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Pages with invalid certificates are not loaded
            handler.cancel();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
                                              String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);

        }
    }
    @Override
    protected void setupViews() {

    }

    @Override
    protected void finishUI() {

    }

}
