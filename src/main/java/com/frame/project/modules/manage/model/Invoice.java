/*
 * Invoice header data: buyer name, tax number, address, account, phone and email. It also holds
 * int flags for invoice type, whether the user may fill the header in, and whether the buyer name
 * is editable, with a message string for that case.
 */
package com.frame.project.modules.manage.model;

import java.io.Serializable;

public class Invoice implements Serializable {
public String invoice_buyer_name;
public String invoice_tax_num;
public String invoice_address;
public String invoice_account;
public String invoice_phone;
public  String invoice_email;
public  int invoice_type;
public int is_user_enter; //是否允许用户填写
public int is_edit_invoice_buyer_name;
public String is_edit_invoice_buyer_name_message;
}
