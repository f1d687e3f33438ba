/*
 * Serializable address record from the address list, passed whole between screens as an intent
 * extra.
 */
package com.frame.project.modules.address.model;

import java.io.Serializable;

public class AddressBean implements Serializable {
    public String province_name;
    public String city_name;
    public String district_name;
    public String name;
    public String mobile;
    public String idcard_no;
    public String idcard_valid;
    /**
     * Zero means the address is not the default; AddressListAdapter checks the row box for any
     * other value.
     */
    public int is_first;
    public String idcard_encrypt;
    public String full_address;
    public int community_id;
    public String community_name;
    public String floor_address;
    public String room_address;
    public int id;
    public String building_address;
    public String full_address_path;

    public String province;
    public String city;
    public String district;
    public String address;

}
