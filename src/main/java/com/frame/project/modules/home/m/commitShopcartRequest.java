/*
 * Cart submission fields, all kept as strings, covering ids and a quantity.
 */
package com.frame.project.modules.home.m;

public class commitShopcartRequest {
    public String sku_id;
    public String goods_id;
    public String goods_num;
}
