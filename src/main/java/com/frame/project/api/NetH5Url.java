/*
 * Builds the addresses of in-app web pages by appending page paths to NetUrl's web base URLs. No
 * slash is inserted, so the bases must end with the separator these paths expect. The constant
 * fields are fixed when the class loads, which loads NetUrl first. The car-cleaning address is
 * instead rebuilt on each call from the current user's mobile number.
 */
package com.frame.project.api;

import com.frame.project.modules.Login.controller.UserInfoManager;

/**
 * 存放H5页面的地址
 */
public class NetH5Url {
    // 我的快递包裹
    public final static String MY_COURIER = NetUrl.BASE_WEBURL + "my_courier";
    // 我的权益
    public final static String MY_INTERAGE = NetUrl.BASE_WEBURL + "meow_channel";
    /**
     * Uses the second web base, BASE_View_WEBURL, as the level page below does, rather than
     * BASE_WEBURL.
     */
    public final static String MY_INTERAGE_View = NetUrl.BASE_View_WEBURL + "members";
    // 我的等级
    public final static String MY_INTERAGE_Level = NetUrl.BASE_View_WEBURL + "growthvalue";
    //我的等级成长规则
    public final static String MY_INTERAGE_QUSETION = NetUrl.BASE_WEBURL + "user/growth_question";
    // 我的积分
    public final static String MY_INTERAGENUM = NetUrl.BASE_WEBURL + "user/integral";
    // 我的售后服务
    public final static String MY_AFTERSALE = NetUrl.BASE_WEBURL + "order/order_service";
    // 注册问题
    public final static String MY_REGISETPROPERTY = NetUrl.BASE_WEBURL + "register.html";

    //进行去车辆清洗
    public static String CleanCarUrl() {
        // Built per call, so it follows whoever is logged in now; getUserInfo() must return an
        // object here, and the mobile value is appended as-is with no encoding.
        return "https://www.carceo.cn/account/do_login?phone_number=" + UserInfoManager.getInstance().getUserInfo().mobile;
    }

    // 京东购物车页面
    public final static String JDSHOPCART = "https://p.m.jd.com/cart/cart.action";

    //功能引导
    public final static String ORENREMINDURL = NetUrl.BASE_WEBURL + "user/operation";
}
