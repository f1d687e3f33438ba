package com.frame.project.modules.happypart.api;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.happypart.model.CarDefaultResult;
import com.frame.project.modules.happypart.model.CarManageBean;
import com.frame.project.modules.happypart.model.CheckPartReuslt;
import com.frame.project.modules.happypart.model.CommitPartRequest;
import com.frame.project.modules.happypart.model.IsOpenInvoiceBean;
import com.frame.project.modules.happypart.model.MonthBindParkingBean;
import com.frame.project.modules.happypart.model.MonthCardOrder;
import com.frame.project.modules.happypart.model.MonthPayRecordBean;
import com.frame.project.modules.happypart.model.MonthRequest;
import com.frame.project.modules.happypart.model.MonthTipBean;
import com.frame.project.modules.happypart.model.ParkingBean;
import com.frame.project.modules.happypart.model.PartDetailReuslt;
import com.frame.project.modules.happypart.model.PartStoreReuslt;
import com.frame.project.modules.happypart.model.PatrBillBean;
import com.frame.project.modules.happypart.model.PayRecordBean;
import com.frame.project.modules.happypart.model.SortCarBean;
import com.frame.project.modules.happypart.model.SortPartRequest;
import com.frame.project.modules.happypart.model.sortCartResult;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Description 停车管理接口
 */

public interface PartApi {

    //    1 月卡车辆接口
    @GET("api/car_park/car_month_pay")
    Observable<BaseResultEntity<ArrayList<MonthBindParkingBean>>> getMonteherCarlistCar(@Query("token") String token, @Query("open_token") String open_token);

    //    2 月卡停车预缴记录
    @GET("api/car_park/get_monthly_list")
    Observable<BaseResultEntity<ArrayList<MonthPayRecordBean>>> getMonthList(@Query("car_no") String car_no
            , @Query("page") int page
            , @Query("size") int size
            , @Query("token") String token, @Query("open_token") String open_token);

    //    7月卡车辆小区接口
    @GET("api/car_park/car_month_tip")
    Observable<BaseResultEntity<ArrayList<MonthTipBean>>> getMonthTipList(@Query("car_no") String car_no, @Query("token") String token, @Query("open_token") String open_token);

    // 9添加月卡续费
    @POST("api/car_park/create_by_monthly")
    Observable<BaseResultEntity<MonthCardOrder>> commitMonthPart(
            @Body CommitPartRequest request
            , @Query("token") String token, @Query("open_token") String open_token);

    // 8储值
    @POST("stopfun/new/createByPrepaid")
    Observable<BaseResultEntity<sortCartResult>> commitStorePart(
            @Query("carNo") String carNo
            , @Query("parkId") String parkId
            , @Query("rechargeAmount") String rechargeAmount
            , @Query("rechargeType") int rechargeType
            , @Query("token") String token);

    // 2根据车牌号及小区ID查询储值金额信
    @GET("stopfun/new/getPrepaidCarInfo")
    Observable<BaseResultEntity<CheckPartReuslt>> chenkStoreCar(
            @Query("carNo") String carNo
            , @Query("parkId") String parkId
            , @Query("token") String token);


    // 1根据车牌号获取 储值信息
    @GET("stopfun/new/getPrepaidCarInfo")
    Observable<BaseResultEntity<CheckPartReuslt>> getStoreCar(@Query("carNo") String carNo
            , @Query("token") String token);

    // 2储值交易记录
    @GET("stopfun/new/getPrepaidList")
    Observable<BaseResultEntity<PartStoreReuslt>> getPrepaidList(@Query("carNo") String carNo
            , @Query("pageIndex") int pageIndex
            , @Query("pageSize") int pageSize
            , @Query("status") int status
            , @Query("token") String token);

    //1 車辆管理列表
    @GET("api/car_park/car_no_list")
    Observable<BaseResultEntity<ArrayList<CarManageBean>>> GetCarList(@Query("token") String token, @Query("open_token") String open_token);

    //2 删除车牌
    @DELETE("api/car_park/car_no_del")
    Observable<BaseResultEntity<Object>> delCar(@Query("car_no") String car_no, @Query("token") String token, @Query("open_token") String open_token);

    //3 设置默认泊车
    @PUT("api/car_park/car_set_default")
    Observable<BaseResultEntity<Object>> setDefault(@Query("car_no") String car_no, @Query("token") String token, @Query("open_token") String open_token);

    //4 添加车辆
    @POST("api/car_park/car_no_add")
    Observable<BaseResultEntity<Object>> saveCarNo(@Query("car_no") String car_no, @Query("token") String token, @Query("open_token") String open_token);


    // 5查询停车信息
    @GET("stopfun/cuobian_mall/getParkInvoiceInfo")
    Observable<BaseResultEntity<PartDetailReuslt>> getPartBillInfo(
            @Query("order_no") String order_no1
            , @Query("orderNo") String order_no2
            , @Query("token") String token);

    // 5可开停车发票订单列表
    @GET("stopfun/cuobian_mall/getOpenParkInvoiceList")
    Observable<BaseResultEntity<ArrayList<PatrBillBean>>> getPartBillList(
            @Query("carNo") String carNo
            , @Query("pageIndex") int pageIndex
            , @Query("pageSize") int pageSize
            , @Query("orderType") int orderType
            , @Query("order_no") String order_no
            , @Query("token") String token);

    //获取默认车牌
    @GET("api/car_park/car_no")
    Observable<BaseResultEntity<CarDefaultResult>> getDefaultCar(@Query("token") String token, @Query("open_token") String open_token);

    //    12 临停车辆信息
    @POST("api/car_park/add_temp_order")
    Observable<BaseResultEntity<SortCarBean>> sortPart(
            @Query("car_no") String car_no
            , @Query("park_id") String park_id
            , @Query("token") String token
            , @Query("open_token") String open_token);

    //    13临停预缴记录
    @GET("api/car_park/get_temp_list")
    Observable<BaseResultEntity<ArrayList<PayRecordBean>>> getTempList(@Query("car_no") String car_no
            , @Query("page") int page
            , @Query("size") int size
            , @Query("token") String token, @Query("open_token") String open_token);


    //    14临停车辆小区接口
    @GET("api/car_park/park_list")
    Observable<BaseResultEntity<ArrayList<ParkingBean>>> getPartList(@Query("page") int page
            , @Query("size") int size
            , @Query("token") String token, @Query("open_token") String open_token);


    //=======支付宝系列
    //支付宝月卡
    @POST("shop/park_month_alipay_app")
    Observable<BaseResultEntity<Object>> monthPartAlipay(
            @Body MonthRequest request
            , @Query("token") String token);

    //支付宝临停
    @POST("shop/park_alipay_app")
    Observable<BaseResultEntity<Object>> sortPartAlipay(
            @Body SortPartRequest request
            , @Query("token") String token);

    //=====银联系列
    //银联月卡
    @POST("shop/park_month_upmp_app")
    Observable<BaseResultEntity<Object>> monthPartUpay(
            @Query("duration") String duration
            , @Query("parkId") String parkId
            , @Query("car_no") String car_no
            , @Query("des") String des
            , @Query("orderType") int orderType
            , @Query("money") String money
            , @Query("out_trade_no") String out_trade_no
            , @Query("token") String token);

    //银联临时
    @POST("shop/park_upmp_app")
    Observable<BaseResultEntity<Object>> sortPartupay(
            @Query("car_no") String car_no
            , @Query("des") String des
            , @Query("orderType") int orderType
            , @Query("money") String money
            , @Query("out_trade_no") String out_trade_no
            , @Query("token") String token);


    //=============微信系列
    // 微信月卡
    @POST("shop/park_month_weixin_pay_app")
    Observable<BaseResultEntity<Object>> monthPartwx(
            @Body MonthRequest request
            , @Query("token") String token);

    // 微信临停
    @POST("shop/park_weixin_pay_app")
    Observable<BaseResultEntity<Object>> sortPartwx(
            @Body SortPartRequest request
            , @Query("token") String token);


    // 服务商查询小区是否支持开发票功能
    @GET("api/park/is_open_invoice")
    Observable<BaseResultEntity<IsOpenInvoiceBean>> getIsOpenInvoice(@Query("token") String token);

}
