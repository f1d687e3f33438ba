package com.frame.project.modules.setting.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.setting.api.apiclick.SettingClient;
import com.frame.project.modules.setting.model.AboutUsEntity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.libcore.widget.ToastManager;

/**
 * 关于我们: shows the page whose address cuobian_mall/about returns.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled in initViews and loaded later from the address the request returns.
     */
    WebView web_about;

    @Override
    protected int initLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title_name)).setText("关于我们");
        findViewById(R.id.title_left).setOnClickListener(this);
        web_about = (WebView) findViewById(R.id.web_about);
        // JavaScript is turned on because the page comes from an address the server sends, so
        // scripted content on it would not run otherwise.
        web_about.getSettings().setJavaScriptEnabled(true);
        web_about.getSettings().setDefaultTextEncodingName("utf-8");
        // With a plain WebViewClient set, links tapped inside the page load in this WebView rather
        // than being handed to an outside browser.
        web_about.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void loadData() {
        // Asks the server for the page address; the listener is where the result arrives, and a
        // failure comes back through onError.
        SettingClient.getAboutUS(new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<AboutUsEntity>>() {
            @Override
            public void onNext(BaseResultEntity<AboutUsEntity> result) {
                // No data or no address leaves the WebView blank and shows no message.
                if (result.data != null && result.data.url != null) {
                    web_about.loadUrl(result.data.url);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Server or network failures are only shown as a toast; the screen stays open with
                // an empty page.
                ToastManager.showMessage(AboutUsActivity.this, msg);
            }
        }));
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow in the title bar closes the screen.
            case R.id.title_left:
                finish();
                break;
        }
    }
}
