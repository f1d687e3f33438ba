/*
 * One coupon as sent by the server, Serializable so it can travel in Intents and Bundles. Its
 * amount sits in coupon_attr, and jump_page sets where a tap leads.
 */
package com.frame.project.modules.coupon.model;

import java.io.Serializable;

public class CouPonBean implements Serializable{

    public String id;
    public String coupon_id;
    public String coupon_name;
    public int type;
    public String exp_start_at;
    public String exp_end_at;

    public String coupon_set_names;
    public String coupon_set_id;

    //跳转配置项
    public CouponType jump_page;

    //本地变量
    public boolean isShowMore;//是否展开更多描述


    //优惠券类型1:现金抵扣2:满减券3:拼列商品 4：商品卷
    public int coupon_type;

    /**
     * Must be non-null, because the adapter reads amount directly.
     */
    public ConPonAmmount coupon_attr;


}
