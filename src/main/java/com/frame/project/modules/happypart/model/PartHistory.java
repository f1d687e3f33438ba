/*
 * Query holder carrying both orderNo and order_no fields, plus pageIndex and pageSize for paging.
 */
package com.frame.project.modules.happypart.model;

public class PartHistory {

    public String parkId;
    public String carNo;
    public int orderType;
    public String orderNo;
    public int status;
    public String order_no;
    public int pageIndex;
    public int pageSize;
}
