/*
 * Serializable summary of one order in a list: delivery fee, time and three-part address, status
 * plus its display name, amount, comment and presale codes, goods lines and comment info.
 */
package com.frame.project.modules.order.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderListbean implements Serializable {
    public String distribution_fee;
    public String distribution_time;
    public String created_at;
    public String community_address;
    public String floor_address;
    public String room_address;
    public int is_comment;
    /**
     * status is a string here but an int in OrderDetailResult.
     */
    public String sn ,status;
    public String status_name;
    public int id;
    public int dis_type;
    public long timeout;
    public int intergration_num;
    public double amount;
    public boolean ischoose;
    public int is_presell;
    public int  goods_count;
    //售后id
    public String order_id,order_goods_id;
    public int is_allcheck;

    public CommendBean comment_info;
    /**
     * No default list is created, so this may be null.
     */
    public ArrayList<OrderGoodBean> goods;

    public int tobuy;
}
