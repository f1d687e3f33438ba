/*
 * Serializable holder of order ids kept as strings; the list starts out empty rather than null.
 */
package com.frame.project.modules.mine.m;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请发票订单列表
 */

public class ListOrderBillListBean implements Serializable {
    public List<String> order_id=new ArrayList<>();
}
