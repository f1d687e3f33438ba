/*
 * Request holder mixing camelCase and snake_case names (parkId beside car_no); money and duration
 * are strings, while invoice_type and orderType are ints that stay 0 unless set.
 */
package com.frame.project.modules.happypart.model;

public class MonthRequest {

    public String duration;
    public String invoice_account;
    public String invoice_address;
    public String invoice_buyer_name;
    public String invoice_email;
    public String invoice_phone;
    public String invoice_tax_num;
    public int invoice_type;
    public String money;
    public String parkId;
    public String car_no;
    public String out_trade_no;
    public String des;
    public int orderType;
}
