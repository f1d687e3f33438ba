/*
 * Wraps each MyAccountApi endpoint in a static helper. Each helper gets the service from the
 * RetrofitFactory singleton, fills in the current user's token from UserInfoManager, applies
 * RxUtils.rxSchedulerHelper and subscribes the caller's Subscriber. Callers pass only the
 * Subscriber and the request arguments, and results come back through that Subscriber. Every
 * helper dereferences getUserInfo().token at call time, so user info has to be present before any
 * of them runs.
 */
package com.frame.project.modules.myaccount.api.apiclent;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.myaccount.api.MyAccountApi;
import com.frame.project.modules.myaccount.model.AddBankReuqest;
import com.frame.project.modules.myaccount.model.BankBean;
import com.frame.project.modules.myaccount.model.InterageListResult;
import com.frame.project.modules.myaccount.model.UserBankBean;
import com.frame.project.modules.myaccount.model.WalletListBean;
import com.frame.project.modules.myaccount.model.WithDrawListEntity;
import com.frame.project.modules.myaccount.model.WithDrawReuqest;
import com.frame.project.network.RetrofitFactory;
import com.frame.project.network.RxUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Holds no state; createApiService is called again on every invocation of every helper.
 */
public class MyAccountApiClient {
    /**
     * 银行列表
     */
    public static void getBankList(Subscriber<BaseResultEntity<List<BankBean>>> subscriber, String identityTime) {
        RetrofitFactory.getInstance().createApiService(MyAccountApi.class).getBankList(identityTime, UserInfoManager.getInstance().getUserInfo()
                .token).compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * 用户银行卡列表
     */
    public static void getUserBankList(Subscriber<BaseResultEntity<List<UserBankBean>>> subscriber, String identityTime) {
        RetrofitFactory.getInstance().createApiService(MyAccountApi.class).getuserBankList(identityTime, UserInfoManager.getInstance().getUserInfo()
                .token).compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * 我的钱包
     */
    public static void getWalletList(Subscriber<BaseResultEntity<WalletListBean>> subscriber, String identityTime, String des, int page, int size) {
        // The wallet log passes page and size straight through, with none of the offset conversion
        // used for the withdrawal log.
        RetrofitFactory.getInstance().createApiService(MyAccountApi.class).getWalletList(identityTime, UserInfoManager.getInstance().getUserInfo()
                .token, des, page, size).compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * Fetches one page of the points log; unlike the other GET helpers it sends no identityTime,
     * only token, type, page and size.
     */
    public static void getInterageList(Subscriber<BaseResultEntity<InterageListResult>> subscriber,
                                       String type, int page, int size) {
        RetrofitFactory.getInstance().createApiService(MyAccountApi.class).getinterageList(UserInfoManager.getInstance().getUserInfo()
                .token, type, page, size).compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * 提现列表，offset 由页码乘以每页条数得出
     */
    public static void getwithdrawtList(Subscriber<BaseResultEntity<ArrayList<WithDrawListEntity>>> subscriber, String identityTime, String des, int page, int limit) {
        // The page number becomes a row offset. Page 2 with limit 10 sends offset 20, and page 0
        // sends offset 0, so callers count pages from zero.
        RetrofitFactory.getInstance().createApiService(MyAccountApi.class).getwithDraw(identityTime, UserInfoManager.getInstance().getUserInfo()
                .token, des, page * limit, limit).compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * 添加银行卡
     */
    public static void addBank(AddBankReuqest reuqest, Subscriber<BaseResultEntity<Object>> subscriber) {
        // The payload of the result is typed only as Object, so the subscriber gets no card data
        // back from this call.
        RetrofitFactory.getInstance().createApiService(MyAccountApi.class).addBank(reuqest, UserInfoManager.getInstance().getUserInfo()
                .token).compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * 提现
     */
    public static void withdraw(WithDrawReuqest reuqest, Subscriber<BaseResultEntity<Object>> subscriber) {
        // Posts the withdrawal request; like addBank, its result payload is typed only as Object.
        RetrofitFactory.getInstance().createApiService(MyAccountApi.class).widthDraw(reuqest, UserInfoManager.getInstance().getUserInfo()
                .token).compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }
}
