/*
 * Holds payOrder's reply: a double total, an OrderBean payment, to_success and an int count of
 * points used.
 */
package com.frame.project.modules.shopcart.model;

public class OrderPayResult {
    public String group_pay_back;
    public double total_price;
    public OrderBean payment;
    public ToSuccess to_success;

    public int use_point_number;
}
