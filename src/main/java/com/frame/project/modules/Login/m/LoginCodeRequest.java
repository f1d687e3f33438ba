/*
 * Request body for SMS-code login: mobile, code and code type.
 */
package com.frame.project.modules.Login.m;

/**
 * 验证码登录
 */
public class LoginCodeRequest {
    public String mobile;
    public String code;
    public int type; // 验证码类型，与获取验证码时的 type 相同
}
