/*
 * Goods fields nested under GroupGoodsInfo.goods; is_open is kept as the string "1" or "0".
 */
package com.frame.project.modules.shopcart.model;

import com.frame.project.base.model.BaseEntiry;

/**
 * @description 对应就GroupGoodsInfo里面的goods字段
 */
public class GoodBaseInfo extends BaseEntiry {
    public String shop_goods_tag;
    public String image_url;
    public String name;
//    1显示，0不显示
    public String is_open;
}
