/*
 * One page of addresses plus a count; the list starts empty.
 */
package com.frame.project.modules.address.model;

import java.util.ArrayList;
import java.util.List;

public class ArrdessListResult {

    public int _count;
    public List<AddressBean> address = new ArrayList<>();

}
