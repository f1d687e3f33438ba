/*
 * Adds an int id and a string amount to whatever BaseEntiry provides.
 */
package com.frame.project.modules.order.model;

import com.frame.project.base.model.BaseEntiry;

/**
 * 活动结算信息
 */
public class OrderJsInfo extends BaseEntiry {
    public int id;
    public String amount;

    @Override
    public String toString() {
        // Wraps id in quotes even though it is an int, so id 5 prints as id='5'.
        return "OrderJsInfo{" +
                "id='" + id + '\'' +
                ", amount='" + amount + '\'' +
                '}';
    }
}
