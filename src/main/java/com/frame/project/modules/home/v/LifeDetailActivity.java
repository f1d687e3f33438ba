package com.frame.project.modules.home.v;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;

/**
 * 厝边头条详情：在 WebView 中打开资讯页面（extra "url"）
 */
public class LifeDetailActivity extends BaseActivity {
    String url;
    WebView web_life;

    @Override
    protected int initLayout() {
        return R.layout.activity_life_detail;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void handleIntent(Intent intent) {
        url = intent.getStringExtra("url");
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(R.id.title_name)).setText("厝边头条");
        web_life = (WebView) findViewById(R.id.web_life);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        web_life.getSettings().setJavaScriptEnabled(true);
        web_life.getSettings().setDefaultTextEncodingName("utf-8");
        web_life.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void loadData() {
        if (url != null) {
            web_life.loadUrl(url);
        }
    }

    @Override
    protected void finishUI() {
        finish();
    }
}
