/*
 * Holds one invoice application record, with its status code, document links, buyer details and
 * order data. It is Serializable, so the whole record can move as one object through Java
 * serialization.
 */
package com.frame.project.modules.mine.m;

import java.io.Serializable;

public class BillHistoryBean implements Serializable {

    public String invoice_fpqqlsh;
    /**
     * 发票地址
     */
    public String invoice_url;
    /**
     * -2 发票信息错误
     * -1 开票失败
     * 0 待开票
     * 1 已申请
     * 2 开票成功
     */
    public int invoice_status;
    public String receipt_url;
    public String pdf_url;
    /**
     * 订单id
     */
    public int order_id;
    /**
     * 订单号
     */
    public String order_no;
    /**
     * 申请发票的id
     */
    public int id;

    public String invoice_status_name;
    public String invoice_account;
    public String invoice_address;
    public String invoice_buyer_name;
    public String invoice_phone;
    public String invoice_email;
    public String invoice_tax_num;

    public String order_sn;
    /**
     * The amount is a float, so fractional values are kept only to float precision.
     */
    public float amount;
    public int invoice_type; // 抬头类型 1=个人, 2=公司
    public String created_at;

}
