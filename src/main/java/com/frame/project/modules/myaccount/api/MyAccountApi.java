/*
 * Declares the Retrofit endpoints for the account module. They cover withdrawing, listing
 * withdrawals, adding a bank card, listing available banks and the user's own cards, and paging
 * the wallet and points logs. Each method returns an rx Observable of a BaseResultEntity that
 * wraps the typed payload, so a request goes out only when something subscribes. Every call
 * carries the login token as a query parameter, and the two POST calls send their request object
 * as the body.
 */
package com.frame.project.modules.myaccount.api;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.myaccount.model.AddBankReuqest;
import com.frame.project.modules.myaccount.model.BankBean;
import com.frame.project.modules.myaccount.model.InterageListResult;
import com.frame.project.modules.myaccount.model.UserBankBean;
import com.frame.project.modules.myaccount.model.WalletListBean;
import com.frame.project.modules.myaccount.model.WithDrawListEntity;
import com.frame.project.modules.myaccount.model.WithDrawReuqest;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paging differs per endpoint: the withdrawal log takes offset and limit, while the wallet and
 * points logs take page and size. identityTime, des and type are sent exactly as the caller passes
 * them.
 */
public interface MyAccountApi {
    /**
     * 提现
     */
    @POST("shop/user_witndraw_add")
    Observable<BaseResultEntity<Object>> widthDraw(@Body WithDrawReuqest reuqest, @Query("token") String token);

    /**
     * 获取提现列表
     */
    @GET("cuobian/withdraw_log")
    Observable<BaseResultEntity<ArrayList<WithDrawListEntity>>> getwithDraw(@Query("identityTime") String identityTime,
                                                                            @Query("token") String token, @Query("des") String des, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 添加银行卡
     */
    @POST("shop/user_bank_add")
    Observable<BaseResultEntity<Object>> addBank(@Body AddBankReuqest reuqest, @Query("token") String token);

    /**
     * 获取银行卡列表
     */
    @GET("shop/get_bank_list")
    Observable<BaseResultEntity<List<BankBean>>> getBankList(@Query("identityTime") String identityTime, @Query("token") String token);

    /**
     * 用户银行卡列表
     */
    @GET("shop/user_bank_list")
    Observable<BaseResultEntity<List<UserBankBean>>> getuserBankList(@Query("identityTime") String identityTime, @Query("token") String token);

    /**
     * 我的钱包
     */
    @GET("cuobian_mall/get_user_money_log")
    Observable<BaseResultEntity<WalletListBean>> getWalletList(@Query("identityTime") String identityTime, @Query("token") String token
            , @Query("des") String des, @Query("page") int page, @Query("size") int size);

    /**
     * 积分
     */
    @GET("cuobian_mall/get_user_point_log")
    Observable<BaseResultEntity<InterageListResult>> getinterageList(@Query("token") String token
            , @Query("type") String type, @Query("page") int page, @Query("size") int size);
}
