package com.frame.project.modules.shopcart.model;

/**
 * All ids are Strings, so numeric values must be converted before they are set.
 */
public class ShopDetailBuyRequest {
    /**
     goods_id	商品id	int	可选商品
     goods_num	购买数量	int	可选商品
     group_buy_id	团购活动id	int	团购商品是否必须
     group_id	拼团活动id	int	拼团商品是否必须
     item_id	抽奖活动商品ID	int	抽奖商品是否必须
     sku_id	商品skuID	int	有sku则是，否则无
     promotion_id	包含商品赠品，则必须	int	是否必须
     type	普通商品表示	String	否 ShopCartBean表示普通商品；NewCuxiao、sg表示新人专享,LIMITED表示限时抢购商品;NewCuxiao_ms表示秒杀商品;合作形态	NewCuxiao、sg,LIMITED,NewCuxiao_ms
     */

    public String goods_id;
    public String goods_num;
    public String group_buy_id;
    public String group_id;
    public String item_id;
    public String sku_id;
    public String promotion_id;
    /**
     * Selects the purchase kind, such as ShopCartBean for ordinary goods or LIMITED for flash
     * sales.
     */
    public String type;
}
