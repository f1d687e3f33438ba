/*
 * Single store for the signed-in user and for server data kept between launches. Each getter fills
 * its field once from PreferencesSecurity, and each setter replaces the field and writes JSON
 * back. Every method locks the one instance, so threads share a consistent cache.
 */
package com.frame.project.modules.Login.controller;

import android.text.TextUtils;

import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.classify.model.CategorySeacherResult;
import com.frame.project.modules.home.m.GetaNameResult;
import com.frame.project.modules.home.m.InsertLogRequest;
import com.frame.project.modules.home.m.OpenDoorResult;
import com.frame.project.modules.home.m.ShowOpenImage;
import com.frame.project.modules.main.m.LastVersionResponse;
import com.frame.project.modules.main.m.NodataPreferences;
import com.frame.project.modules.manage.model.CouponReuslt;
import com.frame.project.preferences.PreferencesSecurity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 登录用户与缓存的服务端数据
 *
 * Each value is kept in memory and saved as JSON through PreferencesSecurity; it is read back from
 * there on first use. Getters never return null: when nothing is stored they return an empty
 * object, so a signed-out user has a LoginResult whose token is null. Objects returned are the
 * cached ones, so changes made on them are seen by later getters (and saved by the next setter).
 */
public class UserInfoManager {
    private static UserInfoManager mUserInfoManager;
    /**
     * One Gson serves all values; it is used only inside synchronized methods.
     */
    private final Gson mGson = new Gson();

    private LoginResult mUserInfo;
    private LastVersionResponse mLastVersion;
    private NodataPreferences mNodataList;
    private CouponReuslt mCouponResult;
    private OpenDoorResult mOpenDoorList;
    private GetaNameResult mGetaName;
    private InsertLogRequest mInsertLog;
    private CategorySeacherResult mHisShop;

    private UserInfoManager() {
    }

    /**
     * Created on the first call; synchronized so that two threads can't create two instances.
     */
    public static synchronized UserInfoManager getInstance() {
        if (mUserInfoManager == null) {
            mUserInfoManager = new UserInfoManager();
        }
        return mUserInfoManager;
    }

    /**
     * Empty or unparsable JSON gives null, so a corrupted preference falls back to an empty object
     * in the getter instead of throwing.
     */
    private <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mGson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private String toJson(Object object) {
        // null is saved as the empty string, which fromJson reads back as nothing stored.
        return object == null ? "" : mGson.toJson(object);
    }

    /** 登录用户 */
    public synchronized LoginResult getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = fromJson(PreferencesSecurity.getAccountInfo(), LoginResult.class);
            if (mUserInfo == null) {
                mUserInfo = new LoginResult();
            }
        }
        return mUserInfo;
    }

    public synchronized void setUserInfo(LoginResult userInfo) {
        // Passing null clears the saved account: the field gets an empty LoginResult and the
        // preference an empty string.
        mUserInfo = userInfo == null ? new LoginResult() : userInfo;
        PreferencesSecurity.setAccountInfo(toJson(userInfo));
    }

    /**
     * 退出登录：清除用户信息和该用户的门禁列表
     */
    public synchronized void setLayout() {
        // Only the account and the door list are cleared; the version, coupons, gate names, search
        // history and logs stay.
        mUserInfo = new LoginResult();
        PreferencesSecurity.setAccountInfo("");
        mOpenDoorList = new OpenDoorResult();
        PreferencesSecurity.setDoorList("");
    }

    /** 最新版本信息 */
    public synchronized LastVersionResponse getLastversionInfo() {
        if (mLastVersion == null) {
            mLastVersion = fromJson(PreferencesSecurity.getLastVersion(), LastVersionResponse.class);
            if (mLastVersion == null) {
                mLastVersion = new LastVersionResponse();
            }
        }
        return mLastVersion;
    }

    public synchronized void setlastVersion(LastVersionResponse lastVersion) {
        mLastVersion = lastVersion == null ? new LastVersionResponse() : lastVersion;
        PreferencesSecurity.setLastInfo(toJson(lastVersion));
    }

    /** 无数据页面配置 */
    public synchronized NodataPreferences getNodataListInfo() {
        if (mNodataList == null) {
            mNodataList = fromJson(PreferencesSecurity.getNodatalistInfo(), NodataPreferences.class);
            if (mNodataList == null) {
                mNodataList = new NodataPreferences();
            }
        }
        return mNodataList;
    }

    public synchronized void setNodataList(NodataPreferences nodataList) {
        mNodataList = nodataList == null ? new NodataPreferences() : nodataList;
        PreferencesSecurity.setNodataList(toJson(nodataList));
    }

    /** 待提醒的优惠券 */
    public synchronized CouponReuslt getCouponInfo() {
        if (mCouponResult == null) {
            mCouponResult = fromJson(PreferencesSecurity.getCouponInfo(), CouponReuslt.class);
            if (mCouponResult == null) {
                mCouponResult = new CouponReuslt();
            }
        }
        return mCouponResult;
    }

    public synchronized void setCouponresult(CouponReuslt couponResult) {
        mCouponResult = couponResult == null ? new CouponReuslt() : couponResult;
        PreferencesSecurity.setCouponInfo(toJson(couponResult));
    }

    /** 门禁设备列表 */
    public synchronized OpenDoorResult getOpenDoorlist() {
        if (mOpenDoorList == null) {
            mOpenDoorList = fromJson(PreferencesSecurity.getDoorList(), OpenDoorResult.class);
            if (mOpenDoorList == null) {
                mOpenDoorList = new OpenDoorResult();
            }
        }
        return mOpenDoorList;
    }

    public synchronized void setOpenList(OpenDoorResult openDoorList) {
        // The door list is also cleared by setLayout on sign-out.
        mOpenDoorList = openDoorList == null ? new OpenDoorResult() : openDoorList;
        PreferencesSecurity.setDoorList(toJson(openDoorList));
    }

    /** 门禁组名 */
    public synchronized GetaNameResult getGetaNamelist() {
        if (mGetaName == null) {
            mGetaName = fromJson(PreferencesSecurity.getGataName(), GetaNameResult.class);
            if (mGetaName == null) {
                mGetaName = new GetaNameResult();
            }
        }
        return mGetaName;
    }

    public synchronized void setGetaName(GetaNameResult getaName) {
        mGetaName = getaName == null ? new GetaNameResult() : getaName;
        PreferencesSecurity.setGetaName(toJson(getaName));
    }

    /**
     * 未上传的开门日志，log_list 由调用方直接修改
     */
    public synchronized InsertLogRequest getInsertLog() {
        if (mInsertLog == null) {
            mInsertLog = fromJson(PreferencesSecurity.getInsertLog(), InsertLogRequest.class);
            if (mInsertLog == null) {
                mInsertLog = new InsertLogRequest();
            }
        }
        return mInsertLog;
    }

    /** 开门后展示的图片 */
    public synchronized void setShowImage(ShowOpenImage showImage) {
        // Saved only; nothing is kept in memory for this value.
        PreferencesSecurity.setShowImage(toJson(showImage));
    }

    /** 商品搜索历史 */
    public synchronized CategorySeacherResult gethisShopInfo() {
        if (mHisShop == null) {
            mHisShop = fromJson(PreferencesSecurity.getHisShopInfo(), CategorySeacherResult.class);
            if (mHisShop == null) {
                mHisShop = new CategorySeacherResult();
            }
        }
        return mHisShop;
    }

    public synchronized void setHisshop(CategorySeacherResult hisShop) {
        mHisShop = hisShop == null ? new CategorySeacherResult() : hisShop;
        PreferencesSecurity.setHishopInfo(toJson(hisShop));
    }

    /**
     * 清空搜索历史
     */
    public synchronized void setHisShopLayout() {
        // Same result as setHisshop(null): an empty history in memory and an empty string in
        // storage.
        mHisShop = new CategorySeacherResult();
        PreferencesSecurity.setHishopInfo("");
    }
}
