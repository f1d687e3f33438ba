/*
 * Generic web page screen. findViewById sets the heading from title(), turns on JavaScript and DOM
 * storage, and keeps link navigation inside the WebView. loadData then loads the "url" extra.
 * Subclasses such as MessageWebActivity override only title(). Back, from the key or the title
 * button, walks the WebView history before finishing.
 */
package com.frame.project.modules.mine.v;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;

/**
 * 网页：loads the url given in "url" (the caller has put the token on it) under the "title" given.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    WebView webview;
    TextView title_name;

    @Override
    protected int initLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewById() {
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(title());
        findViewById(R.id.title_left).setOnClickListener(this);
        webview = (WebView) findViewById(R.id.webview);
        // Pages that need scripts or localStorage depend on these two settings.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // Loading the url and returning true keeps every clicked link in this WebView instead of
        // handing it to an outside browser.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /** The page's title: the "title" given. */
    protected String title() {
        // This is the override point. A missing extra returns null, which TextView shows as an
        // empty heading.
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void loadData() {
        // A null or empty url loads nothing, leaving the page blank.
        String url = getIntent().getStringExtra("url");
        if (url != null && url.length() > 0) {
            webview.loadUrl(url);
        }
    }

    @Override
    protected void finishUI() {
        // Back walks the page history first.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back here makes the key go through finishUI and its history walk.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishUI();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finishUI();
        }
    }
}
