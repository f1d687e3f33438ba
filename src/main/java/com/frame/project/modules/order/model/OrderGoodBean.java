/*
 * Serializable goods line of an order: identity, prices, count, image, refund fields, SKU text and
 * a selection flag.
 */
package com.frame.project.modules.order.model;

import java.io.Serializable;

public class OrderGoodBean implements Serializable {
    public String id, name;

    /**
     * Doubles here, while the refund money below is kept as a string.
     */
    public double price, amount;
    public String user_refund_money;
    public int count, is_comment;
    public String image;
    //售后标记
    public int refund_status;
    public int intergration_num;//活动赠送积分

    public String goods_sn;
    public String sku_desc;
    public String refund_status_name;
    public boolean ischoose;
}
