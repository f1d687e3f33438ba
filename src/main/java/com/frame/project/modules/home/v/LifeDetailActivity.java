/*
 * Inherits ProvisionActivity's whole WebView flow and changes only the text shown in the title
 * bar.
 */
package com.frame.project.modules.home.v;

import com.frame.project.modules.Login.view.ProvisionActivity;

/**
 * 厝边头条详情：在 WebView 中打开资讯页面（extra "url"）
 */
public class LifeDetailActivity extends ProvisionActivity {

    @Override
    protected String title() {
        return "厝边头条";
    }
}
