/*
 * Serializable gift entry. stock and check are ints, while price, gifts_price, num, goods_id and
 * is_open are strings.
 */
package com.frame.project.modules.shopcart.model;

import java.io.Serializable;

public class  Gifts implements Serializable{
    public String id;
    public String name;
    public String image_url;
    public int stock;
    public String price;
    public String gifts_price;
    public int check;
    public String num;
    public String goods_id;
    public String is_open;
}
