/*
 * Serializable order line item. price, goods_num and stock are strings and need parsing before any
 * arithmetic, while goods_id and intergration_num are ints.
 */
package com.frame.project.modules.shopcart.model;

import java.io.Serializable;

public class CommitShopBean implements Serializable {
    //    "tkey":"购物车商品唯一标志",
    public String tkey;
    //    "goods_id":"商品id",
    public int goods_id;
    //    "name":"商品名称",
    public String name;
    //    "image_url":"商品图片",
    public String image_url;
    //    "goods_attr_string":"商品属性",
    public String goods_attr_string;
    //    "price":"商品单价",
    public String price;
    //    "goods_num":"购买数量",
    public String goods_num;
    //    "stock":"库存",
    public String stock;
    public int intergration_num;
}
