package com.frame.project.modules.mine.api;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.base.model.UpLoadImgEntity;
import com.frame.project.modules.Login.m.LevelResult;
import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.mine.m.ChangePhoneRequest;
import com.frame.project.modules.mine.m.SexAndBirRequest;
import com.frame.project.modules.mine.m.SignResult;
import com.frame.project.modules.shopcart.model.BillRequest;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 功能：我的
 */

public interface MineApi {
    /**
     * 上传照片
     *
     * @param file
     * @param token
     * @return
     */
    @POST("attachment/upload")
    Observable<BaseResultEntity<UpLoadImgEntity>> uploadImage(@Body MultipartBody file, @Query("token") String token);

    /**
     * 签到
     *
     * @return
     */
    @GET("cuobian_mall/get_signin")
    Observable<BaseResultEntity<SignResult>> sign(@Query("token") String token);

    /**
     * 修改头像
     *
     * @param imageurl
     * @param token
     * @return
     */
    @POST("cuobian_mall/update_user_info")
    Observable<BaseResultEntity<Object>> commitAvatar(@Query("head_img") String imageurl, @Query("token") String token);

    /**
     * 修改姓名、昵称
     *
     * @param name
     * @param token
     * @return
     */
    @POST("cuobian_mall/update_user_info")
    Observable<BaseResultEntity<Object>> commitName(@Query("name") String name, @Query("token") String token);
    /**
     * 修改生日、性别
     *
     * @param token
     * @return
     */
    @POST("cuobian_mall/update_user_info")
    Observable<BaseResultEntity<Object>> commitsex(@Body SexAndBirRequest request,@Query("token") String token);

    /**
     * 获取用户信息
     *
     * @return
     */
    @GET("cuobian_mall/get_userinfo")
    Observable<BaseResultEntity<LoginResult>> getuserInfo(@Query("token") String token);

    /**
     * 获取用户等级信息
     *
     * @return
     */
    @GET("api/get_level")
    Observable<BaseResultEntity<LevelResult>> getUserLevel(@Query("token") String token);

    /**
     * 更新手机号码
     *
     * @param request
     * @param token
     * @return
     */
    @POST("cuobian_mall/change_mobile")
    Observable<BaseResultEntity<Object>> changePhone(@Body ChangePhoneRequest request, @Query("token") String token);

    /**
     * 申请发票
     *
     * @param request
     * @param token
     * @return
     */
    @POST("shop/invoice/add")
    Observable<BaseResultEntity<Object>> commitBill(@Body BillRequest request, @Query("token") String token);

    /**
     * 申请停车发票
     *
     * @param request
     * @param token
     * @return
     */
    @POST("stopfun/cuobian_mall/openParkInvoice")
    Observable<BaseResultEntity<Object>> commitPartbill(@Body BillRequest request, @Query("token") String token);
}
