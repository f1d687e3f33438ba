/*
 * Declares the shop cart HTTP endpoints for Retrofit, each returning an RxJava Observable of the
 * response body wrapped in BaseResultEntity. Every method takes the session token as the token
 * query parameter, and paths are relative to the Retrofit base URL. Retrofit builds the
 * implementation, and a request is sent only when its Observable is subscribed.
 */
package com.frame.project.modules.shopcart.api;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.classify.model.CartFeeResult;
import com.frame.project.modules.classify.model.getCountResult;
import com.frame.project.modules.home.m.NewsImageListBean;
import com.frame.project.modules.shopcart.model.AddBuyBean;
import com.frame.project.modules.shopcart.model.AddBuyListRequest;
import com.frame.project.modules.shopcart.model.CartfeeRequest;
import com.frame.project.modules.shopcart.model.CommitOrderResult;
import com.frame.project.modules.shopcart.model.OrderPayResult;
import com.frame.project.modules.shopcart.model.ShopCartChangeDataListBean;
import com.frame.project.modules.shopcart.model.ShopCartResult;
import com.frame.project.modules.shopcart.model.ShopDetailBuyRequest;
import com.frame.project.modules.shopcart.model.ToPayRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ShopCartApi {
    @GET("api/cart")
    Observable<BaseResultEntity<ShopCartResult>> getshopcart(@Query("community_id") String cid, @Query("token") String token);
    /**
     * A GET that carries a cart entry key and a count as query parameters, with no body.
     */
    @GET("api/cart/num")
    Observable<BaseResultEntity<ShopCartResult>> getupdatashop(@Query("key") String key, @Query("num") int num, @Query("token") String token);

    @POST("api/cart/update")
    Observable<BaseResultEntity<ShopCartResult>> changechooseshop(@Body ShopCartChangeDataListBean changedata, @Query("token") String token);
    /**
     * Sends key and token as query parameters; the POST carries no body.
     */
    @POST("api/cart/delete")
    Observable<BaseResultEntity<ShopCartResult>> delShop(@Query("key") String key, @Query("token") String token);

    /**
     * The second argument, named toke, is sent as the type query parameter.
     */
    @POST("api/cart/preview")
    Observable<BaseResultEntity<CommitOrderResult>> commitOrder(@Query("coupon_id") String couponId, @Query("type") String toke, @Query("address_id") String aId, @Query("token") String token);

    @POST("api/cart/buy")
    Observable<BaseResultEntity<Object>> cartbuy(@Query("token") String token);

    /**
     * Shares the offers_select path with getChooseGiftsList; the two differ only in the body type
     * sent.
     */
    @POST("api/cart/offers_select")
    Observable<BaseResultEntity<ShopCartResult>> getChooseGifts(@Body AddBuyBean changedata, @Query("token") String token);
    @POST("api/cart/offers_use")
    Observable<BaseResultEntity<ShopCartResult>> useOffers(@Body AddBuyBean changedata, @Query("token") String token);

    @POST("api/cart/offers_select")
    Observable<BaseResultEntity<ShopCartResult>> getChooseGiftsList(@Body AddBuyListRequest changedata, @Query("token") String token);

    /**
     * Posts a ToPayRequest body; the response payload is an OrderPayResult.
     */
    @POST("api/cart/commit")
    Observable<BaseResultEntity<OrderPayResult>> payOrder(@Body ToPayRequest payRequest, @Query("token") String token);

    /**
     * 判断是否支付成功
     *
     * @param token  令牌
     */
    @POST("payment/notify/pay_query/")
    Observable<BaseResultEntity<Object>> checkPayIsSuncess(@Query("pay_no") String pay_no, @Query("flag") String flag, @Query("token") String token);


    /**
     * 立刻购买
     *
     * @param payRequest 参数
     * @param token      令牌
     */

    @POST("shop/now_buy")
    Observable<BaseResultEntity<NewsImageListBean>> shopDetailBuy(@Body ShopDetailBuyRequest payRequest, @Query("token") String token);
    /**
     * A POST with only the token and no body, returning a getCountResult.
     */
    @POST("shop/cart_count")
    Observable<BaseResultEntity<getCountResult>> getCount(@Query("token") String token);

    /**
     * Posts a CartfeeRequest body and receives a CartFeeResult.
     */
    @POST("shop/cart/fee")
    Observable<BaseResultEntity<CartFeeResult>> getcartfee(@Body CartfeeRequest payRequest, @Query("token") String token);
}
