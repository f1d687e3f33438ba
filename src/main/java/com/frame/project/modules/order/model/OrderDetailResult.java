/*
 * Serializable detail of a single order: shipping recipient and region, its goods lines, delivery
 * fee and time, goods, discount and total amounts as strings, and integer codes for status,
 * comment, presale and refund state.
 */
package com.frame.project.modules.order.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailResult implements Serializable {
    public String shipping_name;
    public String shipping_mobile;
    public String shipping_address;
    public String shipping_province;
    public String shipping_city;
    public String shipping_district;
    public int dis_type;
    /**
     * No default list is created, so this stays null until it is set.
     */
    public ArrayList<OrderGoodBean> goods;
    public String distribution_fee;
    public String distribution_time;
    public String goods_amount;
    public String preferential_amount;
    public String total_amount;
    public String created_at;
    public int timeout;
    public int intergration_num;
    public int id;
    public String sn;
    public int time_show;
    public String status_name;
    public int status;
    public int is_comment;
    public int is_presell;
    public int refund_status;
}
