/*
 * Serializable goods entry held in ShopResult lists. The types are mixed: price and stock are
 * doubles, market_price and is_open are Strings, and id and sku_id are ints.
 */
package com.frame.project.modules.classify.model;

import java.io.Serializable;

public class ShopBean  implements Serializable {
    public int sku_id;
    public String country_name_list;
    public String webUrl;
    public String is_open;

    public String url;

    public String name;
    public double stock;
    public double price;
    public String market_price;
    public String goods_tag;
    public String shop_goods_tag;
    public String img_url;
    public String middle_image_url;
    public String image_url;
    public int id;
}
