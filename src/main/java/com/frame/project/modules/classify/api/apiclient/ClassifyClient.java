/*
 * Static entry points that start the ClassifyApi requests. Each method gets a service from
 * RetrofitFactory, adds the current user's token from UserInfoManager, applies
 * RxUtils.rxSchedulerHelper() and subscribes the caller's Subscriber. Nothing is returned, so
 * results arrive only through that Subscriber. UserInfoManager.getInstance().getUserInfo() must
 * not return null, because every call reads its token field directly.
 */
package com.frame.project.modules.classify.api.apiclient;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.api.ClassifyApi;
import com.frame.project.modules.classify.model.CategorySeacherResult;
import com.frame.project.modules.classify.model.ClassifyResult;
import com.frame.project.modules.classify.model.SeacherIntentResult;
import com.frame.project.modules.classify.model.ShopResult;
import com.frame.project.modules.home.m.PressSellBean;
import com.frame.project.modules.shopcart.model.CateGoryGoodBean;
import com.frame.project.modules.shopcart.model.CategoryResult;
import com.frame.project.network.RetrofitFactory;
import com.frame.project.network.RxUtils;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * Holds no state, and each call asks RetrofitFactory for a service and starts its own request.
 */
public class ClassifyClient {

    /**
     * Requests the category tree for one community and delivers a ClassifyResult.
     */
    public static void getclassify(String communityid, Subscriber<BaseResultEntity<ClassifyResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ClassifyApi.class).getclassify(communityid, UserInfoManager.getInstance().getUserInfo().token).compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * Here offset is a page index, not a row offset, and it is scaled by size before it is sent.
     */
    public static void getshopLite(String communityid, String cateid, String sortby, int sort, int size, int offset, String keyword, Subscriber<BaseResultEntity<ShopResult>> subscriber) {
        // For example, size 20 and offset 2 send limit=20 and offset=40, which is the third page;
        // offset 0 sends 0. The int multiplication wraps if the product overflows.
        RetrofitFactory.getInstance().createApiService(ClassifyApi.class).getshopLite(communityid, cateid, sortby, sort, size, offset * size, keyword, UserInfoManager.getInstance().getUserInfo().token).compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * Takes size before page, the reverse of the interface method's order.
     */
    public static void getPresellshopLite(int size, int page, String sortby, int sort, Subscriber<BaseResultEntity<ArrayList<PressSellBean>>> subscriber) {
        // The arguments are swapped back here so that page goes to the page query and size to the
        // size query; keep this mapping if either signature changes.
        RetrofitFactory.getInstance().createApiService(ClassifyApi.class).getPresellshopLite(page, size, sortby, sort, UserInfoManager.getInstance().getUserInfo().token).compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * Despite its name, offset is sent unchanged as the page query, unlike in getshopLite, which
     * turns it into a row offset.
     */
    public static void getcate_idLite(String communityid, String cateid, int size, int offset, String keyword, String sec_cate_id, String sortby, int sort, Subscriber<BaseResultEntity<CategoryResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ClassifyApi.class).getcate_idLite(communityid, cateid, size, offset, keyword, sec_cate_id, sortby, sort, UserInfoManager.getInstance().getUserInfo().token).compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * brand_id goes out under the query name id, and the reply has the same CategoryResult shape
     * as getcate_idLite.
     */
    public static void GetOfferGoods(String brand_id, String coupon_id, int size, int page, String sortby, int sort, Subscriber<BaseResultEntity<CategoryResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ClassifyApi.class).GetOfferGoods(brand_id, coupon_id, size, page, sortby, sort, UserInfoManager.getInstance().getUserInfo().token).compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * As in getcate_idLite, offset is forwarded as the page query without scaling, and the reply
     * is a plain list of CateGoryGoodBean.
     */
    public static void discountdata(String communityid, String cateid, int size, int offset, String keyword, Subscriber<BaseResultEntity<ArrayList<CateGoryGoodBean>>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ClassifyApi.class).discountdata(communityid, cateid, size, offset, keyword, UserInfoManager.getInstance().getUserInfo().token).compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * Fetches the hot-search entries for a community as a CategorySeacherResult.
     */
    public static void getSeacher(String communityId, Subscriber<BaseResultEntity<CategorySeacherResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ClassifyApi.class).getSeacher(communityId, UserInfoManager.getInstance().getUserInfo().token).compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }

    /**
     * Looks up a keyword and delivers a SeacherIntentResult; only the keyword and token are sent,
     * with no community id.
     */
    public static void seacherIntent(String keyword, Subscriber<BaseResultEntity<SeacherIntentResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(ClassifyApi.class).seacherIntent(keyword, UserInfoManager.getInstance().getUserInfo().token).compose(RxUtils.rxSchedulerHelper()).subscribe(subscriber);
    }
}
