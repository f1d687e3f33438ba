/*
 * Summary of one order: image, serial number, goods name and amount, all strings.
 */
package com.frame.project.modules.order.model;

public class Order_goods  {
    public String goods_img;
    public String order_sn;
    public String goods_name;
    public String order_amount;
}
