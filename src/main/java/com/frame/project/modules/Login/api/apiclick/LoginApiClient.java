/*
 * Static entry points that run each LoginApi request. Every method gets the service from
 * RetrofitFactory, applies the shared RxUtils.rxSchedulerHelper transformer and subscribes the
 * caller's Subscriber, which starts the request and receives its result or error. The methods keep
 * no state, so results reach the caller only through that Subscriber. A few methods reshape their
 * arguments first, either choosing an overload by coordinates or converting a page index into an
 * offset.
 */
package com.frame.project.modules.Login.api.apiclick;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.api.LoginApi;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.m.CodeResult;
import com.frame.project.modules.Login.m.CommunityAddressBean;
import com.frame.project.modules.Login.m.CommunityAddressResult;
import com.frame.project.modules.Login.m.FindPwdRequest;
import com.frame.project.modules.Login.m.HouseAddressResult;
import com.frame.project.modules.Login.m.LoginCodeRequest;
import com.frame.project.modules.Login.m.LoginRequest;
import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.Login.m.SendCodeRequest;
import com.frame.project.modules.Login.m.UnLoginRequest;
import com.frame.project.modules.myaccount.model.ReginestRequest;
import com.frame.project.network.RetrofitFactory;
import com.frame.project.network.RxUtils;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 登录页业务逻辑请求类
 * */
public class LoginApiClient {

    /**
     * The service is requested from RetrofitFactory on each call, and the returned Observable is
     * subscribed at once, so the request is sent immediately.
     */
    public static void login(LoginRequest data, Subscriber<BaseResultEntity<LoginResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(LoginApi.class).login(data)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    public static void union_login(UnLoginRequest data, Subscriber<BaseResultEntity<LoginResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(LoginApi.class).union_login(data)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    public static void mobile_binding(UnLoginRequest data, Subscriber<BaseResultEntity<LoginResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(LoginApi.class).mobile_binding(data)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    public static void is_user(String tel, Subscriber<BaseResultEntity<LoginResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(LoginApi.class).is_user(tel)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    public static void loginIncode(LoginCodeRequest data, Subscriber<BaseResultEntity<LoginResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(LoginApi.class).loginincode(data)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    public static void findPwd(FindPwdRequest data, Subscriber<BaseResultEntity<Object>> subscriber){
        RetrofitFactory.getInstance().createApiService(LoginApi.class).findPwd(data)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Unpacks the SendCodeRequest fields into query parameters in the order type, mobile, time,
     * sign.
     */
    public static void getcode(SendCodeRequest request,Subscriber<BaseResultEntity<CodeResult>> subscriber){
        RetrofitFactory.getInstance().createApiService(LoginApi.class).getcode(request.type,request.mobile,request.time,request.sign)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * The token comes from UserInfoManager's current user info, so that info must be set before
     * this is called.
     */
    public static void checkcode(String code,int type,String mobile,Subscriber<BaseResultEntity<Object>> subscriber){
        RetrofitFactory.getInstance().createApiService(LoginApi.class).checkcode(code,type,mobile, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }
    /**
     * Coordinates are sent only when both are non-zero. For example, xmap 0 with ymap 30.5 uses
     * the overload without coordinates, so a point on either zero axis counts as no location. The
     * offset argument is sent as the page query parameter.
     */
    public static void getcommunity(int offset, int limit, int type, String keyword, float xmap, float ymap, Subscriber<BaseResultEntity<ArrayList<CommunityAddressBean>>> subscriber){
        if(xmap!=0&&ymap!=0){
            RetrofitFactory.getInstance().createApiService(LoginApi.class).getcoumitylist(offset,limit,type,keyword,xmap,ymap)
                    .compose(RxUtils.rxSchedulerHelper())
                    .subscribe(subscriber);
        }else {
            RetrofitFactory.getInstance().createApiService(LoginApi.class).getcoumitylist(offset,limit,type,keyword)
                    .compose(RxUtils.rxSchedulerHelper())
                    .subscribe(subscriber);
        }

    }
    /**
     * Uses the same both-non-zero rule; pid becomes parent_id and type becomes list_type.
     */
    public static void getAuthentcommunity(String pid, int type, String site_name, String keyword, float xmap, float ymap, Subscriber<BaseResultEntity<ArrayList<CommunityAddressBean>>> subscriber){
        if(xmap!=0&&ymap!=0){
            RetrofitFactory.getInstance().createApiService(LoginApi.class).getAuthentcoumitylist(pid,type,keyword,xmap,ymap)
                    .compose(RxUtils.rxSchedulerHelper())
                    .subscribe(subscriber);
        }else {
            RetrofitFactory.getInstance().createApiService(LoginApi.class).getAuthentcoumitylist(pid,type,keyword)
                    .compose(RxUtils.rxSchedulerHelper())
                    .subscribe(subscriber);
        }

    }

    /**
     * page is turned into an offset of page*pageSize, so page 0 starts at the first building. For
     * example, page 2 with pageSize 20 requests offset 40 and limit 20. buildId is sent as the
     * keyword query parameter.
     */
    public static void getben(int id, int page, int pageSize, String buildId, Subscriber<BaseResultEntity<CommunityAddressResult>> subscriber){
        RetrofitFactory.getInstance().createApiService(LoginApi.class).getben(id,page*pageSize,pageSize,buildId)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Paged the same way as getben, so page 3 with pageSize 10 gives offset 30. build is sent as
     * build_id and roomnum as the keyword.
     */
    public static void gethouse(String build, int id, int page, int pageSize, String roomnum, Subscriber<BaseResultEntity<HouseAddressResult>> subscriber){
        RetrofitFactory.getInstance().createApiService(LoginApi.class).gethouse(build,id,page*pageSize,pageSize,roomnum)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

    /**
     * Registration returns the same LoginResult payload as the login calls.
     */
    public static void reginest(ReginestRequest reginestRequest, Subscriber<BaseResultEntity<LoginResult>> subscriber) {
        RetrofitFactory.getInstance().createApiService(LoginApi.class).reginest(reginestRequest)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(subscriber);
    }

}
