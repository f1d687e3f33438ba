/*
 * One group entry with its own id, name, image, price and is_open. It also nests a GoodBaseInfo
 * that carries a tag, image, name and is_open of its own.
 */
package com.frame.project.modules.shopcart.model;

import com.frame.project.base.model.BaseEntiry;

/**
 * @description 对应 id name等
 */
public class GroupGoodsInfo extends BaseEntiry {
    public String id;//="4",
    public String name;
    public String image_url;//="/upload/20190827/20190827083606795136214.jpg",
    public String price;//: "199.00",
    //1显示，0不显示
    public String is_open;
    public int goods_id;//: 2

    public GoodBaseInfo goods;
}
