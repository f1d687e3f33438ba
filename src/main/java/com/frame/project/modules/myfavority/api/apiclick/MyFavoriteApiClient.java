/*
 * Wraps MyFavoriteApi so that callers pass only paging or a goods id, plus a Subscriber. Each call
 * builds the service from RetrofitFactory, adds the current user's token from UserInfoManager,
 * applies RxUtils.rxSchedulerHelper and subscribes.
 */
package com.frame.project.modules.myfavority.api.apiclick;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.myfavority.api.MyFavoriteApi;
import com.frame.project.modules.myfavority.model.MyFavoiiteResult;
import com.frame.project.network.RetrofitFactory;
import com.frame.project.network.RxUtils;

import rx.Subscriber;

public class MyFavoriteApiClient {

    /**
     * page is 1-based and becomes an offset of limit*(page-1). With limit 30, page 1 gives offset
     * 0 and page 3 gives offset 60.
     */
    public static void getfavoriteLite(int limit, int page, Subscriber<BaseResultEntity<MyFavoiiteResult>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(MyFavoriteApi.class)
                .getfavoriteLite(limit, limit * (page - 1), UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<MyFavoiiteResult>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Sends goodsId with the token read at call time; the response body is typed only as Object.
     */
    public static void delFavorite(int goodsId, Subscriber<BaseResultEntity<Object>> subscriber){
        RetrofitFactory.getInstance()
                .createApiService(MyFavoriteApi.class)
                .delFavorite(goodsId, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<Object>>rxSchedulerHelper())
                .subscribe(subscriber);

    }


}
