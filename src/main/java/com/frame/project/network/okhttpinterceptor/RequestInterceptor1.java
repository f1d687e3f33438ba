/*
 * OkHttp interceptor that rewrites every outgoing request before it is sent. It appends shared
 * query parameters for platform, app version, community and device, then adds fixed headers and
 * passes the rebuilt request down the chain.
 */
package com.frame.project.network.okhttpinterceptor;

import com.frame.project.app.BaseApplication;
import com.frame.project.preferences.PreferencesSecurity;
import com.frame.project.widget.getdeviceUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求拦截器
 *
 * 网络请求之前调用
 */
public class RequestInterceptor1 implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The community id comes from PreferencesSecurity.getCommunityId, so "0" is sent when none
        // has been saved.
        Request request = chain.request();
        //添加公共参数
        HttpUrl httpUrl = request.url()
                .newBuilder()
                .addQueryParameter("device", "android")
                .addQueryParameter("version", BaseApplication.getVersionName())
                .addQueryParameter("sale_community_id", PreferencesSecurity.getCommunityId())
                .addQueryParameter("device_mark", getdeviceUtil.getDeviceid())
                .build();
        //header参数
        request = request.newBuilder()
                .addHeader("User-Agent", "Retrofit-Sample-App")
                .addHeader("accept-encoding", "gzip")
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .url(httpUrl)
                .build();
        // The response is produced for the rebuilt request, not the original one taken from the
        // chain.
        return chain.proceed(request);
    }
}
