/*
 * Serializable offer description. Its gifts list starts empty. Names and texts are strings,
 * gifts_num and is_use are ints, offers_amount is a double, and is_ok is a boolean.
 */
package com.frame.project.modules.shopcart.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCarOffersBean implements Serializable {
    public List<Gifts> gifts =new ArrayList<>();
    public String id;
    public String set_type;
    public String set_type_name;
    public String name;
    public String button_name;
    public int gifts_num;
    public double offers_amount;
    public int is_use;
    public String set_name;

    public boolean is_ok;
}
