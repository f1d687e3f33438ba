/*
 * User record returned on login, which LoginActivity hands to UserInfoManager.setUserInfo after a
 * successful response. Every value, counts and amounts included, arrives as a string, so callers
 * parse it before doing arithmetic; level_info nests a LevelResult.
 */
package com.frame.project.modules.Login.m;

import java.io.Serializable;

/**
 * 登录用户信息（登录、注册、获取用户信息接口返回）
 */
public class LoginResult implements Serializable {
    public String token;
    public String mobile;
    public String name;
    public String nickname;
    public String headimg;
    public String sex; // 1-男 2-女
    public String birthday; // yyyy-MM-dd
    public String money; // 余额
    public String freeze_money; // 锁定余额
    public String point; // 积分
    public String expired_at;
    public String invite_code; // 邀请码
    public String sign_status; // 1-今日已签到
    public String received_count; // 待收货订单数
    public String waitpay_count; // 待付款订单数
    public LevelResult level_info; // 会员等级
}
