/*
 * Serializable invoice request with an int invoice_type and string contact and tax fields. It
 * names orders in two ways: order_id as plain strings and order_list as BillOrderList objects.
 */
package com.frame.project.modules.shopcart.model;

import java.io.Serializable;
import java.util.List;

public class BillRequest implements Serializable {
    public String id;
    public int invoice_type;
    public String invoice_account;
    public String invoice_phone;
    public String invoice_email;
    public String invoice_address;
    public String invoice_buyer_name;
    public String invoice_tax_num;
    public List<String>order_id;
    public List<BillOrderList> order_list;
}
