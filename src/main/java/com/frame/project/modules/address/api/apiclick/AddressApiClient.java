/*
 * Static helpers that each build an AddressApi service from RetrofitFactory, call one endpoint,
 * apply RxUtils.rxSchedulerHelper() and subscribe the caller's Subscriber, so results arrive only
 * through that subscriber. Each call reads the token from UserInfoManager at call time, so
 * getUserInfo() must return a user before any helper runs.
 */
package com.frame.project.modules.address.api.apiclick;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.address.api.AddressApi;
import com.frame.project.modules.address.model.AddAddressRequest;
import com.frame.project.modules.address.model.AreaEntity;
import com.frame.project.modules.address.model.ArrdessListResult;
import com.frame.project.network.RetrofitFactory;
import com.frame.project.network.RxUtils;

import java.util.List;

import rx.Subscriber;

public class AddressApiClient {

    /**
     * Converts a page index to an offset: with pagesize 10 and page 2 the request asks for limit
     * 10 at offset 20, and page 0 gives offset 0.
     */
    public static void getaddressList(int pagesize, int page, Subscriber<BaseResultEntity<ArrdessListResult>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(AddressApi.class)
                .getaddresslist(pagesize, pagesize * page
                        , UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);

    }

    public static void getregion(int id, Subscriber<BaseResultEntity<List<AreaEntity>>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(AddressApi.class)
                .getregion(id
                        , UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);

    }

    /**
     * The id goes out as the id query value; the payload is typed Object, so only the fields of
     * BaseResultEntity itself are typed.
     */
    public static void delAddress(int id, Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(AddressApi.class)
                .delAddress(id, UserInfoManager.getInstance().getUserInfo().token).compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    public static void setFirst(int id, Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(AddressApi.class)
                .setFirst(id, UserInfoManager.getInstance().getUserInfo().token).compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * Add and update share the same request and response types and differ only in the endpoint
     * they post to.
     */
    public static void addAddresss(AddAddressRequest requset, Subscriber<BaseResultEntity<List<AreaEntity>>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(AddressApi.class)
                .addAddresss(requset, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    public static void updataAddresss(AddAddressRequest model, Subscriber<BaseResultEntity<List<AreaEntity>>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(AddressApi.class)
                .updataAddresss(model, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }


}
