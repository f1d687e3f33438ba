/*
 * Holds a cart total as a string and an integer count.
 */
package com.frame.project.modules.home.m;

public class ShopCartmoney {

    public String total_price;//总金额
    public int _count;
}
