/*
 * Request holder for invoice details with snake_case names; money is text, while invoice_type and
 * orderType are ints that default to 0 if never set.
 */
package com.frame.project.modules.happypart.model;

public class SortPartRequest {

    public int invoice_type;
    public String invoice_buyer_name;
    public String invoice_tax_num;
    public String invoice_address;
    public String invoice_phone;
    public String invoice_account;
    public String invoice_email;
    public String out_trade_no;
    public String des;
    public String money;
    public String car_no;
    public int orderType;

}
