/*
 * Recipient name, mobile and address together with one order_goods summary.
 */
package com.frame.project.modules.order.model;

public class OrderInfo {
    public com.frame.project.modules.order.model.Order_goods order_goods;
    public String name;
    public String mobile;
    public String address;
}
