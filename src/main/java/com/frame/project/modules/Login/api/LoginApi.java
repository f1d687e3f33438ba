/*
 * Retrofit service declaring the login, registration, verification-code and community lookup
 * endpoints, with paths relative to the client's base URL. Each method returns an Observable that
 * emits the server's BaseResultEntity envelope, whose payload type differs per endpoint. @Body
 * objects are serialized as the request body, and @Query values become URL query parameters.
 */
package com.frame.project.modules.Login.api;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.m.CodeResult;
import com.frame.project.modules.Login.m.CommunityAddressBean;
import com.frame.project.modules.Login.m.CommunityAddressResult;
import com.frame.project.modules.Login.m.FindPwdRequest;
import com.frame.project.modules.Login.m.HouseAddressResult;
import com.frame.project.modules.Login.m.LoginCodeRequest;
import com.frame.project.modules.Login.m.LoginRequest;
import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.Login.m.UnLoginRequest;
import com.frame.project.modules.myaccount.model.ReginestRequest;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 *  网络数据请求统一路口
 */
public interface LoginApi {
    @POST("cuobian_mall/login")
    Observable<BaseResultEntity<LoginResult>> login(@Body LoginRequest data);

    @POST("cuobian_mall/union_login")
    Observable<BaseResultEntity<LoginResult>> union_login(@Body UnLoginRequest data);

    /**
     * A POST that carries only the mobile query parameter and no body.
     */
    @POST("cuobian_mall/is_user")
    Observable<BaseResultEntity<LoginResult>> is_user(@Query("mobile") String mobile);

    @POST("cuobian/mobile_binding")
    Observable<BaseResultEntity<LoginResult>> mobile_binding(@Body UnLoginRequest data);

    @POST("cuobian_mall/verification_code_login")
    Observable<BaseResultEntity<LoginResult>> loginincode(@Body LoginCodeRequest data);

    @POST("cuobian_mall/find_password")
    Observable<BaseResultEntity<Object>> findPwd(@Body FindPwdRequest data);

    /**
     * Along with type and mobile, the caller supplies time and sign, which are sent as given.
     */
    @GET("cuobian/get_code")
    Observable<BaseResultEntity<CodeResult>> getcode(@Query("type") int type, @Query("mobile") String mobile, @Query("time") String time, @Query("sign") String sign);


    /**
     * LoginApiClient fills in the token from the stored user info.
     */
    @GET("cuobian_mall/verifyode_check")
    Observable<BaseResultEntity<Object>> checkcode(@Query("verificationCode") String verificationCode, @Query("type") int type, @Query("mobile") String mobile, @Query("token") String token);

    /**
     * Both overloads hit the same path. This one also sends the xmap and ymap coordinates, while
     * the overload below leaves them out of the query entirely.
     */
    @GET("cuobian_mall/get_community_list")
    Observable<BaseResultEntity<ArrayList<CommunityAddressBean>>> getcoumitylist(@Query("page") int page, @Query("size") int size, @Query("type") int type, @Query("keyword") String keyword, @Query("xmap") float xmap, @Query("ymap") float ymap);

    @GET("cuobian_mall/get_community_list")
    Observable<BaseResultEntity<ArrayList<CommunityAddressBean>>> getcoumitylist(@Query("page") int page, @Query("size") int size, @Query("type") int type, @Query("keyword") String keyword);

    /**
     * Like the pair above, these two overloads differ only in whether xmap and ymap are sent.
     */
    @GET("cuobian_mall/get_new_community_list")
    Observable<BaseResultEntity<ArrayList<CommunityAddressBean>>> getAuthentcoumitylist(@Query("parent_id") String parent_id, @Query("list_type") int list_type, @Query("keyword") String keyword, @Query("xmap") float xmap, @Query("ymap") float ymap);

    @GET("cuobian_mall/get_new_community_list")
    Observable<BaseResultEntity<ArrayList<CommunityAddressBean>>> getAuthentcoumitylist(@Query("parent_id") String parent_id, @Query("list_type") int list_type, @Query("keyword") String keyword);

    /**
     * offset and limit page through the building list; LoginApiClient computes offset from a page
     * index.
     */
    @GET("cuobian_mall/get_community_build_list")
    Observable<BaseResultEntity<CommunityAddressResult>> getben(@Query("community_id") int community_id, @Query("offset") int offset, @Query("limit") int limit, @Query("keyword") String keyword);

    /**
     * Rooms are filtered by build_id and community_id and paged the same way as buildings.
     */
    @GET("cuobian_mall/get_community_room_list")
    Observable<BaseResultEntity<HouseAddressResult>> gethouse(@Query("build_id") String build_id, @Query("community_id") int community_id, @Query("offset") int offset, @Query("limit") int limit, @Query("keyword") String keyword);

    @POST("cuobian_mall/register")
    Observable<BaseResultEntity<LoginResult>> reginest(@Body ReginestRequest reginestRequest);


}
