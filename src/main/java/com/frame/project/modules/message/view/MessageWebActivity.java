package com.frame.project.modules.message.view;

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
 * 消息详情网页：loads the message url given in "url".
 */
public class MessageWebActivity extends BaseActivity implements View.OnClickListener {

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
        title_name.setText("消息详情");
        findViewById(R.id.title_left).setOnClickListener(this);
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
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
