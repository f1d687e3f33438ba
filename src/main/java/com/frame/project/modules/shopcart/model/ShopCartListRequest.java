package com.frame.project.modules.shopcart.model;

public class ShopCartListRequest {
    /**
     "key", //购物车标示,增加购物车的时候有返回
     "check",//选中状态,1选中,0不选中
     "num"  //商品数量
     */

    public String key;
    /**
     * 1 selects the line and 0 clears it.
     */
    public int check;
    public int num;
}
