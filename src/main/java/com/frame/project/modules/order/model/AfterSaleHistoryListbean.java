/*
 * Serializable record of one after-sale entry: its goods, count, refunded amount, delivery fee and
 * time, three-part address, order identifiers, and integer status and type codes.
 */
package com.frame.project.modules.order.model;

import java.io.Serializable;

public class AfterSaleHistoryListbean implements Serializable {
    public OrderGoodBean goods;
    public int goods_count;
    public String user_refund_money;
    public String created_at;
    public String distribution_fee;
    public String distribution_time;
    public String community_address;
    public String floor_address;
    public String room_address;
    public String amount;
    public String sn;
    public int id;
    public int status;
    /**
     * Both identifiers are strings here, while id is an int.
     */
    public String order_goods_id, order_id;
    public int type;
}
