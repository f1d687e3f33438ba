/*
 * Static, stateless wrappers for the door-access, visitor-invite and community endpoints. Every
 * method follows the same chain: take the open-door API service from the RetrofitFactory
 * singleton, call one endpoint with the caller's arguments plus the current user's token, apply
 * the shared RxUtils transformer, and subscribe the caller's Subscriber. The token is read from
 * UserInfoManager at the moment of each call. Methods return at once, and the Subscriber later
 * receives the BaseResultEntity wrapper or an error. The token is read through getUserInfo() with
 * no check, so a user record must be loaded before any call.
 */
package com.frame.project.modules.home.api.apiclick;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.home.api.OpenDoorApi;
import com.frame.project.modules.home.m.AddressListMode;
import com.frame.project.modules.home.m.AuthUpSetBean;
import com.frame.project.modules.home.m.DevGateName;
import com.frame.project.modules.home.m.DoorConfigResult;
import com.frame.project.modules.home.m.DoorManageMode;
import com.frame.project.modules.home.m.GetOptionResult;
import com.frame.project.modules.home.m.GetaNameResult;
import com.frame.project.modules.home.m.InsertLogRequest;
import com.frame.project.modules.home.m.InviteBean;
import com.frame.project.modules.home.m.OpenDoorRequest;
import com.frame.project.modules.home.m.OpenDoorResult;
import com.frame.project.modules.home.m.OpenImgRequest;
import com.frame.project.modules.home.m.RemoteDoorListResult;
import com.frame.project.modules.home.m.RemoteOpenDoorResult;
import com.frame.project.modules.home.m.RemoteTime;
import com.frame.project.modules.home.m.SharevisitorRequest;
import com.frame.project.modules.home.m.ShowOpenImage;
import com.frame.project.modules.home.m.VistorType;
import com.frame.project.network.RetrofitFactory;
import com.frame.project.network.RxUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class OpenApiClient {

    /**
     * 开门获取门禁列表
     * @param oSusbcriber
     */
    public static void getDoorList(Subscriber<BaseResultEntity<OpenDoorResult>> oSusbcriber){

        // The result is a single OpenDoorResult that bundles the device list with the banner,
        // phone and auth text; it is not a bare list.
        RetrofitFactory.getInstance()
                .createApiServiceOpenDoor(OpenDoorApi.class).getDoorList(UserInfoManager.getInstance().getUserInfo().token)

                .compose(RxUtils.rxSchedulerHelper())

                .subscribe(oSusbcriber);
    }

    /**
     * 获取开门权限配置
     * @param oSusbcriber
     */
    public static void getDoorConfig(Subscriber<BaseResultEntity<DoorConfigResult>> oSusbcriber){

        // Fetches the remote and bluetooth permission flags that come back in DoorConfigResult.
        RetrofitFactory.getInstance()
                .createApiServiceOpenDoor(OpenDoorApi.class).getDoorConfig(UserInfoManager.getInstance().getUserInfo().token)

                .compose(RxUtils.rxSchedulerHelper())

                .subscribe(oSusbcriber);

    }

    /**
     * 获取远程门禁设备
     * @param oSusbcriber
     */
    public static void getRemoteDoorList(Subscriber<BaseResultEntity<List<RemoteDoorListResult>>> oSusbcriber){

        // Unlike getDoorList, the payload here is a bare list of RemoteDoorListResult items with
        // no wrapper object around it.
        RetrofitFactory.getInstance()
                .createApiServiceOpenDoor(OpenDoorApi.class).getRemoteDoor(UserInfoManager.getInstance().getUserInfo().token)

                .compose(RxUtils.rxSchedulerHelper())

                .subscribe(oSusbcriber);
    }

    /**
     * 开锁
     * @param request
     * @param oSusbcriber
     */
    public static void openDoor(OpenDoorRequest request,Subscriber<BaseResultEntity<RemoteOpenDoorResult>> oSusbcriber){


        // The OpenDoorRequest, holding a device id and its open token, is passed unchanged as the
        // body with the user token alongside. Nothing here fills in fields, so the caller must
        // build it fully first.
        RetrofitFactory.getInstance()
                .createApiServiceOpenDoor(OpenDoorApi.class).openDoor(request, UserInfoManager.getInstance().getUserInfo().token)

                .compose(RxUtils.rxSchedulerHelper())

                .subscribe(oSusbcriber);


    }

    /**
     * 获取门禁名称
     * @param devGateName
     * @param oSusbcriber
     */
    public static void getDoorName(DevGateName devGateName,Subscriber<BaseResultEntity<GetaNameResult>> oSusbcriber){
        // Only the device_name list is turned into JSON text and sent as a string argument, not
        // the DevGateName wrapper. A list holding "A1" and "B2" becomes ["A1","B2"]. A null list
        // becomes the text null, while a null devGateName fails on this line before any request is
        // made.
        String json = new Gson().toJson(devGateName.device_name);

        RetrofitFactory.getInstance()
                .createApiServiceOpenDoor(OpenDoorApi.class).getDoorName(json,UserInfoManager.getInstance().getUserInfo().token)

                .compose(RxUtils.rxSchedulerHelper())

                .subscribe(oSusbcriber);
    }

    /**
     * 周期开门
     * @param oSubscriber
     */
    public static void periodOpenDoor(String clientId, Subscriber<BaseResultEntity<GetaNameResult>> oSubscriber){
        // The client id is sent as given. The result type is shared with getDoorName and
        // insertLog.
        RetrofitFactory.getInstance()
                .createApiServiceOpenDoor(OpenDoorApi.class).periodOpenDoor(clientId,UserInfoManager.getInstance().getUserInfo().token)

                .compose(RxUtils.rxSchedulerHelper())

                .subscribe(oSubscriber);

    }


    /**
     * 开门日志
     * @param request
     * @param Subscriber
     */
    public static void insertLog(InsertLogRequest request,Subscriber<BaseResultEntity<GetaNameResult>> Subscriber){


        Gson gson = new Gson();

        // The whole InsertLogRequest is sent, so every entry in log_list at the time of the call
        // goes out in this one request.
        RetrofitFactory.getInstance()
                .createApiServiceOpenDoor(OpenDoorApi.class).insertLog(request,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(Subscriber);

    }

    /**
     * 获取推荐发送选项
     * @param oSubscriber
     */
    public static void  getRendSend(Subscriber<BaseResultEntity<GetOptionResult>>oSubscriber){

        // Takes no argument besides the token, unlike getOption, which selects its option set by
        // type.
        RetrofitFactory.getInstance()
                .createApiServiceOpenDoor(OpenDoorApi.class).getRendSend(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(oSubscriber);
    }
    /**
     * 获取访客选项
     * @param oSubscriber
     */
    public static void  getOption(int type,Subscriber<BaseResultEntity<GetOptionResult>>oSubscriber){

        // type is forwarded unchanged and selects which option set comes back in GetOptionResult.
        RetrofitFactory.getInstance()
                .createApiServiceOpenDoor(OpenDoorApi.class).getOption(type,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(oSubscriber);
    }

    /**
     * 获取楼栋列表
     * @param oSubscriber
     */
    public static void  getbuildlist(Subscriber<BaseResultEntity<List<VistorType>>>oSubscriber){

        // The building list comes back as VistorType items, the same type used for the visitor
        // option choices.
        RetrofitFactory.getInstance()
                .createApiServiceOpenDoor(OpenDoorApi.class).getbuildlist(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(oSubscriber);
    }
    /**
     * 邀请列表
     * @param oSubscriber
     */
    public static void  getInvitelist(int page,int limit,Subscriber<BaseResultEntity<List<InviteBean>>>oSubscriber){
        // Here the token goes first, then page and limit, which is the reverse of most calls in
        // this class. Keep this order if the API signature changes.
        RetrofitFactory.getInstance()
                .createApiServiceOpenDoor(OpenDoorApi.class).getInvitelist(UserInfoManager.getInstance().getUserInfo().token,page,limit)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(oSubscriber);
    }

    /**
     * 删除邀请记录
     * @param visitorId
     * @param oSubscriber
     */
    public static void deleteInvite(int visitorId, Subscriber<BaseResultEntity<Object>>oSubscriber) {
        // The token goes first, then visitorId, which is an InviteBean's visitor_id. The payload
        // type is Object, so callers read only the wrapper.
        RetrofitFactory.getInstance()
                .createApiServiceOpenDoor(OpenDoorApi.class)
                .deleteInvite(UserInfoManager.getInstance().getUserInfo().token, visitorId)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(oSubscriber);
    }

    /**
     * 分享邀请
     * @param  request
     * @param oSubscriber
     */

    public static void shareVisitor(SharevisitorRequest request,Subscriber<BaseResultEntity<Object>>oSubscriber){
        Gson gson = new Gson();

        // The share request is sent unchanged as the body, with an untyped Object result like
        // deleteInvite.
        RetrofitFactory.getInstance()
                .createApiServiceOpenDoor(OpenDoorApi.class)
                .shareVisitor(request, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(oSubscriber);


    }

    /**
     * 获取开门页图片
     * @param request
     * @param oSubscriber
     */

    public static void openImg(OpenImgRequest request,Subscriber<BaseResultEntity<ShowOpenImage>>oSubscriber){
        Gson gson = new Gson();

        // Fetches the open-door page image. The OpenImgRequest fields (community, user, type, plat
        // and banner location) are sent exactly as the caller built them.
        RetrofitFactory.getInstance()
                .createApiServiceOpenDoor(OpenDoorApi.class)
                .openImg(request, UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(oSubscriber);
    }


    /**
     * 小区列表
     */

    public static void getCommunityList(String cityCode,String keyword,Subscriber<BaseResultEntity<ArrayList<AddressListMode>>>oSubscriber){

        // cityCode and keyword pass through unchanged ahead of the token. The result is an
        // ArrayList of AddressListMode.
        RetrofitFactory.getInstance()
                .createApiServiceOpenDoor(OpenDoorApi.class)
                .getCommunityList(cityCode, keyword,UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(oSubscriber);
    }

    /**
     * 获取管理员列表
     * @param oSubscriber
     */
    public static void getDoorManage(Subscriber<BaseResultEntity<ArrayList<DoorManageMode>>>oSubscriber){

        // Returns administrator groups, each a DoorManageMode holding a name and its list of
        // strings.
        RetrofitFactory.getInstance()
                .createApiServiceOpenDoor(OpenDoorApi.class)
                .getDoorManage(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(oSubscriber);

    }
    /**
     * Fetches the RemoteTime setting using only the token, through the same chain as every other
     * method here.
     */
    public static void getRemoteTime(Subscriber<BaseResultEntity<RemoteTime>>oSubscriber){

        RetrofitFactory.getInstance()
                .createApiServiceOpenDoor(OpenDoorApi.class)
                .getRemoteTime(UserInfoManager.getInstance().getUserInfo().token)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(oSubscriber);
    }

    /**
     * 获取小区审核状态
     * @param oSubscriber
     */
    public static void getAuthUpSet(int communityId,String streetName,Subscriber<BaseResultEntity<AuthUpSetBean>> oSubscriber){


        // The token goes first, then communityId and streetName. The returned AuthUpSetBean flags
        // say which documents that community requires.
        RetrofitFactory.getInstance()
                .createApiServiceOpenDoor(OpenDoorApi.class).getAuthUpSet(UserInfoManager.getInstance().getUserInfo().token,communityId,streetName)

                .compose(RxUtils.rxSchedulerHelper())

                .subscribe(oSubscriber);
    }
}
