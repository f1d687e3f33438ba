/*
 * One payable item in CommentProryResult.order. money and lfmoney are Strings, so any arithmetic
 * must parse them first, for example "12.50" becomes 12.5.
 */
package com.frame.project.modules.manage.model;

import java.io.Serializable;

public class PayRequest  implements Serializable {
    public  String org_id;
    public  String trading_name;
    public  String address;
    public  String money;
    public  String des;
    public  String rep_years;
    public  String id;  // 缴费code
    public  String name;  // 缴费类目名字
    public  String lfmoney; //滞纳金
    public String mobile; //小区的电话
    public  String account_id;

}
