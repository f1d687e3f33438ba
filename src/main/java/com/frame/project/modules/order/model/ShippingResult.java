/*
 * Pairs the order's info with a list of shipping entries that may be null.
 */
package com.frame.project.modules.order.model;

import java.util.ArrayList;

public class ShippingResult {
    public OrderInfo order_info;

    public ArrayList<ShippingBean> data;


}
