/*
 * Event with a changed flag; its constructor leaves msg null.
 */
package com.frame.project.modules.setting.model;

public class GotoShopEven {
    public boolean ischange;
    public String msg;
    public GotoShopEven(boolean ischange) {
        this.ischange=ischange;
    }
}
