/*
 * Payment submission body: a list of PayRequest orders plus the payment type and invoice details.
 * order starts as an empty ArrayList, so callers can add to it at once without a null check.
 * toString prints every field, and each order appears as Object's default class-and-hash text
 * because PayRequest has no toString of its own.
 */
package com.frame.project.modules.manage.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentProryResult  implements Serializable{
    public List<PayRequest>  order= new ArrayList<>(); //支付列表
    public int pay_type;  //0:异步支付(支付宝/微信)1:转账2:挂账(不支持下单),
    /**
     * When this is 0, the invoice_* strings below are not needed and may be left null.
     */
    public int invoice_type; //  0 无 要开1个新的发票结果中的新发票ID
    public  String invoice_buyer_name;
    public  String invoice_tax_num;
    public String invoice_address;
    public String invoice_account;
    public String invoice_phone;
    public String invoice_email;

    @Override
    public String toString() {
        return "CommentProryResult{" +
                "order=" + order +
                ", pay_type=" + pay_type +
                ", invoice_type=" + invoice_type +
                ", invoice_buyer_name='" + invoice_buyer_name + '\'' +
                ", invoice_tax_num='" + invoice_tax_num + '\'' +
                ", invoice_address='" + invoice_address + '\'' +
                ", invoice_account='" + invoice_account + '\'' +
                ", invoice_phone='" + invoice_phone + '\'' +
                ", invoice_email='" + invoice_email + '\'' +
                '}';
    }
}
