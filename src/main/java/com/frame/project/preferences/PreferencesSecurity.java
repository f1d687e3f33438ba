/*
 * Stores app state as strings in named preference files, one file per kind of data, opened through
 * SecuritySharedPreference. Each setter opens its file, writes one key and calls apply(); each
 * getter opens the file again and reads that key with a default. The nested classes hold key names
 * used inside files, while the top-level constants hold the file names. No instance is kept
 * between calls, since getPreferences builds a new one every time.
 */
package com.frame.project.preferences;

import android.content.Context;

import com.frame.project.app.BaseApplication;

/**
 * 安全的SharedPreferences使用
 *
 */
public class PreferencesSecurity {
    /**
     * Key used inside the PREFERENCE_LOGIN_ACCOUNT file.
     */
    public static class PreferLoginAccount{
        public static final String LOGIN_ACCOUNT_PWD = "login_pwd";//登录页面保存用户输入的密码
    }

    public static class PreferAppSetting{
        public static final String LEAVE_TYPE = "leaveType";
    }

    /**
     * Keys used inside the account and per-feature files; the file name passed with a key decides
     * where the value lands, so the same key may sit in different files.
     */
    public static class PreferAccountInfo {
        public static final String ACCOUNT_INFO = "user_info";//用于储存SharedPreference 存储路径的key
        public static final String DOORLIST="doorlist";//列表设备
        public static final String GETANAME="getaname";//存储用户门禁组名
        public static final String INSETLOG="insertlog";//记录log
        public static final String SHOWIMAGE="showimgae";
        public static final String HISSHOP_INFO="his_info";//历史消息数据
        public static final String LASTVERSION_INFO="lastVersion_info";//检测新版本数据
        public static final String NODATALIST_INFO="nodataList_info";
        public static final String COUPON_INFO="coupon_info";//是否提醒过过期优惠券
        /**
         * Key for the community id, stored in the UserCommunity file.
         */
        public static final String Communtid="community_id";
    }

    public static final String PREFERENCE_LOGIN_ACCOUNT = "login_account";
    public static final String PREFERENCE_APP_SETTING = "app_setting";
    public static final String PREFERENCE_ACCOUNT_INFO = "account_info";
    public static final String PREFERENCE_DOORLIST="pr_door_list";
    public static final String PREFERENCE_GETANAME = "pr_geta_name";//用于存储用户名的分享路径
    public static final String PREFERENCE_INSETLOG = "pr_insertlog";//用于存储记录log的分享路径
    public static final String PREFERENCE_SHOWIMAGE = "pr_showimage";//用于加载数据头像的分享路径
    public static final String PREFERENCE_HISSHOP_INFO = "hisshop_info";//历史消息分享路径
    public static final String PREFERENCE_LASTVERSION_INFO = "lastversion_info";//检测新版本的分享路径
    public static final String PREFERENCE_NODATALIST_INFO = "nodatalist_info";
    public static final String PREFERENCE_COUPON_INFO = "coipon_info";
    /**
     * File name shared by setCommunity and setCommunityId, holding both the community value and
     * its id.
     */
    public static final String UserCommunity = "app_community_";

    /** 设置帐户信息 */
    public static void setAccountInfo(String account) {
        // Read back by getAccountInfo, which returns "" when nothing is stored.
        PreferencesSecurity.getPreferences(PREFERENCE_ACCOUNT_INFO).edit().putString(PreferAccountInfo.ACCOUNT_INFO, account).apply();
    }

    /**
     * Read back by getDoorList from the same file and key.
     */
    public static void setDoorList(String list) {
        PreferencesSecurity.getPreferences(PREFERENCE_DOORLIST).edit().putString(PreferAccountInfo.DOORLIST, list).apply();
    }
    public static void setGetaName(String getaname) {
        PreferencesSecurity.getPreferences(PREFERENCE_GETANAME).edit().putString(PreferAccountInfo.GETANAME, getaname).apply();
    }
    public static void setInsetLog(String insertlog) {
        PreferencesSecurity.getPreferences(PREFERENCE_INSETLOG).edit().putString(PreferAccountInfo.INSETLOG, insertlog).apply();
    }
    /**
     * Read back by getShowImage from the PREFERENCE_SHOWIMAGE file.
     */
    public static void setShowImage(String insertlog) {
        PreferencesSecurity.getPreferences(PREFERENCE_SHOWIMAGE).edit().putString(PreferAccountInfo.SHOWIMAGE, insertlog).apply();
    }

    public static void setHishopInfo(String his_info) {
        PreferencesSecurity.getPreferences(PREFERENCE_HISSHOP_INFO).edit().putString(PreferAccountInfo.HISSHOP_INFO, his_info).apply();
    }

    /**
     * Read back by getLastVersion; the names differ but the file and key match.
     */
    public static void setLastInfo(String last_info) {
        PreferencesSecurity.getPreferences(PREFERENCE_LASTVERSION_INFO).edit().putString(PreferAccountInfo.LASTVERSION_INFO, last_info).apply();
    }

    public static void setNodataList(String last_info) {
        PreferencesSecurity.getPreferences(PREFERENCE_NODATALIST_INFO).edit().putString(PreferAccountInfo.NODATALIST_INFO, last_info).apply();
    }
    public static void setCouponInfo(String last_info) {
        PreferencesSecurity.getPreferences(PREFERENCE_COUPON_INFO).edit().putString(PreferAccountInfo.COUPON_INFO, last_info).apply();
    }
    /**
     * Reuses the ACCOUNT_INFO key, but in the UserCommunity file, so it does not overwrite the
     * value written by setAccountInfo.
     */
    public static void  setCommunity(String community) {
        PreferencesSecurity.getPreferences(UserCommunity).edit().putString(PreferAccountInfo.ACCOUNT_INFO, community).apply();
    }
    /** 获取社区信息 */
    public static String  getCommunity() {
        return PreferencesSecurity.getPreferences(UserCommunity).getString(PreferAccountInfo.ACCOUNT_INFO, "");
    }
    /**
     * Stores the id that RequestInterceptor1 adds to every request.
     */
    public static void  setCommunityId(String id) {
        PreferencesSecurity.getPreferences(UserCommunity).edit().putString(PreferAccountInfo.Communtid, id).apply();
    }
    /** 获取社区id */
    public static String  getCommunityId() {
        // Defaults to "0" rather than "", so a request carries "0" until a community id is saved.
        return PreferencesSecurity.getPreferences(UserCommunity).getString(PreferAccountInfo.Communtid, "0");
    }


    /** 获取Android加密SharedPreferences */
    public static SecuritySharedPreference getPreferences(String name) {
        // Builds a new instance on every call from the application context; MODE_PRIVATE limits
        // the file to this app.
        return new SecuritySharedPreference(BaseApplication.getInstance(), name, Context.MODE_PRIVATE);
    }

    /** 获取登录的帐号密码*/
    public static String getLoginAccountPwd(){
        return PreferencesSecurity.getPreferences(PREFERENCE_LOGIN_ACCOUNT).getString(PreferLoginAccount.LOGIN_ACCOUNT_PWD, "");
    }

    /** 设置登录的帐号信息 */
    public static void settLoginAccountPwd(String pwd) {
        // Saves the entered password under LOGIN_ACCOUNT_PWD in the login account file.
        PreferencesSecurity.getPreferences(PREFERENCE_LOGIN_ACCOUNT).edit().putString(PreferLoginAccount.LOGIN_ACCOUNT_PWD, pwd).apply();
    }

    /** 清的登录的帐号信息*/
    public static void clearLoginAccountPwd(){
        // Clears by storing "" instead of removing the key, so getLoginAccountPwd reads "" either
        // way.
        PreferencesSecurity.getPreferences(PREFERENCE_LOGIN_ACCOUNT).edit().putString(PreferLoginAccount.LOGIN_ACCOUNT_PWD, "").apply();
    }

    /** 获取帐户信息 */
    public static String getAccountInfo() {
        return PreferencesSecurity.getPreferences(PREFERENCE_ACCOUNT_INFO).getString(PreferAccountInfo.ACCOUNT_INFO, "");
    }
    /**
     * This getter and those below return "" when their key has never been written.
     */
    public static String getDoorList() {
        return PreferencesSecurity.getPreferences(PREFERENCE_DOORLIST).getString(PreferAccountInfo.DOORLIST, "");
    }
    public static String getGataName() {
        return PreferencesSecurity.getPreferences(PREFERENCE_GETANAME).getString(PreferAccountInfo.GETANAME, "");
    }
    public static String getInsertLog() {
        return PreferencesSecurity.getPreferences(PREFERENCE_INSETLOG).getString(PreferAccountInfo.INSETLOG, "");
    }
    public static String getShowImage() {
        return PreferencesSecurity.getPreferences(PREFERENCE_SHOWIMAGE).getString(PreferAccountInfo.SHOWIMAGE, "");
    }

    public static String getHisShopInfo() {
        return PreferencesSecurity.getPreferences(PREFERENCE_HISSHOP_INFO).getString(PreferAccountInfo.HISSHOP_INFO, "");
    }

    public static String getLastVersion() {
        return PreferencesSecurity.getPreferences(PREFERENCE_LASTVERSION_INFO).getString(PreferAccountInfo.LASTVERSION_INFO, "");
    }
    /**
     * Uses the same file and key as setCouponInfo.
     */
    public static String getCouponInfo() {
        return PreferencesSecurity.getPreferences(PREFERENCE_COUPON_INFO).getString(PreferAccountInfo.COUPON_INFO, "");
    }

    /**
     * Pairs with setNodataList through the same file and key.
     */
    public static String getNodatalistInfo() {
        return PreferencesSecurity.getPreferences(PREFERENCE_NODATALIST_INFO).getString(PreferAccountInfo.NODATALIST_INFO, "");
    }
}
