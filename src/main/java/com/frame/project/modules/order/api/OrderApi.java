/*
 * Declares, as a Retrofit service interface, the HTTP endpoints the order module calls for order
 * lists, order details, shipping logs, comments, after-sale requests, invoice histories, order
 * status changes and payment requests. Each method maps to one relative path. Retrofit builds the
 * request from the annotations and returns an RxJava 1 Observable that emits the parsed
 * BaseResultEntity wrapper around the typed payload. Parameters marked @Query are appended to the
 * URL, including on the POST endpoints, while @Body objects are serialized as the request body by
 * the converter the Retrofit instance was built with. Every endpoint takes the user token as a
 * query value.
 */
package com.frame.project.modules.order.api;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.mine.m.BillHistoryBean;
import com.frame.project.modules.order.model.AfterSaleAppltArray;
import com.frame.project.modules.order.model.AfterSaleListResult;
import com.frame.project.modules.order.model.CommentRepairRequest;
import com.frame.project.modules.order.model.CommentRequest;
import com.frame.project.modules.order.model.OrderDetailResult;
import com.frame.project.modules.order.model.OrderListbean;
import com.frame.project.modules.order.model.ReBuyBean;
import com.frame.project.modules.order.model.ShippingResult;
import com.frame.project.modules.order.model.SureReceiveBean;
import com.frame.project.modules.shopcart.model.NewPayWiXinPayBean;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit implements this at runtime, so only the annotation strings reach the server and the
 * Java parameter names do not. For example, getBillOrderList's page argument goes out as offset,
 * and getBillPartHistory's goes out as pageIndex. Paging names differ by endpoint (page/size,
 * offset/size/limit, pageIndex/pageSize), so callers must supply values in the unit each path
 * expects. Nothing is sent until the returned Observable is subscribed. Endpoints typed with
 * Object as payload leave the response data untyped, so callers get whatever structure the
 * converter produces for it.
 */
public interface OrderApi {
    /**
     * 获取订单列表
     * @param status 订单状态
     * @param is_comment
     * @param refund_status
     * @param page
     * @param size
     * @param order_id
     * @param token
     * @return
     */
    @GET("shop/get_user_order_list")
    Observable<BaseResultEntity<ArrayList<OrderListbean>>> getOrderList(@Query("status") String status,
                                                                        @Query("is_comment") String is_comment,
                                                                        @Query("refund_status") String refund_status,
                                                                        @Query("page") int page, @Query("size") int size,
                                                                        @Query("order_id") String order_id,
                                                                        @Query("token") String token);

    /**
     * 获取可发票订单列表
     * @param page
     * @param size
     * @param token
     * @return
     */
    @GET("shop/invoice/orders")
    Observable<BaseResultEntity<ArrayList<OrderListbean>>> getBillOrderList(@Query("offset") int page, @Query("size") int size,
                                                                       @Query("token") String token);
    /**
     * 获取可发票的订单中历史发票信息
     * @param page
     * @param size
     * @param limit
     * @param token
     * @return
     */
    @GET("shop/invoice/list")
    Observable<BaseResultEntity<ArrayList<BillHistoryBean>>> getBillOrderHistory(@Query("offset") int page, @Query("size") int size,@Query("limit") int limit,
                                                                            @Query("token") String token);
    /**
     * 获取可发票的停车历史发票信息
     * @param page
     * @param size
     * @param token
     * @return
     */
    @GET("stopfun/cuobian_mall/queryParkInvoiceList")
    Observable<BaseResultEntity<ArrayList<BillHistoryBean>>> getBillPartHistory(@Query("pageIndex") int page, @Query("pageSize") int size,
                                                                                @Query("token") String token);
    /**
     * 获取可发票的物业历史发票信息
     * @param page
     * @param size
     * @param token
     * @return
     */
    @GET("shop/property/invoice")
    Observable<BaseResultEntity<ArrayList<BillHistoryBean>>> getProteryBillOrderHistory(@Query("offset") int page, @Query("size") int size,
                                                                                        @Query("token") String token);


    /**
     * 修改配送订单状态
     * @return
     */
    @POST("cuobian/distribution_order_change")
    Observable<BaseResultEntity<ArrayList<Object>>> changeOrder(@Query("id") int id, @Query("status") String status,
                                                                 @Query("token") String token);

    /**
     * 获取可以售后订单列表
     * @param token
     * @return
     */
    @GET("api/goods_refund/apple_list")
    Observable<BaseResultEntity<ArrayList<OrderListbean>>> getAfterSaleOrderList(@Query("status") String status,
                                                                                 @Query("is_comment") String is_comment,
                                                                                 @Query("refund_status") String refund_status,
                                                                                 @Query("page") int page,
                                                                                 @Query("size") int size,
                                                                                 @Query("order_id") String order_id,
                                                                                 @Query("token") String token);

    /**
     * 获取预售订单列表
     * @param status 预售状态
     * @param refund_status
     * @param page
     * @param size
     * @param token
     * @return
     */
    @GET("api/presell_order")
    Observable<BaseResultEntity<ArrayList<OrderListbean>>> getOrderFetureList(@Query("status") String status,
                                                                              @Query("refund_status") String refund_status,
                                                                              @Query("page") int page,
                                                                              @Query("size") int size,
                                                                              @Query("token") String token);

    /**
     * 获取订单详情
     * @param id
     * @param token
     * @return
     */
    @GET("shop/get_user_order_detail")
    Observable<BaseResultEntity<OrderDetailResult>> getrDerdetail(@Query("order_id") int id,
                                                                  @Query("token") String token);

    /**
     * 获取预售订单详情
     * @param id
     * @param token
     * @return
     */
    @GET("api/shop_order_presell_detail")
    Observable<BaseResultEntity<OrderDetailResult>> getFetureDerdetail(@Query("order_id") int id,
                                                                  @Query("token") String token);

    /**
     * 物流信息查询接口
     */
    @GET("shop/get_user_order_shippinglog")
    Observable<BaseResultEntity<ShippingResult>> getFeeList(@Query("order_id") String order_id,
                                                            @Query("token") String token);

    /**
     * 订单评价
     */
    @POST("shop/update_user_order_comment")
    Observable<BaseResultEntity<Object>> commitComment(@Body CommentRequest StatusRequest,
                                                       @Query("token") String token);
    /**
     * 维修评价
     */
    @POST("stopfun/cuobian_mall/evaluate_feed_back_order")
    Observable<BaseResultEntity<Object>> commitRepiarComment(@Body CommentRepairRequest StatusRequest,
                                                       @Query("token") String token);


    /**
     * 获取用户退售后列表
     */
    @GET("api/goods_refund/user_refund_list")
    Observable<BaseResultEntity<AfterSaleListResult>> afterSale(@Query("offset") int offset,
                                                                @Query("limit") int limit,
                                                                @Query("page") int page,
                                                                @Query("size") int size,
                                                                @Query("token") String token);
    /**
     * 提交售后申请
     */
    @POST("api/goods_refund/user_goods_refund")
    Observable<BaseResultEntity<Object>> commitAfterSale(@Body AfterSaleAppltArray applySaleArray,
                                                         @Query("token") String token);

    /**
     * 删除售后订单
     */
    @POST("api/goods_refund/user_refund_delete")
    Observable<BaseResultEntity<Object>> delAfterSale(@Query("id") String id,
                                                      @Query("token") String token);


    /**
     * 订单取消
     */
    @POST("shop/user_order_cancel")
    Observable<BaseResultEntity<Object>> orderCanel(@Query("order_id") String order_id,
                                                    @Query("token") String token);

    /**
     * 确认收货
     */
    @POST("shop/user_order_confirm")
    Observable<BaseResultEntity<SureReceiveBean>> receiveSure(@Query("order_id") String order_id,
                                                             @Query("token") String token);

    /***
     * 再次购买
     */
    @POST("api/shop_once_buy")
    Observable<BaseResultEntity<ReBuyBean>> reorder(@Query("order_sn") String order_sn,
                                                    @Query("token") String token);

    /**
     * 支付宝支付
     * @param id
     * @param token
     * @return
     */
    @POST("shop/order_alipay_app")
    Observable<BaseResultEntity<Object>> alipay(@Query("id") String id,
                                                  @Query("token") String token);

    /**
     * 银联支付
     * @param id
     * @return
     */
    @POST("shop/order_upmp_app")
    Observable<BaseResultEntity<Object>> upay(@Query("id") String id,
                                              @Query("token") String token);


    /**
     *微信支付
     */
    @POST("shop/order_weixin_app")
    Observable<BaseResultEntity<NewPayWiXinPayBean>> wxpay(@Query("id") String id,
                                                           @Query("token") String token);
}
