package com.frame.project.modules.shopcart.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable so the whole cart result can travel in an Intent extra, as AddBuyActivity does.
 */
public class ShopCartResult implements Serializable {

    /**
     item : 数组	所有的商品列表,具体键值请看“商品结构体”
     total_price : 110	购物车选中商品总价
     shipping_fee : 10	运费
     shipping_free : 59	满59包邮
     shipping_msg : 再买59元包邮	距离满足满减条件的描述
     send_msg : 已满59元，免费包邮	已经满足包邮条件的描述
     order_price : 100	满赠规则中商品总价	满赠活动使用
     offers_amount : 10	满减优惠(正)	满减活动使用
     timeout : 1483675294	购物车内商品加入的最晚时间	刚进购物车则当前时间+1800s
     */

    public List<ShopCarItemBean> item = new ArrayList<ShopCarItemBean>();
    public double total_price;
    public double shipping_fee;
    /**
     * Kept as text, unlike shipping_fee, so it is shown rather than computed with.
     */
    public String shipping_free;
    public String shipping_msg;
    public double order_price;
    public String offers_amount;
    /**
     * Seconds since the epoch; a fresh cart gets the current time plus 1800 seconds.
     */
    public long timeout;
    public String send_msg;
}
