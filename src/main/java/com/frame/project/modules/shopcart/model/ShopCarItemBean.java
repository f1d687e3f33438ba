package com.frame.project.modules.shopcart.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One offer group made of the offer, its goods and its gifts. The lists start empty but parsing
 * may set them to null.
 */
public class ShopCarItemBean implements Serializable {

    // offers : {
//    "id" : 活动编号
//    "set_type" : 满赠类型
//    "set_type_name" : 满赠规则描述
//    "name" : 满赠规则名称
//    "button_name"：动作按钮名称：默认显示【添加赠品】，或者满赠规则显示——【领取优惠券】
//    "offers_amount" : 优惠额度,
//    "gifts_num" : 可领取赠品数量,
//    "is_use" : 当前是否使用."0"反之为1
//}
    public ShopCarOffersBean offers;
    public List<ShopCartBean> goods = new ArrayList<>();

    public List<Gifts>gifts = new ArrayList<>();//赠品数据

    @Override
    public String toString() {
        return "ShopCarItemBean{" +
                "offers=" + offers +
                ", goods=" + goods +
                ", gifts=" + gifts +
                '}';
    }
}
