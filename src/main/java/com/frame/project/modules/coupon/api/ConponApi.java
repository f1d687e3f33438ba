/*
 * Retrofit endpoints returning coupon results as RxJava Observables, each sending the user token
 * as a query parameter.
 */
package com.frame.project.modules.coupon.api;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.coupon.model.CouPonResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface  ConponApi {

    @GET("shop/get_user_coupon_list")
    Observable<BaseResultEntity<CouPonResult>>getconpon(@Query("token") String token);


    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than relative
     * to the base URL path.
     */
    @GET("/api/cart/use_coupon")
    Observable<BaseResultEntity<CouPonResult>>getorderconpon(@Query("type")String type,@Query("token") String token);
}
