/*
 * One favourited goods item from the list response, with public fields for its id, name, image,
 * prices, stock and flags.
 */
package com.frame.project.modules.myfavority.model;

import java.io.Serializable;

public class FavioiteBean implements Serializable {

    public int id;
    public String name;
    public String image_url;
    public String price;
    public String market_price;
    public String location;
    public String brand_id;
    public boolean ischoose;
    public String is_open;
    public String in_price;
    public int stock;
}
