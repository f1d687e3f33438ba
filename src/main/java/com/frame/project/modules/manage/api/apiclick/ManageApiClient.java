/*
 * Static entry points that start each manage-module request and deliver its result to a
 * caller-supplied rx Subscriber. Every method follows the same steps: ask the RetrofitFactory
 * singleton for a ManageApi service, read the current user's token from UserInfoManager at call
 * time, apply RxUtils.rxSchedulerHelper() and subscribe, so the request begins during the call
 * itself. The factory method chosen decides the service setup: repair, repair-type, fee-list and
 * qualification calls use createApiServiceProperty, getFeeDetail uses createApiServiceOpenDoor,
 * and the rest use createApiService. Nothing is returned, so cancelling goes through the
 * subscriber.
 */
package com.frame.project.modules.manage.api.apiclick;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.manage.api.ManageApi;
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
import com.frame.project.network.RetrofitFactory;
import com.frame.project.network.RxUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ManageApiClient {
    /**
     * Sends the Alipay-channel payment request; the response data is untyped Object, so the
     * subscriber must read whatever the server put in it.
     */
    public static void properyAlipay(PerotryPayRequest result, Subscriber<BaseResultEntity<Object>> subscriber) {
        // The token is read when this line runs; if getUserInfo() returns null, dereferencing
        // .token throws a NullPointerException to the caller before the call is issued, and the
        // subscriber is never notified.
        RetrofitFactory.getInstance().createApiService(ManageApi.class)
                .properyAlipay(result, UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }
    public static void properyupay(PerotryPayRequest result, Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ManageApi.class)
                .properyupay(result, UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * The only payment call with a typed result: the subscriber receives BaseResultEntity of
     * WXBean.
     */
    public static void properyWxpay(PerotryPayRequest result, Subscriber<BaseResultEntity<WXBean>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ManageApi.class)
                .properyWxpay(result, UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * Submits the CommentProryResult body to shop/property/add_order; payPropery further down
     * posts the same body type to /shop/property/payment.
     */
    public static void properyCommit(CommentProryResult result, Subscriber<BaseResultEntity<CommitDataResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ManageApi.class)
                .properyCommit(result, UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * Targets the payment/notify/testalipay endpoint with a PayRequest body, separate from the
     * three channel calls above.
     */
    public static void properyAlipayTest(PayRequest result, Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ManageApi.class)
                .properyAlipayTest(result, UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * Calls the token-only overload, so no type query parameter is sent.
     */
    public static void getAuthenication(
                                        Subscriber<BaseResultEntity<List<AuthenticationResult>>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ManageApi.class)
                .getAuthenication(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * Adds type to the query before the token, e.g. type 2 with token t yields type=2&token=t on
     * shop/user_community_list.
     */
    public static void getAuthenication(int type,
                                        Subscriber<BaseResultEntity<List<AuthenticationResult>>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ManageApi.class)
                .getAuthenication(type,UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * Issues a PUT with EditFaceRequest as the body, the verb the interface marks as the edit
     * operation for this path.
     */
    public static void editFaceUrl(EditFaceRequest request, Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ManageApi.class)
                .editFaceUrl(request, UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * Pairs with changeCounmmity below: identical argument and result types, so a caller switching
     * between add and update changes only the method name.
     */
    public static void addCounmmity(AddAuthentcationRequest request, Subscriber<BaseResultEntity<AuthenticationResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ManageApi.class)
                .addCounmmity(request, UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    public static void changeCounmmity(AddAuthentcationRequest request, Subscriber<BaseResultEntity<AuthenticationResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ManageApi.class)
                .changeCounmmity(request, UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }


    /**
     * Takes nothing beyond the subscriber; the user is identified solely by the token.
     */
    public static void getroom(Subscriber<BaseResultEntity<PropertyListResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ManageApi.class)
                .getroom(UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }


    /**
     * type and id are forwarded unchanged as query strings; Retrofit omits either one from the URL
     * when it is null.
     */
    public static void delCounmmity(String type,String id,Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ManageApi.class)
                .delCounmmity(type,id,UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * Argument order mirrors the interface, with size before page, e.g. getRepairList(r, c, s, y,
     * 10, 1, sub) requests size=10 and page=1; swapping the two asks for page 10 without any
     * error.
     */
    public static void getRepairList(String resId,String cstId,String status,String year,int size,int page,Subscriber<BaseResultEntity<RepairListResult>> subscriber) {
        // First of the calls built with createApiServiceProperty, so the request goes through that
        // factory's service setup rather than createApiService's.
        RetrofitFactory.getInstance().createApiServiceProperty(ManageApi.class)
                .getRepairList(resId,cstId,status,year,size,page,UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }


    //获取维修类型的列表


    public static void getTypeList(String orgId, Subscriber<BaseResultEntity<ArrayList<RepairTypeResult>>> subscriber) {
        RetrofitFactory.getInstance().createApiServiceProperty(ManageApi.class)
                .getTypeList(orgId,UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    //提交报修
    public static void addRepair(CommitRepairRequest request, Subscriber<BaseResultEntity<RepairSendBean>> subscriber) {
        // The server's reply is typed as RepairSendBean, which the subscriber receives inside
        // BaseResultEntity.
        RetrofitFactory.getInstance().createApiServiceProperty(ManageApi.class)
                .addRepair(request,UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    //删除提交维修
    public static void delRepair(String deleteId, Subscriber<BaseResultEntity<Object>> subscriber) {
        // deleteId is sent as the id query parameter of a GET to cancel_feed_back_order.
        RetrofitFactory.getInstance().createApiServiceProperty(ManageApi.class)
                .delRepair(deleteId,UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    //提交短信请求
    public static void sendMsg(String sn, Subscriber<BaseResultEntity<Object>> subscriber) {
        // sn becomes the order_sn query value; this call uses createApiService, unlike the repair
        // calls around it.
        RetrofitFactory.getInstance().createApiService(ManageApi.class)
                .sendMsg(sn,UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    //缴费记录
    public static void getFeeList(int page, int size , int status ,
                                             String resId  ,
                                             Subscriber<BaseResultEntity<FeeListResult>> subscriber) {
        // Page comes first here, unlike getRepairList: getFeeList(1, 20, 0, resId, sub) sends
        // page=1, size=20, status=0, resId and token.
        RetrofitFactory.getInstance().createApiServiceProperty(ManageApi.class)
                .getFeeList(page,size,status,resId,UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    //预提交--报事报修资格验证
    /**
     * @param OrgId  园区ID
     */
    public static void checkBaoShiBaoXiuCanSubmit(String OrgId, final Subscriber<BaseResultEntity<FeeListResult>> subscriber) {
        // Unlike the other wrappers, the token is passed first and OrgId second, matching the
        // interface's parameter order for this endpoint.
        RetrofitFactory.getInstance().createApiServiceProperty(ManageApi.class)
                .checkBaoShiBaoXiuCanSubmit(UserInfoManager.getInstance().getUserInfo().token,OrgId).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    //物业缴费
    public static void payPropery(CommentProryResult request, Subscriber<BaseResultEntity<OrderPayResult>> subscriber) {
        // Posts the same CommentProryResult type used by properyCommit, but the subscriber
        // receives an OrderPayResult.
        RetrofitFactory.getInstance().createApiService(ManageApi.class)
                .payPropery(request,UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }


    public static void getwalletdata(String payment_id,Subscriber<BaseResultEntity<CouponReuslt>> subscriber) {
        // payment_id is sent under the query key paymemt_id defined in the interface.
        RetrofitFactory.getInstance().createApiService(ManageApi.class)
                .getwalletdata(payment_id,UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }



    /**
     * Only the token is sent; the subscriber receives a CouponReuslt, the same result type as
     * getwalletdata.
     */
    public static void getcoupon(Subscriber<BaseResultEntity<CouponReuslt>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ManageApi.class)
                .getcoupon(UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }


    /**
     * The result argument is forwarded as the accountId query value.
     */
    public static void getFeeDetail(String result, Subscriber<BaseResultEntity<UserPropertyList>> subscriber) {
        // The only call built with createApiServiceOpenDoor, so it uses that factory's service
        // setup instead of the ones used above.
        RetrofitFactory.getInstance().createApiServiceOpenDoor(ManageApi.class)
                .getFeeDetail(result,UserInfoManager.getInstance().getUserInfo().token).
                compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }
}
