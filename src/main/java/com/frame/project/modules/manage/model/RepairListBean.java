/*
 * One repair order in a list, with addresses, times, order numbers, status text and code, contact
 * data, content and service name. Payment state is read first from ebeiStatus; only when that is
 * not 1 does status decide. commentStatus separates rated from pending orders.
 */
package com.frame.project.modules.manage.model;

import java.io.Serializable;

public class RepairListBean  implements Serializable {
    public   String fileAddrs;
    public   String address;
    public String time;
    public String id;
    public String type;
    public String ebeiCreateDate;
    public String ebeiOrderNo;
    public String WONo;
    public String status;
    public int commentStatus; //1已评价 0 待评价
    public int statusCode;
    public String linkName;
    public String linkTel;
    public String remarks;
    public String content;
    public String serviceName;
    public int ebeiStatus; //易呗是否支付成功 1 ，其他未支付由status 判断

}
