/*
 * Declares the message-module HTTP endpoints as a Retrofit service. Each method returns an RxJava
 * Observable of a BaseResultEntity wrapper and sends the caller's token as a query parameter.
 * MessageApiClient creates the service and subscribes to these calls.
 */
package com.frame.project.modules.message.api;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.message.model.ManageMobileReuslt;
import com.frame.project.modules.message.model.MessageResult;
import com.frame.project.modules.shopcart.model.CommuniteResult;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

public interface MessageApi {


    /**
     * This and getUnitlist hit the same path; the only difference is that getUnitlist also sends
     * community_id.
     */
    @GET("cuobian/get_self_manager")
    Observable<BaseResultEntity<ArrayList<CommuniteResult>>> getCommunitylist(
            @Query("token") String token);

    @GET("cuobian/get_self_manager")
    Observable<BaseResultEntity<ArrayList<CommuniteResult>>> getUnitlist(
            @Query("community_id") String community_id,
            @Query("token") String token);


    @GET("shop/community_unit_mobile")
    Observable<BaseResultEntity<ManageMobileReuslt>> getUnitphone(
            @Query("community_id") String community_id,
            @Query("build") String build,
            @Query("token") String token);

    /**
     * The Java parameter type is sent under the query name status.
     */
    @GET("cuobian_mall/get_mall_message")
    Observable<BaseResultEntity<MessageResult>> getmessagelist(
            @Query("status") String type,
            @Query("page") int page,
            @Query("size") int size,
            @Query("token") String token
    );
    /**
     * Every argument goes in the query string, so this PUT carries no body.
     */
    @PUT("shop/update_status")
    Observable<BaseResultEntity<Object>> ReadMsg(
            @Query("advice_id") String advice_id,
            @Query("token") String token
    );
    @POST("shop/user_message/read")
    Observable<BaseResultEntity<Object>> ReadMsgDistribution(
            @Query("id") String advice_id,
            @Query("token") String token
    );


}
