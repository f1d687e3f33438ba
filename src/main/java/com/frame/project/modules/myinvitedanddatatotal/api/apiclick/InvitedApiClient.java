/*
 * Wraps the two InvitedApi calls so that callers pass only paging or month arguments plus a
 * Subscriber. Each method builds the service through RetrofitFactory and adds the stored user's
 * token. It then applies RxUtils.rxSchedulerHelper to the Observable and subscribes the caller's
 * subscriber.
 */
package com.frame.project.modules.myinvitedanddatatotal.api.apiclick;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.myinvitedanddatatotal.api.InvitedApi;
import com.frame.project.modules.myinvitedanddatatotal.model.DataTotalResult;
import com.frame.project.modules.myinvitedanddatatotal.model.MyInvitedResult;
import com.frame.project.network.RetrofitFactory;
import com.frame.project.network.RxUtils;

import rx.Subscriber;

public class InvitedApiClient {
    public static void GetInvitedlist(int page, int size, Subscriber<BaseResultEntity<MyInvitedResult>> subscriber){
        // The token is read at call time, so each request carries whichever user is stored at that
        // moment.
        RetrofitFactory.getInstance().
                createApiService(InvitedApi.class)
                .getinvitedlist(page,size, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * month is passed through unchanged, with no checking here.
     */
    public static void getdataTotal(String month,Subscriber<BaseResultEntity<DataTotalResult>> subscriber){
        RetrofitFactory.getInstance().
                createApiService(InvitedApi.class)
                .getDataTotal(month, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
}
