package com.hikvision.cloud.sdk.core;

/**
 * Stand-in for the Hikvision cloud video-intercom SDK: how a call to the SDK went.
 */
public interface OnCommonCallBack {

    void onSuccess();

    void onFailed(Exception e);
}
