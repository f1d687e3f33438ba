/*
 * Declares the two Retrofit GET endpoints for a user's favourited goods: a paged list fetched by
 * limit, offset and token, and removal of one goods id. Each returns an RxJava Observable of
 * BaseResultEntity.
 */
package com.frame.project.modules.myfavority.api;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.myfavority.model.MyFavoiiteResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MyFavoriteApi {
    /**
     * 收藏商品列表
     */
    @GET("shop/get_user_goods_list")
    Observable<BaseResultEntity<MyFavoiiteResult>> getfavoriteLite(@Query("limit") int limit, @Query("offset") int offset, @Query("token") String token);

    /**
     * 取消订阅用户商品
     */
    @GET("shop/unsubscribe_user_goods")
    Observable<BaseResultEntity<Object>> delFavorite(@Query("goodsId") int goodsId, @Query("token") String token);



}
