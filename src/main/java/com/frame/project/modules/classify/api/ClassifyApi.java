/*
 * Declares the Retrofit GET endpoints for the shop catalogue, search and goods lists. Each method
 * maps its arguments to query strings and returns an RxJava 1 Observable that emits a
 * BaseResultEntity wrapped around the decoded payload. ClassifyClient builds an implementation of
 * this interface and supplies the token. A null String argument leaves that query parameter out of
 * the URL, which is Retrofit's rule for @Query.
 */
package com.frame.project.modules.classify.api;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.classify.model.CategorySeacherResult;
import com.frame.project.modules.classify.model.ClassifyResult;
import com.frame.project.modules.classify.model.SeacherIntentResult;
import com.frame.project.modules.classify.model.ShopResult;
import com.frame.project.modules.home.m.PressSellBean;
import com.frame.project.modules.shopcart.model.CateGoryGoodBean;
import com.frame.project.modules.shopcart.model.CategoryResult;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every method sends the token query parameter last. Paging comes in two styles: getshopLite uses
 * limit and offset, while the api/ endpoints use size and page. Some query names differ from the
 * Java parameter names (sorby is sent as sortby, pagesize as limit, brand_id as id), and only the
 * annotation string reaches the server.
 */
public interface ClassifyApi {

    //获取分类
    @GET("shop/shop_category")
    Observable<BaseResultEntity<ClassifyResult>> getclassify(@Query("community_id") String community_id, @Query("token") String token);

    //获取商品
    @GET("shop/goods")
    Observable<BaseResultEntity<ShopResult>> getshopLite(@Query("community_id") String community_id, @Query("category_id") String category_id, @Query("sortby") String sorby, @Query("sort") int sort, @Query("limit") int pagesize, @Query("offset") int offset, @Query("keyword") String keyword, @Query("token") String token);

    //预售商品
    @GET("api/shop_presell_list")
    Observable<BaseResultEntity<ArrayList<PressSellBean>>> getPresellshopLite(@Query("page") int page, @Query("size") int size, @Query("sortby") String sortby, @Query("sort") int sort, @Query("token") String token);

    //分类商品
    @GET("api/shop_cate_list")
    Observable<BaseResultEntity<CategoryResult>> getcate_idLite(@Query("community_id") String community_id, @Query("cate_id") String cate_id, @Query("size") int size, @Query("page") int page, @Query("keyword") String keyword, @Query("sec_cate_id") String sec_cate_id, @Query("sortby") String sortby, @Query("sort") int sort, @Query("token") String token);

    //拼团商品
    @GET("api/cart/offers_goods")
    Observable<BaseResultEntity<CategoryResult>> GetOfferGoods(@Query("id") String brand_id, @Query("coupon_id") String coupon_id, @Query("size") int size, @Query("page") int page, @Query("sortby") String sortby, @Query("sort") int sort, @Query("token") String token);

    //优惠券
    @GET("api/shop_volume_list")
    Observable<BaseResultEntity<ArrayList<CateGoryGoodBean>>> discountdata(@Query("community_id") String community_id, @Query("cate_id") String cate_id, @Query("size") int size, @Query("page") int page, @Query("keyword") String keyword, @Query("token") String token);

    //获取热搜
    @GET("shop/search")
    Observable<BaseResultEntity<CategorySeacherResult>> getSeacher(@Query("community_id") String community_id, @Query("token") String token);

    //搜索跳转意向页
    @GET("api/search_keyword")
    Observable<BaseResultEntity<SeacherIntentResult>> seacherIntent(@Query("keyword") String keyword, @Query("token") String token);
}
