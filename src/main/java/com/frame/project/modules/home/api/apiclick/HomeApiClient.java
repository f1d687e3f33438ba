/*
 * Wraps each HomeApi endpoint in a static helper that gets the service from RetrofitFactory, fills
 * in the arguments, applies RxUtils.rxSchedulerHelper() and subscribes the caller's Subscriber.
 * Results and errors therefore arrive only through that Subscriber, and the helpers return
 * nothing. All helpers except getPinTuanGoods read the current user's token from UserInfoManager
 * at call time, so the next call picks up a token change with no state kept here. getPinTuanGoods
 * and getseckill also read the community id from PreferencesSecurity. Several helpers rearrange
 * their arguments before passing them on, so callers must follow the mapping noted on each method.
 */
package com.frame.project.modules.home.api.apiclick;

import com.frame.project.app.BaseApplication;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.model.JdShopUrl;
import com.frame.project.modules.classify.model.ShareResult;
import com.frame.project.modules.classify.model.ShopResult;
import com.frame.project.modules.home.api.HomeApi;
import com.frame.project.modules.home.m.CategroyCateIdResult;
import com.frame.project.modules.home.m.ClickTotalRequest;
import com.frame.project.modules.home.m.DistributionLiteBean;
import com.frame.project.modules.home.m.HomeYouXuanInfo;
import com.frame.project.modules.home.m.IndexCategoryBean;
import com.frame.project.modules.home.m.NewsImageListBean;
import com.frame.project.modules.home.m.PostLiteRequest;
import com.frame.project.modules.home.m.PostLiteResult;
import com.frame.project.modules.home.m.RecommentList;
import com.frame.project.modules.home.m.SeckillList;
import com.frame.project.modules.home.m.ShopCartmoney;
import com.frame.project.modules.home.m.commitShopcartRequest;
import com.frame.project.modules.main.m.LastVersionResponse;
import com.frame.project.modules.main.m.NoDataBean;
import com.frame.project.modules.message.model.MessageFirstBean;
import com.frame.project.modules.mine.m.SharePointRequest;
import com.frame.project.modules.mine.m.SharePointResult;
import com.frame.project.modules.shopcart.model.GroupGoodsResponse;
import com.frame.project.modules.shopcart.model.NewSeckillResult;
import com.frame.project.network.RetrofitFactory;
import com.frame.project.network.RxUtils;
import com.frame.project.preferences.PreferencesSecurity;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * Has no fields; each method asks RetrofitFactory for a HomeApi service on every call and starts
 * the request by subscribing at once.
 */
public class HomeApiClient {
    /**
     * Unpacks PostLiteRequest into limit, offset, typeid, keyword and index_type as query values;
     * the request object itself is never sent as a body.
     */
    public static void getPostList(PostLiteRequest params, Subscriber<BaseResultEntity<PostLiteResult>> subscriber) {
        // getUserInfo() must return a non-null object here and in every token-reading helper,
        // because its token field is read directly before the call is built.
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getPostList(params.limit,params.offset,params.typeid,params.keyword, params.index_type, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Unlike getPostList, this passes the ClickTotalRequest whole as the POST body.
     */
    public static void clickTotal(ClickTotalRequest params, Subscriber<BaseResultEntity<PostLiteResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .clickTotal(params, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * index goes straight to the query key index.
     */
    public static void manageToCategory(int index, Subscriber<BaseResultEntity<CategroyCateIdResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .manageToCategory(index, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Takes only limit, offset and type from PostLiteRequest; limit is sent under the key size.
     */
    public static void getDistributionList(PostLiteRequest params, Subscriber<BaseResultEntity<ArrayList<DistributionLiteBean>>> subscriber) {
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getDistributionList(params.limit,params.offset,params.type,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    public static void getBanner(Subscriber<BaseResultEntity<ArrayList<NewsImageListBean>>> subscriber) {
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getBanner(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * 首页推荐界面获取Banner
     */
    public static void getpresellBanner(String params, Subscriber<BaseResultEntity<ArrayList<NewsImageListBean>>> subscriber) {
        // params becomes the type query value on api/shop_index_banner, the same path that
        // getshopIndexBanner calls without any type.
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getpresellBanner(params, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * 首页推荐界面分类
     */
    public static void getcategory(int page,int size, Subscriber<BaseResultEntity<ArrayList<IndexCategoryBean>>> subscriber) {
        // page reaches the page key and size reaches the size key, because only the key strings in
        // HomeApi count, not its parameter names.
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getcategory(page,size, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * 京东推荐界面分类
     */
    public static void getJdcategory(int page,int size, Subscriber<BaseResultEntity<ArrayList<IndexCategoryBean>>> subscriber) {
        // Uses the same page and size mapping as getcategory, against api/jd_topic/category.
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getJdcategory(page,size, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * 秒杀界面接口
     */
    public static void newseckill(Subscriber<BaseResultEntity<NewSeckillResult>> subscriber) {
        // Takes no paging, so the whole NewSeckillResult comes back in one response.
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .newseckill(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Sends only the token, so the shared banner path receives no type key here.
     */
    public static void getshopIndexBanner(Subscriber<BaseResultEntity<ArrayList<NewsImageListBean>>> subscriber) {
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getshopIndexBanner(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * The int params is sent as the type key of api/shop_into_banner.
     */
    public static void getHomeYouXuan(int params, Subscriber<BaseResultEntity<HomeYouXuanInfo>> subscriber) {
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getHomeYouXuan(params,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Sends only the token; the reply has the same HomeYouXuanInfo type as getHomeYouXuan.
     */
    public static void getModular(Subscriber<BaseResultEntity<HomeYouXuanInfo>> subscriber) {
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getModular(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * The only helper that sends no user token. It sends the stored community id, the device
     * string android and the app version name from BaseApplication.
     */
    public static void getPinTuanGoods(Subscriber<BaseResultEntity<GroupGoodsResponse>> subscriber) {
        // Fixed values are passed in the order limit 2, offset 0, page 1, size 2, so callers
        // cannot change how many goods are requested.
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getPinTuanGoods(PreferencesSecurity.getCommunityId(),"android",2,0,1,2, BaseApplication.getVersionName())
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * 首页商品列表界面
     */
    public static void getseclilllist(String params,String price_level,int page,int size, Subscriber<BaseResultEntity<ArrayList<SeckillList>>> subscriber) {
        // params becomes activity_id and price_level is passed through unchanged; page and size go
        // to the page and size keys.
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getseclilllist(params,price_level,page,size, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * 获取分享内容
     */
    public static void getshare(String params, String type, int i, Subscriber<BaseResultEntity<ShareResult>> subscriber) {
        // params is sent as class_id, type as type and i as index_type.
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getshare(params,type,i, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * The arguments are rotated before the call: offset is sent as type, size as page and limit as
     * size. For example, getshoprecommend(1, 20, 3, null, 0, s) requests type=3, page=1, size=20.
     */
    public static void getshoprecommend(int size,int limit,int offset,String sortby,int sort,Subscriber<BaseResultEntity<ArrayList<RecommentList>>> subscriber) {
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getshoprecommend(offset,size,limit,sortby,sort,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * The list in its own order, with no sort.
     */
    public static void getshoprecommend(int size,int limit,int offset,Subscriber<BaseResultEntity<ArrayList<RecommentList>>> subscriber) {
        // Delegates with sortby null and sort 0; Retrofit drops the null sortby from the URL,
        // while sort=0 is still sent.
        getshoprecommend(size,limit,offset,null,0,subscriber);
    }
    /**
     * Rotates the arguments like getshoprecommend, but with a string: offset is sent as id, size
     * as page and limit as size. For example, getshoprecommendId(2, 10, "x", s) requests id=x,
     * page=2, size=10.
     */
    public static void getshoprecommendId(int size,int limit,String offset,Subscriber<BaseResultEntity<ArrayList<RecommentList>>> subscriber) {
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getshoprecommendId(offset,size,limit,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * The payload type is Object, so subscribers can rely only on the BaseResultEntity wrapper,
     * not on a typed data field.
     */
    public static void commitshocart(commitShopcartRequest params, Subscriber<BaseResultEntity<Object>> subscriber) {
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .commitshocart(params,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * A POST with no body: params travels only as the all_order_fee query value, alongside the
     * token.
     */
    public static void getshopmoney(String params, Subscriber<BaseResultEntity<ShopCartmoney>> subscriber) {
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getshopmoney(params,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Turns a page number into an offset as page * size, so page 0 with size 10 asks for offset 0
     * and page 2 asks for offset 20; size is sent as limit. page is therefore zero-based, and a
     * product above Integer.MAX_VALUE wraps around to a negative offset.
     */
    public static void getseckill(int type, int page, int size, String sortby, int sort,Subscriber<BaseResultEntity<ArrayList<SeckillList>>> subscriber) {
        // community_id is read from PreferencesSecurity at call time, as in getPinTuanGoods.
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getseckill(type,PreferencesSecurity.getCommunityId(),page*size,size,sortby,sort,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Takes only limit and offset from PostLiteRequest; typeid, keyword, type and index_type are
     * not sent for this endpoint.
     */
    public static void getWelfare(PostLiteRequest params, Subscriber<BaseResultEntity<PostLiteResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getWelfare(params.limit,params.offset,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }


    /**
     * Sends only the token and delivers a MessageFirstBean.
     */
    public static void getmsgList(Subscriber<BaseResultEntity<MessageFirstBean>> subscriber) {
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getmsgList(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Passes the SharePointRequest through unchanged as the POST body.
     */
    public static void toShare(SharePointRequest params, Subscriber<BaseResultEntity<SharePointResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .toShare(params,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Calls the root-relative version path declared in HomeApi.
     */
    public static void getLastVerion(Subscriber<BaseResultEntity<LastVersionResponse>> subscriber) {
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getLastVerion(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    public static void getNoData(Subscriber<BaseResultEntity<ArrayList<NoDataBean>>> subscriber) {
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getNoData(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     *获取京东推广商品列表
     */
    public static void getshopjdrecommend(int size,int limit,String offset,Subscriber<BaseResultEntity<ArrayList<RecommentList>>> subscriber) {
        // Uses the same rotation as getshoprecommendId: offset is sent as id, size as page and
        // limit as size.
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getshopjdrecommend(offset,size,limit,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Here the String offset argument is the search keyword, with size sent as page and limit as
     * size. For example, getshopjdSeacher(1, 20, "x", s) requests keyword=x, page=1, size=20.
     */
    public static void getshopjdSeacher(int size,int limit,String offset,Subscriber<BaseResultEntity<ShopResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getshopjdSeacher(offset,size,limit,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * params is sent as the id query key, and the reply is parsed into JdShopUrl.
     */
    public static void getChangeUrl(String params, Subscriber<BaseResultEntity<JdShopUrl>> subscriber) {
        RetrofitFactory.getInstance().createApiService(HomeApi.class)
                .getChangeUrl(params,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
}
