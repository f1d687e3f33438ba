/*
 * Creates Retrofit API services for the several backend addresses in NetUrl. One OkHttpClient,
 * built once in the private constructor, is shared by every Retrofit, so timeouts, the
 * RequestInterceptor1 interceptor and the call queue are common to all servers. Each Retrofit is
 * built on first use for its base address and kept in a map. Callers go through getInstance and
 * then one of the createApiService methods.
 */
package com.frame.project.network;

import com.frame.project.api.NetUrl;
import com.frame.project.network.okhttpinterceptor.RequestInterceptor1;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 服务创建，每个服务器地址一个 Retrofit，共用一个 OkHttpClient
 */
public class RetrofitFactory {
    /**
     * Seconds to open a connection; read and write each allow READ_TIMEOUT seconds.
     */
    private static final int CONNECT_TIMEOUT = 15;
    private static final int READ_TIMEOUT = 30;

    private static RetrofitFactory mRetrofitFactory;
    private final OkHttpClient mOkHttpClient;
    /**
     * Key is the base address; filled lazily by getRetrofit and never cleared.
     */
    private final Map<String, Retrofit> mRetrofits = new HashMap<>();

    private RetrofitFactory() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor1())
                .build();
    }

    /**
     * Synchronized so two threads asking at once cannot build two factories, each with its own
     * client.
     */
    public static synchronized RetrofitFactory getInstance() {
        if (mRetrofitFactory == null) {
            mRetrofitFactory = new RetrofitFactory();
        }
        return mRetrofitFactory;
    }

    /**
     * Synchronized because the map is a plain HashMap; the first call for an address builds it
     * with Gson conversion and RxJava call adapters, later calls return the cached instance.
     */
    private synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = mRetrofits.get(baseUrl);
        if (retrofit == null) {
            // Retrofit rejects a base address whose path does not end in "/", so each NetUrl
            // constant must keep its trailing slash.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(mOkHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            mRetrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * 商城与用户接口
     */
    public <T> T createApiService(Class<T> service) {
        // Each call builds a new service proxy; only the Retrofit behind it is shared.
        return getRetrofit(NetUrl.BASE_URL).create(service);
    }

    /**
     * 物业接口（报修、物业账单、停车储值等 stopfun/ 路径，在 java 服务上）
     */
    public <T> T createApiServiceProperty(Class<T> service) {
        return getRetrofit(NetUrl.BASE_URL_JAVA).create(service);
    }

    /**
     * 门禁接口
     */
    public <T> T createApiServiceOpenDoor(Class<T> service) {
        return getRetrofit(NetUrl.BASE_OPEN_URL).create(service);
    }

    /**
     * 停车接口
     */
    public <T> T createApiServiceParking(Class<T> service) {
        return getRetrofit(NetUrl.BASE_PARKING_OPEN_URL).create(service);
    }

    /**
     * 取消所有进行中和排队的请求（登录失效时）
     */
    public void cancelAll() {
        // Because the client is shared, this cancels calls to all four servers, not just one
        // service's.
        mOkHttpClient.dispatcher().cancelAll();
    }
}
