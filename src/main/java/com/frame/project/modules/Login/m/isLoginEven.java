/*
 * Login-state event; LoginActivity closes on receiving one, whatever islogin holds.
 */
package com.frame.project.modules.Login.m;

/**
 * 登录状态变化
 */
public class isLoginEven {
    public String msg;
    public boolean islogin;

    public isLoginEven(String msg, boolean islogin) {
        this.msg = msg;
        this.islogin = islogin;
    }
}
