/*
 * Shared API helpers that choose between two backends by the is_jd field of the user's last
 * version info, then report to small callback interfaces. Each method wraps a SubscriberListener
 * in a ResultSubscriber and hands it to HomeApiClient or ClassifyClient. onNext and onError are
 * passed on unchanged to the caller's callback. Results arrive later through the callback, never
 * as return values.
 */
package com.frame.project.constants;

import android.text.TextUtils;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.api.apiclient.ClassifyClient;
import com.frame.project.modules.classify.model.ShopResult;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.IndexCategoryBean;
import com.frame.project.modules.home.m.RecommentList;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.preferences.PreferencesSecurity;
import com.libcore.util.StringUtils;

import java.util.ArrayList;

/**
 * 需要调用共通api写到此处
 */
public class ApiConstant {
    int siz=30;
    /**
     * The is_jd flag from the last version info picks the source: 1 uses the jd recommend endpoint
     * with a category id, defaulting to "1" when empty. Otherwise the plain endpoint is used with
     * status and the sort (sortby, sort), and category_id is ignored. The result code is passed on
     * as the flag argument.
     */
    public static void getrecommend(int start, int pagesiz,final String category_id,int status, String sortby, int sort, final ApiConstantCallback callback){
        // is_jd goes through StringUtils.ChangeInt before the test, and only 1 selects the jd
        // branch.
        if (StringUtils.ChangeInt(UserInfoManager.getInstance().getLastversionInfo().is_jd)==1) {
            // start and pagesiz pass through untouched; status and the sort arguments are not sent
            // on this branch.
            HomeApiClient.getshopjdrecommend( start, pagesiz,TextUtils.isEmpty(category_id) ? "1" : category_id, new ResultSubscriber<BaseResultEntity<ArrayList<RecommentList>>>(new SubscriberListener<BaseResultEntity<ArrayList<RecommentList>>>() {
                @Override
                public void onNext(BaseResultEntity<ArrayList<RecommentList>> data) {
                    // The result code is given both as flag and inside data, so callers can branch
                    // on it without unpacking.
                    callback.onSuccess(data.code,data);
                }
                @Override
                public void onError(int code, String msg) {
                    callback.onError(code,msg);
                }
            }));
        }else {
            HomeApiClient.getshoprecommend( start, pagesiz,status,sortby,sort, new ResultSubscriber<BaseResultEntity<ArrayList<RecommentList>>>(new SubscriberListener<BaseResultEntity<ArrayList<RecommentList>>>() {
                @Override
                public void onNext(BaseResultEntity<ArrayList<RecommentList>> data) {
                    callback.onSuccess(data.code,data);
                }
                @Override
                public void onError(int code, String msg) {
                    callback.onError(code,msg);
                }
            }));
        }
    }

    /**
     * The recommended goods in their own order, with no sort.
     */
    public static void getrecommend(int start, int pagesiz,final String category_id,int status, final ApiConstantCallback callback){
        // Passes null sortby and sort 0 to the full overload; on the non-jd branch both reach
        // getshoprecommend as given.
        getrecommend(start, pagesiz, category_id, status, null, 0, callback);
    }

    ;

    // 分类信息
    public static void getCategory(final ApiCatrgoryCallback callBack) {
        // Same is_jd test as getrecommend. Both branches ask for start 1 with 30 items and pass on
        // the whole result entity, not just its data.
        if (StringUtils.ChangeInt(UserInfoManager.getInstance().getLastversionInfo().is_jd)==1) {
            HomeApiClient.getJdcategory(  1, 30, new ResultSubscriber<BaseResultEntity<ArrayList<IndexCategoryBean>>>(new SubscriberListener<BaseResultEntity<ArrayList<IndexCategoryBean>>>() {
                @Override
                public void onNext(BaseResultEntity<ArrayList<IndexCategoryBean>> data) {
                    callBack.onSuccess(data);
                }

                @Override
                public void onError(int code, String msg) {
                    callBack.onError(code, msg);
                }
            }));
        }else {
            HomeApiClient.getcategory(  1, 30, new ResultSubscriber<BaseResultEntity<ArrayList<IndexCategoryBean>>>(new SubscriberListener<BaseResultEntity<ArrayList<IndexCategoryBean>>>() {
                @Override
                public void onNext(BaseResultEntity<ArrayList<IndexCategoryBean>> data) {
                    callBack.onSuccess(data);
                }

                @Override
                public void onError(int code, String msg) {
                    callBack.onError(code, msg);
                }
            }));
        }
    }
    ;
    //    搜索
    public static void getSeacher(final String classificationID, final String categoryId, final int listSid, final int concerned, final int checkFlag, final String keyword, final ApiSeacherCallback callBack){
        // Here is_jd goes through ChangeDouble rather than ChangeInt before being compared with 1.
        if (StringUtils.ChangeDouble(UserInfoManager.getInstance().getLastversionInfo().is_jd)==1){
            // The jd search sends only checkFlag, concerned and keyword; classificationID,
            // categoryId and listSid are dropped.
            HomeApiClient.getshopjdSeacher(  checkFlag,concerned, keyword, new ResultSubscriber<BaseResultEntity<ShopResult>>(new SubscriberListener<BaseResultEntity<ShopResult>>() {
                @Override
                public void onNext(BaseResultEntity<ShopResult> data) {
                    callBack.onSuccess(data);
                }
                @Override
                public void onError(int code, String msg) {
                    callBack.onError(code,msg);
                }
            }));
        }else {
            // This branch also sends the community id stored in PreferencesSecurity along with
            // every search argument.
            ClassifyClient.getshopLite(PreferencesSecurity.getCommunityId(),classificationID, categoryId,listSid,concerned, checkFlag, keyword,  new ResultSubscriber<BaseResultEntity<ShopResult>>(new SubscriberListener<BaseResultEntity<ShopResult>>() {
                @Override
                public void onNext(BaseResultEntity<ShopResult> data) {
                    callBack.onSuccess(data);
                }

                @Override
                public void onError(int code, String msg) {
                    callBack.onError(code,msg);
                }
            }));
        }
    };
}
