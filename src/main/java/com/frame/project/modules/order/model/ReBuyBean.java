/*
 * Holds a type name and two integer codes, tobuy and group_buy.
 */
package com.frame.project.modules.order.model;

public class ReBuyBean {
    public String typename;
    public int tobuy;
    public int group_buy;
}
