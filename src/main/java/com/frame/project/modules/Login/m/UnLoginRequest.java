package com.frame.project.modules.Login.m;

/**
 * 第三方登录与手机号绑定请求体（union_login、mobile_binding）；树中没有调用方填写字段
 */
public class UnLoginRequest {
}
