package com.frame.project.modules.shopcart.model;

import java.io.Serializable;

/**
 @类描述 购物车内商品实体
 */

public class ShopCartBean implements Serializable {
    /**
     id : 框	数据库自带id
     stock : 1	商品库存
     price : 12.00	商品价格
     goods_attr_string : 橘子红,标准装	商品属性
     name : 精选盘山橘子橘子	商品名称
     goods_num : 1	商品数量
     image_url : http://img.shop.example/en/data/images/201507/goods_img/99_G_1436770160696.jpg	商品图片
     goods_id : 99	商品id
     rush_type : 1	商品购物车类型	可选商品:ShopCartBean 	新人专享商品:NewCuxiao
     is_open : 0	是否开启	预注册使用
     sku : {"stock":1}	sku
     check : 1	选中状态
     num1 : 1	数量
     */

    public int id;
    /**
     * Stock is mirrored in sku.stock; both come from the same cart response.
     */
    public int stock;
    public double price;
    public String goods_attr_string;
    public String name;
    /**
     * tkey identifies this line in the cart and is what StoreBean and UpdateShopNumRequest send
     * back.
     */
    public String tkey;
    public int goods_num;
    public String image_url;
    /**
     * goods_id is kept as a String even though the sample value is numeric.
     */
    public String goods_id;
    public String rush_type;
    public String is_open;
    public SkuBean sku;
    /**
     * 1 means selected, 0 means not selected, matching ShopCartListRequest.check.
     */
    public int check;//选中状态
    /**
     * Starts at 0 so an item not yet counted contributes nothing.
     */
    public int num1 = 0;//数量

    @Override
    public String toString() {
        // sku is printed last, after the scalar fields, through SkuBean's own toString.
        return "ShopCartBean{" +
                "id=" + id +
                ", stock=" + stock +
                ", price=" + price +
                ", goods_attr_string='" + goods_attr_string + '\'' +
                ", name='" + name + '\'' +
                ", tkey='" + tkey + '\'' +
                ", goods_num=" + goods_num +
                ", image_url='" + image_url + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", rush_type='" + rush_type + '\'' +
                ", is_open='" + is_open + '\'' +
                ", check=" + check +
                ", num1=" + num1 +
                ", sku=" + sku +
                '}';
    }
}
