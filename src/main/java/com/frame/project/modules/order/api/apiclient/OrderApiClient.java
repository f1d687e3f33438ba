/*
 * Wraps each OrderApi endpoint in a static method that follows the same chain. It gets the service
 * from the RetrofitFactory singleton, calls the endpoint with the current user's token from
 * UserInfoManager, applies the shared RxUtils transformer and subscribes the caller's Subscriber
 * at once. Callers never see the Observable, so results and errors reach them only through the
 * Subscriber callbacks. Paging values come from an OrderRequest, and several methods convert them
 * before sending, so one request object yields different query values per endpoint. Two methods
 * obtain the service through createApiServiceProperty instead of createApiService.
 */
package com.frame.project.modules.order.api.apiclient;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.mine.m.BillHistoryBean;
import com.frame.project.modules.order.api.OrderApi;
import com.frame.project.modules.order.model.AfterSaleAppltArray;
import com.frame.project.modules.order.model.AfterSaleListResult;
import com.frame.project.modules.order.model.CommentRepairRequest;
import com.frame.project.modules.order.model.CommentRequest;
import com.frame.project.modules.order.model.OrderDetailResult;
import com.frame.project.modules.order.model.OrderListbean;
import com.frame.project.modules.order.model.OrderRequest;
import com.frame.project.modules.order.model.ReBuyBean;
import com.frame.project.modules.order.model.ShippingResult;
import com.frame.project.modules.order.model.SureReceiveBean;
import com.frame.project.modules.shopcart.model.NewPayWiXinPayBean;
import com.frame.project.network.RetrofitFactory;
import com.frame.project.network.RxUtils;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * Holds no fields and needs no instance. Each call reads the token from UserInfoManager at the
 * moment it runs, so a changed token is used from the next request on.
 */
public class OrderApiClient {

    public static void getOrderList(OrderRequest orderRequest,
                                    Subscriber<BaseResultEntity<ArrayList<OrderListbean>>> subscriber) {
        // compose must come before subscribe so the Subscriber receives items through the RxUtils
        // transformer rather than from the raw Observable.
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .getOrderList(orderRequest.status,orderRequest.is_comment,orderRequest.refund_status,
                        orderRequest.offset,orderRequest.limit,orderRequest.order_id,
                        UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Same field mapping as getOrderList, aimed at the endpoint that lists orders eligible for
     * after-sale.
     */
    public static void getAfterSaleOrderList(OrderRequest orderRequest,
                                    Subscriber<BaseResultEntity<ArrayList<OrderListbean>>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .getAfterSaleOrderList(orderRequest.status,orderRequest.is_comment,orderRequest.refund_status,
                        orderRequest.offset,orderRequest.limit,orderRequest.order_id,
                        UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * The presale list takes no is_comment or order_id. Only status, refund_status, offset (as
     * page) and limit (as size) are taken from the request.
     */
    public static void getOrderFetureList(OrderRequest orderRequest,
                                     Subscriber<BaseResultEntity<ArrayList<OrderListbean>>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .getOrderFetureList(orderRequest.status,orderRequest.refund_status,
                        orderRequest.offset,orderRequest.limit,
                        UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Turns a page number into an item offset. With offset 2 and limit 10 it sends offset=20 and
     * size=10, so OrderRequest.offset acts as a zero-based page index here, and page 0 sends
     * offset=0.
     */
    public static void getBillOrderList(OrderRequest orderRequest,
                                          Subscriber<BaseResultEntity<ArrayList<OrderListbean>>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .getBillOrderList(orderRequest.offset*orderRequest.limit, orderRequest.limit,
                        UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Uses the same page-to-offset conversion as getBillOrderList and sends limit twice, as both
     * size and limit. With offset 1 and limit 15 it sends offset=15, size=15 and limit=15.
     */
    public static void getBillOrderHistory(OrderRequest orderRequest,
                                     Subscriber<BaseResultEntity<ArrayList<BillHistoryBean>>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .getBillOrderHistory(orderRequest.offset*orderRequest.limit, orderRequest.limit,orderRequest.limit,
                        UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Unlike the other invoice lists, the offset is passed without multiplying, as pageIndex, with
     * limit as pageSize. With offset 2 and limit 10 it sends pageIndex=2 and pageSize=10, not an
     * item offset of 20.
     */
    public static void getBillPartHistory(OrderRequest orderRequest,
                                           Subscriber<BaseResultEntity<ArrayList<BillHistoryBean>>> subscriber) {
        // Built through createApiServiceProperty, so this request goes through the service
        // RetrofitFactory returns from that method rather than the one most order calls use.
        RetrofitFactory.getInstance()
                .createApiServiceProperty(OrderApi.class)
                .getBillPartHistory(orderRequest.offset, orderRequest.limit,
                        UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Uses the same offset*limit conversion as getBillOrderList. With offset 3 and limit 20 it
     * sends offset=60 and size=20.
     */
    public static void getProteryBillOrderHistory(OrderRequest orderRequest,
                                           Subscriber<BaseResultEntity<ArrayList<BillHistoryBean>>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .getProteryBillOrderHistory(orderRequest.offset*orderRequest.limit, orderRequest.limit,
                        UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Takes the order id and target status directly instead of an OrderRequest. The Subscriber's
     * payload type is a list of untyped items.
     */
    public static void changeOrder(int id, String status,
                                     Subscriber<BaseResultEntity<ArrayList<Object>>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .changeOrder(id,status,  UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * The order id is an int here, while getFeeList, orderCanel and receiveSure take the id as a
     * String.
     */
    public static void getrDerdetail(int id,
                                     Subscriber<BaseResultEntity<OrderDetailResult>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .getrDerdetail(id, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Same shape as getrDerdetail but targets the presale detail path. It returns the same
     * OrderDetailResult type, so one Subscriber type serves both.
     */
    public static void getFetureDerdetail(int id,
                                     Subscriber<BaseResultEntity<OrderDetailResult>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .getFetureDerdetail(id, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * The CommentRequest is handed to Retrofit unchanged and becomes the request body, with the
     * token still sent as a query value.
     */
    public static void commitComment(CommentRequest StatusRequest,
                                     Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .commitComment(StatusRequest, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Like getBillPartHistory, the repair comment goes through createApiServiceProperty, and its
     * CommentRepairRequest is sent as the body.
     */
    public static void commitRepiarComment(CommentRepairRequest StatusRequest,
                                           Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiServiceProperty(OrderApi.class)
                .commitRepiarComment(StatusRequest, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Sends offset and limit under those names, then page, and limit again as size. With offset 0,
     * limit 10 and page 1 it sends offset=0, limit=10, page=1 and size=10. No multiplication
     * happens here, unlike in the invoice calls.
     */
    public static void afterSale(OrderRequest orderRequest,
                                  Subscriber<BaseResultEntity<AfterSaleListResult>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .afterSale(orderRequest.offset,orderRequest.limit,orderRequest.page,orderRequest.limit,
                        UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * The whole AfterSaleAppltArray is serialized as the request body.
     */
    public static void commitAfterSale(AfterSaleAppltArray applySaleArray,
                                       Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .commitAfterSale(applySaleArray,
                        UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Identifies the after-sale record by a String id, sent as a query value on a POST.
     */
    public static void delAfterSale(String id,
                                    Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .delAfterSale(id, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Fetches the shipping log for the given order id and delivers it as a ShippingResult.
     */
    public static void getFeeList(String order_id,
                                             Subscriber<BaseResultEntity<ShippingResult>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .getFeeList(order_id, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Cancels by order id. Success or failure reaches the caller only through the Subscriber, with
     * an untyped payload.
     */
    public static void orderCanel(String order_id,
                                       Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .orderCanel(order_id, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Confirms receipt by order id, and the response payload is parsed as a SureReceiveBean.
     */
    public static void receiveSure(String order_id,
                                     Subscriber<BaseResultEntity<SureReceiveBean>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .receiveSure(order_id, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Keyed by order_sn rather than order id. The ReBuyBean payload carries what the server
     * returns for the repeat purchase.
     */
    public static void reorder(String order_sn,
                                   Subscriber<BaseResultEntity<ReBuyBean>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .reorder(order_sn, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Requests Alipay payment data for the id. The payload is untyped, so the caller must read its
     * structure.
     */
    public static void alipay(String id,
                               Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .alipay(id, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Requests UnionPay payment data. The payload is untyped, as with alipay.
     */
    public static void upay(String id,
                              Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .upay(id, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Unlike the other two payment calls, the WeChat response is parsed into a typed
     * NewPayWiXinPayBean.
     */
    public static void wxpay(String id,
                              Subscriber<BaseResultEntity<NewPayWiXinPayBean>> subscriber) {
        RetrofitFactory.getInstance()
                .createApiService(OrderApi.class)
                .wxpay(id, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
}
