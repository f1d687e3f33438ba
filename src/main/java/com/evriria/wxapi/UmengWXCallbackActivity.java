package com.evriria.wxapi;

import com.frame.project.base.BaseActivity;

/**
 * Base of the WeChat callback screen (WXEntryActivity): an app screen with the BaseActivity
 * template, whose subclass handles the WeChat requests and responses.
 */
public abstract class UmengWXCallbackActivity extends BaseActivity {
}
