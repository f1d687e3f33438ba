/*
 * SMS-code request body; GetCodeUtil fills time and sign from mobile.
 */
package com.frame.project.modules.Login.m;

/**
 * 获取短信验证码
 */
public class SendCodeRequest {
    public int type; // 0-注册 2-重置密码 7-登录 8-更换手机号
    public String mobile;
    public String time; // 秒
    public String sign;
}
