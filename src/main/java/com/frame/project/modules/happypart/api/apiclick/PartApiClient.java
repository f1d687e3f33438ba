/*
 * Wraps the parking, stored-value, invoice and payment calls declared on PartApi in static
 * helpers. Each helper builds the service, fills in the current user's token, applies RxUtils'
 * shared scheduler transformer and subscribes the caller's Subscriber, so the request starts at
 * once and the result reaches the caller only through that Subscriber. Three RetrofitFactory
 * builders are used: createApiServiceParking for the api/car_park paths, createApiServiceProperty
 * for the stopfun paths, and createApiService for the shop payment paths and the invoice-support
 * check. The token is read from UserInfoManager anew on each call, and the helpers share no state,
 * so they can be called in any order.
 */
package com.frame.project.modules.happypart.api.apiclick;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.happypart.api.PartApi;
import com.frame.project.modules.happypart.model.CarDefaultResult;
import com.frame.project.modules.happypart.model.CarManageBean;
import com.frame.project.modules.happypart.model.CheckPartReuslt;
import com.frame.project.modules.happypart.model.CommitPartRequest;
import com.frame.project.modules.happypart.model.CommitStoreRequest;
import com.frame.project.modules.happypart.model.IsOpenInvoiceBean;
import com.frame.project.modules.happypart.model.MonthBindParkingBean;
import com.frame.project.modules.happypart.model.MonthCardOrder;
import com.frame.project.modules.happypart.model.MonthPayRecordBean;
import com.frame.project.modules.happypart.model.MonthRequest;
import com.frame.project.modules.happypart.model.MonthTipBean;
import com.frame.project.modules.happypart.model.ParkingBean;
import com.frame.project.modules.happypart.model.PartDetailReuslt;
import com.frame.project.modules.happypart.model.PartHistory;
import com.frame.project.modules.happypart.model.PartStoreReuslt;
import com.frame.project.modules.happypart.model.PatrBillBean;
import com.frame.project.modules.happypart.model.PayRecordBean;
import com.frame.project.modules.happypart.model.SortCarBean;
import com.frame.project.modules.happypart.model.SortPartRequest;
import com.frame.project.modules.happypart.model.sortCartResult;
import com.frame.project.network.RetrofitFactory;
import com.frame.project.network.RxUtils;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * Description  停车管理API接口方法
 */

public class PartApiClient {

    // 1 月卡车辆接口
    public static void getMonteherCarlistCar(Subscriber<BaseResultEntity<ArrayList<MonthBindParkingBean>>> subscriber) {
        // The same user token fills both the token and open_token parameters, as in each helper
        // here that uses createApiServiceParking; those api/car_park endpoints are the only ones
        // declared with open_token.
        RetrofitFactory.getInstance()
                .createApiServiceParking(PartApi.class)
                .getMonteherCarlistCar(UserInfoManager.getInstance().getUserInfo().token, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<ArrayList<MonthBindParkingBean>>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    //    2 月卡停车预缴记录
    public static void getMonthList(PartHistory request, Subscriber<BaseResultEntity<ArrayList<MonthPayRecordBean>>> subscriber) {
        // PartHistory's pageIndex and pageSize are sent under the server's names page and size, so
        // pageIndex 2 with pageSize 10 goes out as page=2&size=10.
        RetrofitFactory.getInstance()
                .createApiServiceParking(PartApi.class)
                .getMonthList(request.carNo, request.pageIndex, request.pageSize, UserInfoManager.getInstance().getUserInfo().token, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<ArrayList<MonthPayRecordBean>>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    // 2储值交易记录
    public static void getPrepaidList(PartHistory request, Subscriber<BaseResultEntity<PartStoreReuslt>> subscriber) {
        // The stopfun path needs createApiServiceProperty and only one token; request.status is
        // forwarded unchanged as a filter next to the paging values, which keep their pageIndex
        // and pageSize names here.
        RetrofitFactory.getInstance()
                .createApiServiceProperty(PartApi.class)
                .getPrepaidList(request.carNo, request.pageIndex, request.pageSize, request.status, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<PartStoreReuslt>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    //    7月卡小区接口
    public static void getMonthTipList(String car_no, Subscriber<BaseResultEntity<ArrayList<MonthTipBean>>> subscriber) {
        // car_no is not checked here; under Retrofit's rules a null @Query value drops the
        // parameter instead of sending an empty one.
        RetrofitFactory.getInstance()
                .createApiServiceParking(PartApi.class)
                .getMonthTipList(car_no, UserInfoManager.getInstance().getUserInfo().token, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<ArrayList<MonthTipBean>>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    // 9添加月卡续费
    public static void commitMonthPart(CommitPartRequest request
            , Subscriber<BaseResultEntity<MonthCardOrder>> subscriber) {
        // The CommitPartRequest is serialized as the request body while both tokens travel in the
        // query string; the created MonthCardOrder is the typed data handed to the subscriber.
        RetrofitFactory.getInstance()
                .createApiServiceParking(PartApi.class)
                .commitMonthPart(request
                        , UserInfoManager.getInstance().getUserInfo().token, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<MonthCardOrder>>rxSchedulerHelper())
                .subscribe(subscriber);
    }


    // 8储值
    public static void commitStorePart(CommitStoreRequest request
            , Subscriber<BaseResultEntity<sortCartResult>> subscriber) {
        // CommitStoreRequest is unpacked field by field into query parameters rather than sent as
        // a body, so a new field on it reaches the server only if it is also added here and to
        // PartApi.commitStorePart.
        RetrofitFactory.getInstance()
                .createApiServiceProperty(PartApi.class)
                .commitStorePart(request.carNo
                        , request.parkId
                        , request.rechargeAmount
                        , request.rechargeType
                        , UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<sortCartResult>>rxSchedulerHelper())
                .subscribe(subscriber);

    }

    // 2根据车牌号及小区ID查询储值金额
    public static void chenkStoreCar(String carNo, String parkId
            , Subscriber<BaseResultEntity<CheckPartReuslt>> subscriber) {
        // Uses the same getPrepaidCarInfo endpoint as getStoreCar but adds parkId, narrowing the
        // stored-value lookup to one car park for the plate.
        RetrofitFactory.getInstance()
                .createApiServiceProperty(PartApi.class)
                .chenkStoreCar(carNo
                        , parkId
                        , UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<CheckPartReuslt>>rxSchedulerHelper())
                .subscribe(subscriber);

    }

    // 1根据车牌号获取 储值信息
    public static void getStoreCar(String carNo, Subscriber<BaseResultEntity<CheckPartReuslt>> subscriber) {
        // Sends only the plate and token to getPrepaidCarInfo; with no parkId the server gets the
        // plate alone, unlike chenkStoreCar.
        RetrofitFactory.getInstance()
                .createApiServiceProperty(PartApi.class)
                .getStoreCar(carNo, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<CheckPartReuslt>>rxSchedulerHelper())
                .subscribe(subscriber);

    }

    //    13临停预缴记录
    public static void getTempList(PartHistory request, Subscriber<BaseResultEntity<ArrayList<PayRecordBean>>> subscriber) {
        // Pages temporary-parking prepayment records with the same pageIndex-to-page and
        // pageSize-to-size mapping as getMonthList, against get_temp_list.
        RetrofitFactory.getInstance()
                .createApiServiceParking(PartApi.class)
                .getTempList(request.carNo, request.pageIndex, request.pageSize, UserInfoManager.getInstance().getUserInfo().token, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<ArrayList<PayRecordBean>>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Lists orders that can still have a parking invoice opened, reading carNo, pageIndex,
     * pageSize, orderType and order_no from PartHistory.
     */
    public static void getPartBillList(PartHistory request, Subscriber<BaseResultEntity<ArrayList<PatrBillBean>>> subscriber) {
        // Arguments are positional and several share a type, so their order must match
        // PartApi.getPartBillList exactly; swapping pageIndex and pageSize or the two Strings
        // would compile and send wrong values.
        RetrofitFactory.getInstance()
                .createApiServiceProperty(PartApi.class)
                .getPartBillList(request.carNo, request.pageIndex, request.pageSize, request.orderType, request.order_no, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<ArrayList<PatrBillBean>>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Fetches invoice details for a single order; order_no is the only PartHistory field read.
     */
    public static void getPartBillInfo(PartHistory request, Subscriber<BaseResultEntity<PartDetailReuslt>> subscriber) {
        // The one order number is sent twice, once as order_no and once as orderNo, because
        // PartApi.getPartBillInfo declares both query names.
        RetrofitFactory.getInstance()
                .createApiServiceProperty(PartApi.class)
                .getPartBillInfo(request.order_no, request.order_no, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<PartDetailReuslt>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    //1 車辆管理列表
    public static void getCarList(Subscriber<BaseResultEntity<ArrayList<CarManageBean>>> subscriber) {
        // The interface method is GetCarList with a capital G; this helper exposes it as
        // getCarList.
        RetrofitFactory.getInstance()
                .createApiServiceParking(PartApi.class)
                .GetCarList(UserInfoManager.getInstance().getUserInfo().token, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<ArrayList<CarManageBean>>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    //2 删除车牌
    public static void delCar(String car_no, Subscriber<BaseResultEntity<Object>> subscriber) {
        // The DELETE verb comes from PartApi's annotation; the body type is Object, so no typed
        // data is parsed beyond the BaseResultEntity wrapper.
        RetrofitFactory.getInstance()
                .createApiServiceParking(PartApi.class)
                .delCar(car_no, UserInfoManager.getInstance().getUserInfo().token, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<Object>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    //3 设置默认泊车
    public static void setDefault(String car_no, Subscriber<BaseResultEntity<Object>> subscriber) {
        // Issued as a PUT with the plate in the query string; the response body is left untyped as
        // Object.
        RetrofitFactory.getInstance()
                .createApiServiceParking(PartApi.class)
                .setDefault(car_no, UserInfoManager.getInstance().getUserInfo().token, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<Object>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    //4 添加车辆
    public static void saveCarNo(String car_no, Subscriber<BaseResultEntity<Object>> subscriber) {
        // Adding a car is a POST whose only data is car_no in the query string, with no request
        // body.
        RetrofitFactory.getInstance()
                .createApiServiceParking(PartApi.class)
                .saveCarNo(car_no, UserInfoManager.getInstance().getUserInfo().token, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<Object>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    //获取默认车牌
    public static void getDefaultCar(Subscriber<BaseResultEntity<CarDefaultResult>> subscriber) {
        // Takes no input besides the subscriber; the default plate arrives as a CarDefaultResult.
        RetrofitFactory.getInstance()
                .createApiServiceParking(PartApi.class)
                .getDefaultCar(UserInfoManager.getInstance().getUserInfo().token, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<CarDefaultResult>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    //    14 临停车辆小区列表
    public static void getPartList(int page, int size, Subscriber<BaseResultEntity<ArrayList<ParkingBean>>> subscriber) {
        // page and size go to the server unchecked, so zero or negative values are passed along as
        // given.
        RetrofitFactory.getInstance()
                .createApiServiceParking(PartApi.class)
                .getPartList(page, size, UserInfoManager.getInstance().getUserInfo().token, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<ArrayList<ParkingBean>>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    //    12 临停车辆信息
    public static void sortPart(String carNo, String parkId, Subscriber<BaseResultEntity<SortCarBean>> subscriber) {
        // Creates the temporary-parking order with car_no and park_id as query parameters on a
        // POST, with no body; the subscriber receives the SortCarBean.
        RetrofitFactory.getInstance()
                .createApiServiceParking(PartApi.class)
                .sortPart(carNo, parkId, UserInfoManager.getInstance().getUserInfo().token, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<SortCarBean>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Sends the whole SortPartRequest as the body on the shop payment service, with a single token
     * in the query string.
     */
    public static void sortPartAlipay(SortPartRequest request, Subscriber<BaseResultEntity<Object>> subscriber) {
        // Payment helpers build through createApiService, not the parking or property builders,
        // because their paths sit under shop.
        RetrofitFactory.getInstance()
                .createApiService(PartApi.class)
                .sortPartAlipay(request, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<Object>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Takes the same SortPartRequest as sortPartAlipay and sortPartwx, but only car_no, des,
     * orderType, money and out_trade_no are copied into the query string; any other field of the
     * request is not sent.
     */
    public static void sortPartupay(SortPartRequest request, Subscriber<BaseResultEntity<Object>> subscriber) {
        // The order of these five values must follow PartApi.sortPartupay's parameters, since four
        // of them are Strings and a swap would still compile.
        RetrofitFactory.getInstance()
                .createApiService(PartApi.class)
                .sortPartupay(request.car_no
                        , request.des
                        , request.orderType
                        , request.money
                        , request.out_trade_no
                        , UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<Object>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    //=======支付宝系列
    //支付宝月卡
    public static void monthPartAlipay(MonthRequest request, Subscriber<BaseResultEntity<Object>> subscriber) {
        // MonthRequest travels whole as the body, so every field it serializes is sent, unlike
        // monthPartUpay.
        RetrofitFactory.getInstance()
                .createApiService(PartApi.class)
                .monthPartAlipay(request, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<Object>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    //银联月卡
    public static void monthPartUpay(MonthRequest request, Subscriber<BaseResultEntity<Object>> subscriber) {
        // Copies seven MonthRequest fields, from duration and parkId through out_trade_no, into
        // query parameters in PartApi.monthPartUpay's declared order; adding a field to
        // MonthRequest does not send it here.
        RetrofitFactory.getInstance()
                .createApiService(PartApi.class)
                .monthPartUpay(request.duration
                        , request.parkId
                        , request.car_no
                        , request.des
                        , request.orderType
                        , request.money
                        , request.out_trade_no
                        , UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<Object>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    //微信月卡
    public static void monthPartwx(MonthRequest request, Subscriber<BaseResultEntity<Object>> subscriber) {
        // Same shape as monthPartAlipay: MonthRequest as body, one token, shop service, only the
        // endpoint path differs.
        RetrofitFactory.getInstance()
                .createApiService(PartApi.class)
                .monthPartwx(request, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<Object>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    // 微信临停
    public static void sortPartwx(SortPartRequest request, Subscriber<BaseResultEntity<Object>> subscriber) {
        // Same shape as sortPartAlipay, sending the SortPartRequest body to the
        // park_weixin_pay_app path.
        RetrofitFactory.getInstance()
                .createApiService(PartApi.class)
                .sortPartwx(request, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<Object>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    // 服务商查询小区是否支持开发票功能
    public static void getIsOpenInvoice(Subscriber<BaseResultEntity<IsOpenInvoiceBean>> subscriber) {
        // Though the path is under api/park rather than shop, it is built through createApiService
        // with a single token, like the payment calls.
        RetrofitFactory.getInstance()
                .createApiService(PartApi.class)
                .getIsOpenInvoice(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<IsOpenInvoiceBean>>rxSchedulerHelper())
                .subscribe(subscriber);
    }
}
