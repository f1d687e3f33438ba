/*
 * Request body carrying mobile, hashed new password, SMS code and type.
 */
package com.frame.project.modules.Login.m;

/**
 * 找回/重置密码
 */
public class FindPwdRequest {
    public String mobile;
    public String password; // md5 小写
    public String code;
    public int type;
}
