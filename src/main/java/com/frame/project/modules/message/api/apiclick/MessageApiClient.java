/*
 * Wraps each MessageApi call in a static method that builds the Retrofit service from
 * RetrofitFactory, adds the logged-in user's token from UserInfoManager, applies
 * RxUtils.rxSchedulerHelper and subscribes the caller's Subscriber. Results and errors go only to
 * that Subscriber; nothing is returned or stored here. Each call reads getUserInfo().token
 * directly, so user info must be present before any method runs.
 */
package com.frame.project.modules.message.api.apiclick;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.message.api.MessageApi;
import com.frame.project.modules.message.model.ManageMobileReuslt;
import com.frame.project.modules.message.model.MessageRequest;
import com.frame.project.modules.message.model.MessageResult;
import com.frame.project.modules.shopcart.model.CommuniteResult;
import com.frame.project.network.RetrofitFactory;
import com.frame.project.network.RxUtils;

import java.util.ArrayList;

import rx.Subscriber;

public class MessageApiClient {


    /**
     * Copies the three request fields into the query unchanged; for example page 2 and size 10
     * become page=2 and size=10, sent alongside status and the token.
     */
    public static void GetMessagelist(MessageRequest request, Subscriber<BaseResultEntity<MessageResult>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(MessageApi.class)
                .getmessagelist(request.status,request.page,request.size,
                        UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }


    /**
     * Needs no argument beyond the token, which the server receives as the only query parameter.
     */
    public static void getCommunitylist(Subscriber<BaseResultEntity<ArrayList<CommuniteResult>>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(MessageApi.class)
                .getCommunitylist(
                        UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    public static void getUnitlist(String community_id,Subscriber<BaseResultEntity<ArrayList<CommuniteResult>>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(MessageApi.class)
                .getUnitlist(
                        community_id,
                        UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }


    /**
     * Sends community_id and build as given, plus the token, and expects a single mobile field
     * back.
     */
    public static void getUnitphone(String community_id,String build,Subscriber<BaseResultEntity<ManageMobileReuslt>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(MessageApi.class)
                .getUnitphone(
                        community_id,build,
                        UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }     

    /**
     * Marks one message read through a PUT keyed by advice_id.
     */
    public static void ReadMsg(String advice_id,Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(MessageApi.class)
                .ReadMsg(
                        advice_id,
                        UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Same shape as ReadMsg, but posts to another path and sends the id under the query name id.
     */
    public static void ReadMsgDistribution(String advice_id,Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(MessageApi.class)
                .ReadMsgDistribution(
                        advice_id,
                        UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }















}
