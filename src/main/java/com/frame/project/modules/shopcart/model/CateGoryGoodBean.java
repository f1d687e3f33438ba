/*
 * Holds one goods entry with price strings, stock and sku_id. Two pairs of alternative fields are
 * resolved by getGoodTag and getGoodImgs, each of which returns the first non-empty field of its
 * pair.
 */
package com.frame.project.modules.shopcart.model;

import android.text.TextUtils;

/**
 * 分类
 */

public class CateGoryGoodBean{
    //    "id":"商品编号",
    public int id;
    //    "name":"商品名称",
    public String name;
    //    "price":"售价",
    public String price;
//    "in_price":"原价",
    public String in_price;
//    "shop_goods_tag":"商品标签",
//    "goods_tag":"同上",
    public String shop_goods_tag;
    public String goods_tag;
//    "image_url":"商品图片",
//    "img_url":"同上"
    public String image_url;
    public String img_url;
//    "market_price":"市场价",
    public String market_price;
//    "stock":"库存",
    public int stock;
//    "sku_id":"sku ID",
    public int sku_id;

    public String goods_url;//商品链接

    public String price_remark;
    public String is_open;

    /**
     * The output lists id through sku_id but leaves out goods_url, price_remark and is_open.
     */
    @Override
    public String toString() {
        return "CateGoryGoodBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", in_price='" + in_price + '\'' +
                ", shop_goods_tag='" + shop_goods_tag + '\'' +
                ", goods_tag='" + goods_tag + '\'' +
                ", market_price='" + market_price + '\'' +
                ", image_url='" + image_url + '\'' +
                ", img_url='" + img_url + '\'' +
                ", stock=" + stock +
                ", sku_id=" + sku_id +
                '}';
    }
    /**
     * TextUtils.isEmpty treats null and "" alike, so shop_goods_tag wins whenever it has text. For
     * example, with shop_goods_tag null and goods_tag "new" the result is "new". With both empty
     * the result is "", never null.
     */
    public String getGoodTag(){
        if (!TextUtils.isEmpty(shop_goods_tag)){
            return shop_goods_tag;
        }
        if (!TextUtils.isEmpty(goods_tag)){
            return goods_tag;
        }
        return "";
    }

    /**
     * Same order for images: image_url, then img_url, then "", so callers never receive null.
     */
    public String getGoodImgs(){
        if (!TextUtils.isEmpty(image_url)){
            return image_url;
        }
        if (!TextUtils.isEmpty(img_url)){
            return img_url;
        }
        return "";
    }
}
