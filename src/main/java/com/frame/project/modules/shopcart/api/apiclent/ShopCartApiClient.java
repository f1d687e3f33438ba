/*
 * Static wrappers for each cart, checkout and payment call of the ShopCartApi service. Every
 * method gets the service from the RetrofitFactory singleton and passes the token of the user held
 * by UserInfoManager as the last argument. It then applies RxUtils.rxSchedulerHelper() and
 * subscribes the caller's Subscriber straight away. The request therefore starts on the call
 * itself, and its outcome reaches the caller only through that subscriber. No state is kept
 * between calls.
 */
package com.frame.project.modules.shopcart.api.apiclent;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.model.CartFeeResult;
import com.frame.project.modules.classify.model.getCountResult;
import com.frame.project.modules.home.m.NewsImageListBean;
import com.frame.project.modules.shopcart.api.ShopCartApi;
import com.frame.project.modules.shopcart.model.AddBuyBean;
import com.frame.project.modules.shopcart.model.AddBuyListRequest;
import com.frame.project.modules.shopcart.model.CartfeeRequest;
import com.frame.project.modules.shopcart.model.CheckPayResult;
import com.frame.project.modules.shopcart.model.CommitOrderResult;
import com.frame.project.modules.shopcart.model.OrderPayResult;
import com.frame.project.modules.shopcart.model.ShopCartChangeDataListBean;
import com.frame.project.modules.shopcart.model.ShopCartResult;
import com.frame.project.modules.shopcart.model.ShopDetailBuyRequest;
import com.frame.project.modules.shopcart.model.ToPayRequest;
import com.frame.project.modules.shopcart.model.UpdateShopNumRequest;
import com.frame.project.network.RetrofitFactory;
import com.frame.project.network.RxUtils;

import rx.Subscriber;

/**
 * Every method reads getUserInfo().token before the request exists, so UserInfoManager must
 * already hold a user object; if getUserInfo() returns null, a NullPointerException is thrown in
 * the calling thread and never reaches the subscriber.
 */
public class ShopCartApiClient {
    /**
     * contacts_id goes to the service unchanged. The reply type BaseResultEntity<ShopCartResult>
     * is shared with getupdateNum, changechooseshop, the gift calls, useOffers and delShop, so one
     * subscriber type can serve all of them.
     */
    public static void getshopcart(String contacts_id, Subscriber<BaseResultEntity<ShopCartResult>> subscriber) {
        // A service proxy is requested from the factory on every call; whether it is reused is up
        // to RetrofitFactory.
        RetrofitFactory.getInstance().createApiService(ShopCartApi.class)
                .getshopcart(contacts_id, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<ShopCartResult>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Despite the parameter name, the argument is a whole CartfeeRequest, and its cart_id array is
     * sent as one body object.
     */
    public static void getcartfee(CartfeeRequest contacts_id, Subscriber<BaseResultEntity<CartFeeResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ShopCartApi.class)
                .getcartfee(contacts_id, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<CartFeeResult>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * The reply wraps a NewsImageListBean rather than cart data, so its subscriber type differs
     * from the cart calls.
     */
    public static void shopDetailBuy(ShopDetailBuyRequest shopDetailBuyRequest, Subscriber<BaseResultEntity<NewsImageListBean>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ShopCartApi.class)
                .shopDetailBuy(shopDetailBuyRequest, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<NewsImageListBean>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Needs no input beyond the token.
     */
    public static void getCount(Subscriber<BaseResultEntity<getCountResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ShopCartApi.class)
                .getCount(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<getCountResult>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    public static void cartBuy(CartfeeRequest contacts_id, Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ShopCartApi.class)
                .cartbuy(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<Object>>rxSchedulerHelper())
                .subscribe(subscriber);
    }


    /**
     * Unlike the other calls, request is unpacked into tkey and goods_num as separate arguments,
     * so request must be non-null and both fields are read at call time.
     */
    public static void getupdateNum(UpdateShopNumRequest request, Subscriber<BaseResultEntity<ShopCartResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ShopCartApi.class)
                .getupdatashop(request.tkey, request.goods_num,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<ShopCartResult>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    public static void changechooseshop(ShopCartChangeDataListBean shopCartChangeDataListBean, Subscriber<BaseResultEntity<ShopCartResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ShopCartApi.class)
                .changechooseshop(shopCartChangeDataListBean, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<ShopCartResult>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    public static void getChooseGifts(AddBuyBean addBuyBean, Subscriber<BaseResultEntity<ShopCartResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ShopCartApi.class)
                .getChooseGifts(addBuyBean, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<ShopCartResult>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * List form of getChooseGifts: AddBuyListRequest carries several AddBuyBean entries in its
     * data field, where getChooseGifts sends one.
     */
    public static void getChooseGiftsList(AddBuyListRequest addBuyListRequest, Subscriber<BaseResultEntity<ShopCartResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ShopCartApi.class)
                .getChooseGiftsList(addBuyListRequest, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<ShopCartResult>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    public static void useOffers(AddBuyBean addBuyBean, Subscriber<BaseResultEntity<ShopCartResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ShopCartApi.class)
                .useOffers(addBuyBean,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<ShopCartResult>>rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * tkey is the same string key that getupdateNum reads from its request.
     */
    public static void delShop(String tkey, Subscriber<BaseResultEntity<ShopCartResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ShopCartApi.class)
                .delShop(tkey, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<ShopCartResult>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * All three ids are Strings sent in the order shopcartid, address_id, coupon_id, so swapping
     * two of them is not caught at compile time.
     */
    public static void commitOrder(String shopcartid, String address_id, String coupon_id, Subscriber<BaseResultEntity<CommitOrderResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ShopCartApi.class)
                .commitOrder(shopcartid, address_id, coupon_id, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<CommitOrderResult>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * The OrderPayResult in the reply carries an OrderBean whose payment fields are typed Object
     * and need casting.
     */
    public static void payOrder(ToPayRequest payRequest, Subscriber<BaseResultEntity<OrderPayResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ShopCartApi.class)
                .payOrder(payRequest, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<OrderPayResult>>rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * payNo is read through getPayNo() and flag directly; flag is "1" unless the caller changed
     * it, and payNo stays null unless setPayNo was called first.
     */
    public static void checkPayResult(CheckPayResult payResult, Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ShopCartApi.class)
                .checkPayIsSuncess(payResult.getPayNo(),payResult.flag, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.<BaseResultEntity<Object>>rxSchedulerHelper())
                .subscribe(subscriber);
    }
}
