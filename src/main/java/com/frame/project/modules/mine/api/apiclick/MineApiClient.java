/*
 * Sends each profile, sign-in, upload and invoice request defined in MineApi, reading the current
 * user's token from UserInfoManager at call time and adding it as the token query. Every method
 * builds the service from RetrofitFactory, applies RxUtils.rxSchedulerHelper to the observable and
 * subscribes the caller's Subscriber, which alone receives the result or error. No state is held
 * here, so calls are independent of each other. A user record must already be stored, because
 * .token is read from getUserInfo() directly.
 */
package com.frame.project.modules.mine.api.apiclick;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.base.model.UpLoadImgEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.m.LevelResult;
import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.mine.api.MineApi;
import com.frame.project.modules.mine.m.ChangePhoneRequest;
import com.frame.project.modules.mine.m.SexAndBirRequest;
import com.frame.project.modules.mine.m.SignResult;
import com.frame.project.modules.shopcart.model.BillRequest;
import com.frame.project.network.RetrofitFactory;
import com.frame.project.network.RxUtils;

import okhttp3.MultipartBody;

import rx.Subscriber;

/**
 * 功能：我的
 */

public class MineApiClient {
    /**
     * 上传照片
     *
     * @param file
     * @param subscriber
     */
    public static void uploadFiles(MultipartBody file, Subscriber<BaseResultEntity<UpLoadImgEntity>> subscriber) {
        // Uploads the multipart body exactly as given, so building its parts is left to the
        // caller; the uploaded image entity arrives in the subscriber.
        RetrofitFactory.getInstance()
                .createApiService(MineApi.class)
                .uploadImage(file, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<UpLoadImgEntity>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 修改头像
     *
     * @param subscriber
     */
    public static void commitAvatar(Subscriber<BaseResultEntity<Object>> subscriber, String imageurl) {
        // The argument order here is subscriber first, unlike the request-taking methods below.
        // Only head_img is sent to update_user_info.
        RetrofitFactory.getInstance()
                .createApiService(MineApi.class)
                .commitAvatar(imageurl, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<Object>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 修改姓名、昵称
     *
     * @param subscriber
     */
    public static void commitName(Subscriber<BaseResultEntity<Object>> subscriber, String name) {
        // Uses the same endpoint as commitAvatar but sends only the name query.
        RetrofitFactory.getInstance()
                .createApiService(MineApi.class)
                .commitName(name, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<Object>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 修改性别生日
     *
     * @param subscriber
     */
    public static void commitSex( SexAndBirRequest request,Subscriber<BaseResultEntity<Object>> subscriber) {
        // Also targets update_user_info, but birthday and sex travel in the request body rather
        // than as queries.
        RetrofitFactory.getInstance()
                .createApiService(MineApi.class)
                .commitsex(request, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<Object>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取用户信息
     *
     * @param subscriber
     */
    public static void getUserInfo(Subscriber<BaseResultEntity<LoginResult>> subscriber) {
        // The returned LoginResult goes only to the subscriber; nothing here writes it back into
        // UserInfoManager.
        RetrofitFactory.getInstance()
                .createApiService(MineApi.class)
                .getuserInfo(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<LoginResult>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 获取用户等级信息
     *
     * @param subscriber
     */
    public static void getUserLevel(Subscriber<BaseResultEntity<LevelResult>> subscriber) {
        // Level data comes from an api/ path rather than cuobian_mall/, with the same token query.
        RetrofitFactory.getInstance()
                .createApiService(MineApi.class)
                .getUserLevel(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<LevelResult>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 修改电话
     *
     * @param subscriber
     */
    public static void changephone(ChangePhoneRequest request, Subscriber<BaseResultEntity<Object>> subscriber) {
        // Sends the ChangePhoneRequest as the body, while the token still goes as a query
        // parameter.
        RetrofitFactory.getInstance()
                .createApiService(MineApi.class)
                .changePhone(request, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<Object>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 申请发票
     *
     * @param subscriber
     */
    public static void commitbill(BillRequest request, Subscriber<BaseResultEntity<Object>> subscriber) {
        // Posts to shop/invoice/add. commitPartbill sends the same BillRequest type to a parking
        // endpoint instead.
        RetrofitFactory.getInstance()
                .createApiService(MineApi.class)
                .commitBill(request, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<Object>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 停车申请发票
     *
     * @param subscriber
     */
    public static void commitPartbill(BillRequest request, Subscriber<BaseResultEntity<Object>> subscriber) {
        // This is the only method here that builds the service with createApiServiceProperty
        // instead of createApiService. Changes to createApiService therefore do not reach this
        // call.
        RetrofitFactory.getInstance()
                .createApiServiceProperty(MineApi.class)
                .commitPartbill(request, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<Object>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * 签到
     *
     * @param subscriber
     */
    public static void sign(Subscriber<BaseResultEntity<SignResult>> subscriber) {
        // A GET carrying only the token; the sign-in points come back in SignResult.
        RetrofitFactory.getInstance()
                .createApiService(MineApi.class)
                .sign(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<SignResult>>rxSchedulerHelper())
                .subscribe(subscriber);
    }
}
