/*
 * Holds one order_no string, used as the element type of BillRequest.order_list.
 */
package com.frame.project.modules.shopcart.model;

public class BillOrderList {
    public String order_no;
}
