/*
 * Shows a web page full-screen under a title bar. The page address comes from the launching
 * Intent's "url" extra, and the title comes from the overridable title(). handleIntent stores the
 * address, findViewById fills the title and finds the WebView, initViews configures it, and
 * loadData opens the address. finishUI just closes the screen.
 */
package com.frame.project.modules.Login.view;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;

/**
 * 协议页：在 WebView 中显示传入的协议地址（extra "url"）
 */
public class ProvisionActivity extends BaseActivity {
    String url;
    WebView web_provision;

    @Override
    protected int initLayout() {
        return R.layout.activity_provision;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Stays null when the extra is absent; loadData then loads nothing and the page stays
        // blank.
        url = intent.getStringExtra("url");
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(R.id.title_name)).setText(title());
        web_provision = (WebView) findViewById(R.id.web_provision);
    }

    /** The page's title. */
    protected String title() {
        return "用户协议";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        web_provision.getSettings().setJavaScriptEnabled(true);
        web_provision.getSettings().setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        web_provision.setWebViewClient(new WebViewClient());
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
            web_provision.loadUrl(url);
        }
    }

    @Override
    protected void finishUI() {
        finish();
    }
}
