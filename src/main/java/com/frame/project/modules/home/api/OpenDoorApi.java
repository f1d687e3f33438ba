/*
 * Declares the Retrofit endpoints for door access. These cover door and device lists, remote
 * opening and opening by device name, open logs, the image check before opening, and sharing with
 * visitors and managing invitations. They also read community, building, option and authorization
 * settings. Unlike HomeApi, every method here authenticates with an open_token query key instead
 * of token, so callers must supply that token. Each method returns an rx Observable of
 * BaseResultEntity that sends its request only once subscribed; POSTs put their request object in
 * the body and the token in the query string.
 */
package com.frame.project.modules.home.api;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.home.m.AddressListMode;
import com.frame.project.modules.home.m.AuthUpSetBean;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Payload collection types differ per method: List for remote doors, invitations and buildings,
 * and ArrayList for communities and devices. A subscriber must therefore use the exact generic
 * type declared on each method.
 */
public interface OpenDoorApi {

    /**
     * 获取可选门禁列表
     */
    @GET("api/get_door_conf")
    Observable<BaseResultEntity<DoorConfigResult>>getDoorConfig(
            @Query("open_token") String openToken
    );

    /**
     * 获取门禁的列表
     */
    @GET("api/entrance_device/get_door_list")
    Observable<BaseResultEntity<OpenDoorResult>> getDoorList(
            @Query("open_token") String openToken
    );

    /**
     * 开门
     */
    @POST("api/open_remote_door")
    Observable<BaseResultEntity<RemoteOpenDoorResult>> openDoor(
            @Body OpenDoorRequest params,
            @Query("open_token") String openToken
    );
    /**
     * Records a door-open log entry by POSTing the InsertLogRequest as the body. The reply is
     * parsed as GetaNameResult, the same type that periodOpenDoor and getDoorName return.
     */
    @POST("api/entrance_open_log/insert_log")
    Observable<BaseResultEntity<GetaNameResult>> insertLog(
            @Body InsertLogRequest params,
            @Query("open_token") String openToken
    );
    /**
     * 获取开门的图形验证码
     */
    @POST("api/open_img")
    Observable<BaseResultEntity<ShowOpenImage>> openImg(
            @Body OpenImgRequest params,
            @Query("open_token") String openToken
    );

    /**
     * 获取开门时间
     */
    @GET("api/remote_time")
    Observable<BaseResultEntity<RemoteTime>> getRemoteTime(
            @Query("open_token") String openToken
    );
    /**
     * 远程开门
     */
    @GET("api/get_remote_door")
    Observable<BaseResultEntity<List<RemoteDoorListResult>>> getRemoteDoor(
            @Query("open_token") String openToken
    );

    /**
     * 通过设备名称去开门
     */
    @GET("api/period_open_door")
    Observable<BaseResultEntity<GetaNameResult>> periodOpenDoor(
            @Query("name") String name,
            @Query("open_token") String openToken
    );

    /**
     *  获取门接口
     */
    @GET("api/get_name")
    Observable<BaseResultEntity<GetaNameResult>> getDoorName(
            @Query("device_name") String name,
            @Query("open_token") String openToken
    );

    /**
     * 获取设置中可操作的门禁操作
     */
    @GET("api/system_dictionary/index")
    Observable<BaseResultEntity<GetOptionResult>> getOption(
            @Query("open_type") int type,
            @Query("open_token") String openToken
            );
    /**
     * 门禁分享给访客
     */
    @POST("api/visitir_property/share_visitor")
    Observable<BaseResultEntity<Object>> shareVisitor(
            @Body SharevisitorRequest params,
            @Query("open_token") String openToken
    );
    /**
     * 获取已邀请的列表
     */
    @GET("api/get_visitor_list")
    Observable<BaseResultEntity<List<InviteBean>>> getInvitelist(
            @Query("open_token") String openToken,
            @Query("page") int page,
            @Query("limit") int limit
    );
    /**
     * 取消邀请的访客
     */
    @GET("api/cancel_visitor")
    Observable<BaseResultEntity<Object>> deleteInvite(
            @Query("open_token") String openToken,
            @Query("visitor_id") int id
    );
    /**
     * The first argument is sent as parent_id, the second as name_key and the third as open_token,
     * whatever their Java names. A null parent_id or name_key is dropped from the query by
     * Retrofit, so the server sees no key at all in that case.
     */
    @GET("api/property/get_community_list")
    Observable<BaseResultEntity<ArrayList<AddressListMode>>> getCommunityList(
            @Query("parent_id") String code,
            @Query("name_key") String typeid,
            @Query("open_token") String code2
    );
    /**
     * 获取构建
     */
    @GET("api/user_property/get_user_build_list")
    Observable<BaseResultEntity<List<VistorType>>> getbuildlist(

            @Query("open_token") String code2
    );
    /**
     * 获取签署协议列表
     */
    @GET("api/sign/system/sysconfig/9")
    Observable<BaseResultEntity<GetOptionResult>> getRendSend(
            @Query("open_token") String openToken
    );
    /**
     * 获取设备列表
     */
    @GET("api/app_get_device_list")
    Observable<BaseResultEntity<ArrayList<DoorManageMode>>> getDoorManage(
            @Query("open_token") String openToken
    );
    /**
     * 业主获取App端授权条件
     *
     * open-token
     */
    @GET("api/auth_up_set")
    Observable<BaseResultEntity<AuthUpSetBean>> getAuthUpSet(
            @Query("open_token") String openToken,
            @Query("type") int type,
            @Query("room_id") String room_id
    );
}
