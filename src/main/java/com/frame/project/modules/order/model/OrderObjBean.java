/*
 * Serializable order record: serial number, string timestamps, two integer ratings, comment text
 * and its goods lines.
 */
package com.frame.project.modules.order.model;

import java.io.Serializable;
import java.util.List;

public class OrderObjBean implements Serializable {
    public String order_sn, created_at, paid_at, distribution_time, comment, shipping_at;
    public int service_status, distribution_service;
    public List<OrderGoodBean> order_goods;
}
