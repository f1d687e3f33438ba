/*
 * Carries the cart key, new quantity and a community id.
 */
package com.frame.project.modules.shopcart.model;

/**
 @类描述 修改购物车中商品数量实体
 */

public class UpdateShopNumRequest {
    public String tkey;//购物车中商品key
    public int goods_num;//需要更改的商品数量
    public String sale_community_id;
}
