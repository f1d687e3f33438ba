/*
 * Static helpers that request coupon data for the logged-in user. Each one gets the ConponApi
 * service from RetrofitFactory, sends the current user's token, applies the RxUtils scheduler
 * transformer and subscribes the caller's subscriber, which then receives the result or the error.
 */
package com.frame.project.modules.coupon.api.apiclick;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.coupon.api.ConponApi;
import com.frame.project.modules.coupon.model.CouPonResult;
import com.frame.project.network.RetrofitFactory;
import com.frame.project.network.RxUtils;

import rx.Subscriber;

public class ConponClient {

    /**
     * Fetches the user's coupon groups. Stored user info must exist, since its token is read
     * without a null check.
     */
    public static void  getconpon(Subscriber<BaseResultEntity<CouPonResult>> subscriber){

        RetrofitFactory.getInstance()
                .createApiService(ConponApi.class)
                .getconpon(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<CouPonResult>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Same request pattern, but also sends the caller's ids string along with the token.
     */
    public static void  getorderconpon(String ids,Subscriber<BaseResultEntity<CouPonResult>> subscriber){

        RetrofitFactory.getInstance()
                .createApiService(ConponApi.class)
                .getorderconpon(ids,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<CouPonResult>>rxSchedulerHelper())
                .subscribe(subscriber);
    }
}
