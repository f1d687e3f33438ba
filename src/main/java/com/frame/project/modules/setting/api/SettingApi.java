/*
 * Retrofit interface for the setting module's server calls, all under the cuobian_mall path. Each
 * method returns an RxJava Observable of BaseResultEntity wrapping its payload, and no request is
 * sent until something subscribes. Every call except login passes the user's token as a token
 * query parameter. The POST calls send their request object as the body.
 */
package com.frame.project.modules.setting.api;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.m.LoginRequest;
import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.setting.model.AboutUsEntity;
import com.frame.project.modules.setting.model.ChangePwdRequest;
import com.frame.project.modules.setting.model.FeebBackRequst;
import com.frame.project.modules.setting.model.ImgUploadRequst;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface SettingApi {
    /**
     * 登录
     */
    @POST("cuobian_mall/login")
    Observable<BaseResultEntity<LoginResult>> login(@Body LoginRequest param);

    /**
     * 修改密碼
     */
    @POST("cuobian_mall/change_password")
    Observable<BaseResultEntity<Object>> changePwd(@Body ChangePwdRequest request, @Query("token") String token);

    /**
     * 提交意见反馈
     */
    @POST("cuobian_mall/feedback")
    Observable<BaseResultEntity<Object>> commitFeedBack(@Body FeebBackRequst request, @Query("token") String token);


    /**
     * 获取关于我们的连接
     */
    @GET("cuobian_mall/about")
    Observable<BaseResultEntity<AboutUsEntity>> getAboutUs(@Query("token") String token);


    /**
     * base64图片上传
     */
    @POST("cuobian_mall/up_img_base")
    Observable<BaseResultEntity<List<String>>> UpadtaImgBase64(
            @Body ImgUploadRequst param, @Query("token") String token);


}
