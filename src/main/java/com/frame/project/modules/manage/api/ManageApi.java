/*
 * Retrofit declaration of the HTTP endpoints for community binding, face edits, bindable rooms,
 * fees, repair orders, property payments and coupons. Each Observable method sends the user's
 * token as a "token" query parameter and yields a BaseResultEntity wrapper, which ManageApiClient
 * subscribes to through a shared scheduler transformer. The base URL is not fixed here: the client
 * builds this same interface through different RetrofitFactory methods, so one declaration serves
 * several service setups. The last three methods instead post form fields p0 to p7 and return a
 * raw retrofit2.Call of ResponseBody, leaving execution, threading and parsing to the caller.
 */
package com.frame.project.modules.manage.api;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.manage.model.AddAuthentcationRequest;
import com.frame.project.modules.manage.model.AuthenticationResult;
import com.frame.project.modules.manage.model.CommentProryResult;
import com.frame.project.modules.manage.model.CommitDataResult;
import com.frame.project.modules.manage.model.CommitRepairRequest;
import com.frame.project.modules.manage.model.CouponReuslt;
import com.frame.project.modules.manage.model.EditFaceRequest;
import com.frame.project.modules.manage.model.PayRequest;
import com.frame.project.modules.manage.model.PerotryPayRequest;
import com.frame.project.modules.manage.model.PropertyListResult;
import com.frame.project.modules.manage.model.RepairListResult;
import com.frame.project.modules.manage.model.RepairTypeResult;
import com.frame.project.modules.manage.model.UserPropertyList;
import com.frame.project.modules.manage.view.FeeListResult;
import com.frame.project.modules.mine.m.RepairSendBean;
import com.frame.project.modules.shopcart.model.OrderPayResult;
import com.frame.project.modules.shopcart.model.WXBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

public interface ManageApi {
    /**
     * Sends only the token; the overload below hits the same path and adds a numeric type value,
     * so the two requests differ only in their query string.
     */
    @GET("shop/user_community_list")
    Observable<BaseResultEntity<List<AuthenticationResult>>> getAuthenication(@Query("token") String token);

    @GET("shop/user_community_list")
    Observable<BaseResultEntity<List<AuthenticationResult>>> getAuthenication(@Query("type") int type, @Query("token") String token);

    //此时PUT 为编辑
    @PUT("shop/user_face")
    Observable<BaseResultEntity<Object>> editFaceUrl(@Body EditFaceRequest request, @Query("token") String token);

    /**
     * Add and update share AddAuthentcationRequest as the body, serialized by the configured
     * converter, and both return an AuthenticationResult; only the path tells the server whether
     * to create or change the binding.
     */
    @POST("shop/user_community_add")
    Observable<BaseResultEntity<AuthenticationResult>> addCounmmity(@Body AddAuthentcationRequest request, @Query("token") String token);

    @POST("shop/user_community_update")
    Observable<BaseResultEntity<AuthenticationResult>> changeCounmmity(@Body AddAuthentcationRequest request, @Query("token") String token);

    //获取可以绑定的房产
    @GET("cuobian/user_community")
    Observable<BaseResultEntity<PropertyListResult>> getroom(@Query("token") String token);

    //删除绑定的地址
    @POST("shop/user_community_delete")
    Observable<BaseResultEntity<Object>> delCounmmity(@Query("type") String type, @Query("id") String id, @Query("token") String token);


    /**
     * Paged fee query where page and size pick the slice and status and resId filter it; Retrofit
     * drops a null resId from the query instead of sending an empty value.
     */
    @GET("stopfun/cuobian_mall/getFeeByStatus")
    Observable<BaseResultEntity<FeeListResult>> getFeeList(@Query("page") int page,
                                                                       @Query("size") int size,
                                                                       @Query("status") int status,
                                                                       @Query("resId") String resId,
                                                                       @Query("token") String token);

    /**
     * The accountId value is sent as given; the client wrapper feeds its "result" argument here
     * and builds this call through a different factory method than the other calls.
     */
    @GET("api/get_fee_detail")
    Observable<BaseResultEntity<UserPropertyList>> getFeeDetail(@Query("accountId") String accountId,
                                                                @Query("token") String token);

    //维修项目查询
    @GET("stopfun/cuobian_mall/get_feed_back_order_list")
    Observable<BaseResultEntity<RepairListResult>> getRepairList(@Query("ResID") String resID,
                                                                 @Query("CstID") String cstId,
                                                                 @Query("status") String status,
                                                                 @Query("year") String year,
                                                                 @Query("size") int size,
                                                                 @Query("page") int page,
                                                                 @Query("token") String token);

    //获取维修种类
    @GET("stopfun/cuobian_mall/get_service_typeList")
    Observable<BaseResultEntity<ArrayList<RepairTypeResult>>> getTypeList(@Query("OrgID") String orgId,
                                                                          @Query("token") String token);

    //预提交--报事报修资格验证
    /**
     * @param OrgId  园区ID
     */
    @GET("stopfun/cuobian_mall/repair_auth")
    Observable<BaseResultEntity<FeeListResult>> checkBaoShiBaoXiuCanSubmit(@Query("token") String token,@Query("OrgID") String OrgId);

    //删除维修单
    @GET("stopfun/cuobian_mall/cancel_feed_back_order")
    Observable<BaseResultEntity<Object>> delRepair(@Query("id") String id,
                                                   @Query("token") String token);

    //提交维修单------post
    @POST("stopfun/cuobian_mall/upload_feed_back_order")
    Observable<BaseResultEntity<RepairSendBean>> addRepair(@Body CommitRepairRequest request,
                                                           @Query("token") String token);

    /**
     * POST without a body: the order number and the token travel only in the query string, and the
     * response data is left untyped as Object.
     */
    @POST("send_sms_report")
    Observable<BaseResultEntity<Object>> sendMsg(@Query("order_sn") String order_sn,
                                                           @Query("token") String token);

    /**
     * Posts a CommentProryResult as the request body and returns CommitDataResult; payPropery
     * below posts the same body type to a different path and returns OrderPayResult instead.
     */
    @POST("shop/property/add_order")
    Observable<BaseResultEntity<CommitDataResult>> properyCommit(@Body CommentProryResult result,
                                                                   @Query("token") String token);

    /**
     * The three payment-channel calls share PerotryPayRequest as body; only this one has a typed
     * result, WXBean, while the next two leave the data as Object for the caller to interpret.
     */
    @POST("shop/property_weixin_pay_app")
    Observable<BaseResultEntity<WXBean>> properyWxpay(@Body PerotryPayRequest result,
                                                      @Query("token") String token);

    @POST("shop/property_upmp_app")
    Observable<BaseResultEntity<Object>> properyupay(@Body PerotryPayRequest result,
                                                     @Query("token") String token);

    @POST("shop/property_alipay_app")
    Observable<BaseResultEntity<Object>> properyAlipay(@Body PerotryPayRequest result,
                                                     @Query("token") String token);

    /**
     * Takes PayRequest rather than PerotryPayRequest and posts under payment/notify, apart from
     * the shop/ paths of the channel calls above.
     */
    @POST("payment/notify/testalipay")
    Observable<BaseResultEntity<Object>> properyAlipayTest(@Body PayRequest result,
                                                       @Query("token") String token);

    /**
     * A leading slash makes Retrofit resolve the path from the host root, discarding any path
     * segment in the base URL; the same holds for the next two endpoints.
     */
    @GET("/shop/get_send_coupon")
    Observable<BaseResultEntity<CouponReuslt>> getcoupon(@Query("token") String token);

    /**
     * The query key is spelled paymemt_id and is sent exactly so, whatever the Java parameter is
     * called; the token also rides in the query although the method is a POST with no body.
     */
    @POST("/cuobian_mall/property_coupon")
    Observable<BaseResultEntity<CouponReuslt>> getwalletdata(@Query("paymemt_id") String paymemt_id,@Query("token") String token);

    @POST("/shop/property/payment")
    Observable<BaseResultEntity<OrderPayResult>> payPropery(@Body CommentProryResult result,
                                                      @Query("token") String token);

    //===========================================调用webservice


    @FormUrlEncoded
    @POST("GetETSService")
    retrofit2.Call<ResponseBody> topay(
            @Field("strToken") String strToken,
            @Field("p0")String p0,
            @Field("p1")String p1,
            @Field("p2")String p2,
            @Field("p3")String p3,
            @Field("p4")String p4,
            @Field("p5")String p5,
            @Field("p6")String p6,
            @Field("p7")String p7);

    /**
     * Form-encoded POST whose p0 to p7 values become key=value pairs in the body; unlike topay it
     * carries no strToken field, and Retrofit leaves out any field whose value is null.
     */
    @FormUrlEncoded
    @POST("GetService")
    retrofit2.Call<ResponseBody> getRecommentList(@Field("p0") String p0,
                                                  @Field("p1") String p1,
                                                  @Field("p2") String p2,
                                                  @Field("p3") String p3,
                                                  @Field("p4") String p4,
                                                  @Field("p5") String p5,
                                                  @Field("p6") String p6,
                                                  @Field("p7") String p7
    );

    /**
     * Same path and same eight fields as getRecommentList, so the request on the wire differs only
     * by the values callers put into p0 to p7; the caller must execute or enqueue the Call and
     * close the ResponseBody.
     */
    @FormUrlEncoded
    @POST("GetService")
    retrofit2.Call<ResponseBody> getGetFeeList1(@Field("p0") String p0,
                                              @Field("p1") String p1,
                                              @Field("p2") String p2,
                                              @Field("p3") String p3,
                                              @Field("p4") String p4,
                                              @Field("p5") String p5,
                                              @Field("p6") String p6,
                                              @Field("p7") String p7
                                             );

}
