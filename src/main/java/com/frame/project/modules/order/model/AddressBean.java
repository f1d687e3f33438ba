/*
 * Serializable holder of a contact name, mobile number, address text, address_id and idcard_valid,
 * all kept as strings.
 */
package com.frame.project.modules.order.model;

import java.io.Serializable;

public class AddressBean implements Serializable {
    public String name;
    public String mobile;
    public String address;
    public String address_id;
    public String idcard_valid;
}
