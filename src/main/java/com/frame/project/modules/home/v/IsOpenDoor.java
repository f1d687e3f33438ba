/*
 * Holds one login flag, isLogin, set by the constructor.
 */
package com.frame.project.modules.home.v;

public class IsOpenDoor {
    public boolean isLogin;

    public IsOpenDoor(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
