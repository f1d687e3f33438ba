/*
 * Password login request; LoginActivity fills both fields before sending.
 */
package com.frame.project.modules.Login.m;

/**
 * 账号密码登录
 */
public class LoginRequest {
    public String mobile;
    public String password; // md5 小写
}
