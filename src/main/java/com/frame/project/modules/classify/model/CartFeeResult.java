/*
 * Prices are doubles, and send_msg is a free-text string.
 */
package com.frame.project.modules.classify.model;

/**
 * 购物车计算费用
 */
public class CartFeeResult {
    public double order_price;
    public double total_price;
    public double shipping_fee;
    public String send_msg;
}
