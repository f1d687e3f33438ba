/*
 * Declares the Retrofit endpoints for the home, shop, seckill, recommendation, cart, sharing and
 * message screens. Retrofit turns each annotated method into an HTTP call and parses the response
 * into a BaseResultEntity that wraps the declared payload type. Each call is returned as a cold rx
 * Observable, so nothing is sent until something subscribes; HomeApiClient subscribes after
 * applying its scheduler transformer. Every method except getPinTuanGoods authenticates by sending
 * the user's token under the token query key. POST methods that take a @Body send that object as
 * the request body, with the query string alongside it.
 */
package com.frame.project.modules.home.api;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.classify.model.JdShopUrl;
import com.frame.project.modules.classify.model.ShareResult;
import com.frame.project.modules.classify.model.ShopResult;
import com.frame.project.modules.home.m.CategroyCateIdResult;
import com.frame.project.modules.home.m.ClickTotalRequest;
import com.frame.project.modules.home.m.DistributionLiteBean;
import com.frame.project.modules.home.m.HomeYouXuanInfo;
import com.frame.project.modules.home.m.IndexCategoryBean;
import com.frame.project.modules.home.m.NewsImageListBean;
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

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface HomeApi {
    /**
     * Fetches the NoDataBean list for the no-data page; its only argument is sent as token.
     */
    @GET("api/get_no_data_page")
    Observable<BaseResultEntity<ArrayList<NoDataBean>>> getNoData(
            @Query("token") String platform_id
    );

    /**
     * The path starts with a slash, so Retrofit resolves it from the host root instead of
     * appending it to any path segment of the base URL.
     */
    @GET("/cuobian/get_app_version")
    Observable<BaseResultEntity<LastVersionResponse>>getLastVerion(
            @Query("token") String platform_id
    );
    /**
     * Sends the SharePointRequest as the body, serialized by the Retrofit converter; the second
     * argument, named type, is sent under the token key.
     */
    @POST("shop/share_point")
    Observable<BaseResultEntity<SharePointResult>>toShare(
            @Body SharePointRequest params,
            @Query("token") String type
    );
    /**
     * Sends the ClickTotalRequest as the body and parses the reply as PostLiteResult; as in
     * toShare, the parameter named type carries the token.
     */
    @POST("api/index_access")
    Observable<BaseResultEntity<PostLiteResult>>clickTotal(
            @Body ClickTotalRequest params,
            @Query("token") String type
    );
    /**
     * The int named offset is sent under the key index, so HomeApiClient.manageToCategory passes
     * its index argument straight into it.
     */
    @GET("api/get_sugao_func")
    Observable<BaseResultEntity<CategroyCateIdResult>>manageToCategory(
            @Query("index") int offset,
            @Query("token") String type
    );
    /**
     * Takes no paging arguments, so the whole banner list comes back in one ArrayList.
     */
    @GET("shop/get_home_banner_list")
    Observable<BaseResultEntity<ArrayList<NewsImageListBean>>>getBanner(
            @Query("token") String type
    );

    /**
     * Paged by the limit and offset keys, and the reply reuses PostLiteResult, the same payload
     * type as getPostList.
     */
    @GET("shop/welfare_news_list")
    Observable<BaseResultEntity<PostLiteResult>>getWelfare(
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("token") String type
    );


    /**
     * Keys are sent in the declared order: limit, offset, typeid, keyword, index_type, token.
     * Retrofit leaves a query key out of the URL when its value is null, so a null typeid or
     * keyword sends no key at all.
     */
    @GET("shop/post_list")
    Observable<BaseResultEntity<PostLiteResult>>getPostList(
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("typeid") String typeid,
            @Query("keyword") String keyword,
            @Query("index_type") int index_type,
            @Query("token") String type
    );
    /**
     * The page length is sent under the key size even though the parameter is named limit; type is
     * an int filter passed through as given.
     */
    @GET("shop/user_message/list")
    Observable<BaseResultEntity<ArrayList<DistributionLiteBean>>>getDistributionList(
            @Query("size") int limit,
            @Query("offset") int offset,
            @Query("type") int type,
            @Query("token") String token
    );
    /**
     * Takes an offset, not a page number; HomeApiClient.getseckill computes it as page times size
     * and adds community_id next to the sortby and sort settings.
     */
    @GET("shop/home_seckill_list")
    Observable<BaseResultEntity<ArrayList<SeckillList>>>getseckill(
            @Query("type") int type,
            @Query("community_id") String community_id,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("sortby") String sortby,
            @Query("sort") int sort,
            @Query("token") String token
    );

    /**
     * 首页秒杀商品界面列表
     */
    @GET("shop/seckill_goods")
    Observable<BaseResultEntity<ArrayList<SeckillList>>>getseclilllist(
            @Query("activity_id") String activity_id,
            @Query("price_level") String price_level,
            @Query("page") int offset,
            @Query("size") int limit,
            @Query("token") String token
    );
    /**
     * 首页新秒杀接口
     */
    @GET("shop/seckill_activity")
    Observable<BaseResultEntity<NewSeckillResult>>newseckill(
            @Query("token") String token
    );
    /**
     * 首页推荐分类界面
     */
    @GET("api/shop_index_cate")
    Observable<BaseResultEntity<ArrayList<IndexCategoryBean>>>getcategory(
            @Query("page") int limit,
            @Query("size") int offset,
            @Query("token") String token
    );
    /**
     * 京东推荐分类界面
     */
    @GET("api/jd_topic/category")
    Observable<BaseResultEntity<ArrayList<IndexCategoryBean>>>getJdcategory(
            @Query("page") int limit,
            @Query("size") int offset,
            @Query("token") String token
    );

    /**
     * 首页分类，特惠专区,预售精品板块获取BANNer图
     */
    @GET("api/shop_index_banner")
    Observable<BaseResultEntity<ArrayList<NewsImageListBean>>>getshopIndexBanner(
            @Query("token") String token
    );
    /**
     * 首页下的各界面BANNER
     */
    @GET("api/shop_into_banner")
    Observable<BaseResultEntity<HomeYouXuanInfo>>getHomeYouXuan(
            @Query("type") int type,
            @Query("token") String token
    );
    /**
     * 首页推荐界面获取Banner
     */
    @GET("api/shop_index_banner")
    Observable<BaseResultEntity<ArrayList<NewsImageListBean>>>getpresellBanner(
            @Query("type") String type,
            @Query("token") String token
    );
    /**
     * 首页下各界面的推荐模块
     */
    @GET("api/shop_header_special")
    Observable<BaseResultEntity<HomeYouXuanInfo>>getModular(
            @Query("token") String token
    );
    /**
     * 获取限时拼团商品列表
     */
    @GET("h5/group_buy")
    Observable<BaseResultEntity<GroupGoodsResponse>>getPinTuanGoods(
            @Query("sale_community_id") String sale_community_id,
            @Query("device") String device,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("page") int page,
            @Query("size") int size,
            @Query("version") String version
    );

    /**
     * 首页下各界面的推荐商品列表
     */
    @GET("api/shop_goods_recommend")
    Observable<BaseResultEntity<ArrayList<RecommentList>>>getshoprecommend(
            @Query("type") int size,
            @Query("page") int limit,
            @Query("size") int offset,
            @Query("sortby") String sortby,
            @Query("sort") int sort,
            @Query("token") String token
    );
    /**
     * 根据id推出推广商品列表
     */
    @GET("api/shop_goods_recommend")
    Observable<BaseResultEntity<ArrayList<RecommentList>>>getshoprecommendId(
            @Query("id") String size,
            @Query("page") int limit,
            @Query("size") int offset,
            @Query("token") String token
    );
    /**
     * 提交购物车数据+商品id+商品数量
     */
    @POST("api/store_cart")
    Observable<BaseResultEntity<Object>>commitshocart(
           @Body commitShopcartRequest params,
            @Query("token") String platform_id
    );
    /**
     * 提交购物车计算购物车金额
     */
    @POST("shop/cart/fee")
    Observable<BaseResultEntity<ShopCartmoney>>getshopmoney(
            @Query("all_order_fee") String code,
            @Query("token") String token
    );
    /**
     * 获取京东跳转链接
     */
    @GET("api/jd_topic/url")
    Observable<BaseResultEntity<JdShopUrl>>getChangeUrl(
            @Query("id") String code,
            @Query("token") String token
    );
    /**
     * 获取分享链接
     */
    @GET("api/shop_activity_share")
    Observable<BaseResultEntity<ShareResult>>getshare(
            @Query("class_id") String code,
            @Query("type") String name,
            @Query("index_type") int card_vice,
            @Query("token") String token
    );
    /**
     * 获取京东推广商品列表
     */
    @GET("api/jd_topic")
    Observable<BaseResultEntity<ArrayList<RecommentList>>>getshopjdrecommend(
            @Query("id") String size,
            @Query("page") int limit,
            @Query("size") int offset,
            @Query("token") String token
    );
    /**
     * 获京东推广内页合集
     */
    @GET("api/jd_topic/search")
    Observable<BaseResultEntity<ShopResult>>getshopjdSeacher(
            @Query("keyword") String typeid,
            @Query("page") int limit,
            @Query("size") int offset,
            @Query("token") String token
    );
    /**
     * Returns a MessageFirstBean from shop/post_count, with only the token sent.
     */
    @GET("shop/post_count")
    Observable<BaseResultEntity<MessageFirstBean>>getmsgList(
            @Query("token") String token
    );
}
