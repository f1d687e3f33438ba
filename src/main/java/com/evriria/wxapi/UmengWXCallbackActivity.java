package com.evriria.wxapi;

import com.frame.project.base.BaseActivity;

/**
 * 微信回调页面基类
 *
 * Gives the WeChat callback screen the BaseActivity template. The subclass hands the intent to its
 * IWXAPIEventHandler itself: in handleIntent for the first intent and in onNewIntent for later
 * ones.
 */
public abstract class UmengWXCallbackActivity extends BaseActivity {
}
