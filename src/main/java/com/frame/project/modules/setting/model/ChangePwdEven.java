/*
 * Event carrying a message and a changed flag; ChangePwdActivity posts it through EventBus.
 */
package com.frame.project.modules.setting.model;

public class ChangePwdEven {
    public boolean ischange;
    public String msg;
    public ChangePwdEven(String msg,boolean ischange) {
        this.msg=msg;
        this.ischange=ischange;
    }
}
