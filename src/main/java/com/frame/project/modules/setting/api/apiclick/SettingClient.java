/*
 * Static helpers that run SettingApi's authenticated calls. Each one builds the service from
 * RetrofitFactory and adds the current user's token, read from UserInfoManager at call time. It
 * then applies RxUtils.rxSchedulerHelper and subscribes the caller's Subscriber, which receives
 * the result or the error. getUserInfo() must return a user, since its token field is read
 * directly. Nothing is returned, so callers handle every outcome inside the Subscriber.
 */
package com.frame.project.modules.setting.api.apiclick;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.setting.api.SettingApi;
import com.frame.project.modules.setting.model.AboutUsEntity;
import com.frame.project.modules.setting.model.ChangePwdRequest;
import com.frame.project.modules.setting.model.FeebBackRequst;
import com.frame.project.modules.setting.model.ImgUploadRequst;
import com.frame.project.network.RetrofitFactory;
import com.frame.project.network.RxUtils;

import java.util.List;

import rx.Subscriber;

public class SettingClient {


    /**
     * 修改密码
     */
    public static void changePwd(ChangePwdRequest request,
                                     Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance().createApiService(SettingApi.class)
                .changePwd(request, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }


    /**
     * 提交意见反馈
     */
    public static void feedBack(FeebBackRequst request,
                            Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance().createApiService(SettingApi.class)
                .commitFeedBack(request, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取关于我们的连接
     */
    public static void getAboutUS(
            Subscriber<BaseResultEntity<AboutUsEntity>> subscriber) {
        RetrofitFactory.getInstance().createApiService(SettingApi.class).getAboutUs(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }


    /**
     * base64 提交图片地址
     */
    public static void upadtaImgBase64(ImgUploadRequst param,
                                       Subscriber<BaseResultEntity<List<String>>> subscriber) {
        // The subscriber gets the string list that SettingApi declares for this upload.
        RetrofitFactory.getInstance().createApiService(SettingApi.class).UpadtaImgBase64(param,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);


    }

}
