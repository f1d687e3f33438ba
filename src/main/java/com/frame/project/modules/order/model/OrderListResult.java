/*
 * Page of order list entries with a total count; the list starts empty, not null.
 */
package com.frame.project.modules.order.model;

import java.util.ArrayList;
import java.util.List;

public class OrderListResult {
    public int count;
    public List<OrderListbean> list=new ArrayList<>();
}
