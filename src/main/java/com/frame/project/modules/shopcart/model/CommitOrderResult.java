/*
 * Holds the checkout data returned by commitOrder: totals and fees as doubles, counts and flags as
 * strings or ints, item and out-of-stock lists, offers, address, delivery windows and the
 * full-reduce rule.
 */
package com.frame.project.modules.shopcart.model;

import com.frame.project.modules.home.m.NewsImageListBean;
import com.frame.project.modules.order.model.AddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * item, distribution_time_arr and noStockItem start as empty lists on a directly constructed
 * object. offers has no initializer and stays null until set.
 */
public class CommitOrderResult {
    //    "goods_num":"购买总数量",
    public String goods_num;
    //    "buy_type":"购买方式(1正常购买2秒杀)",
    public String buy_type;
    //    "total_price":"应结算商品总额",
    public double total_price;
    //    "shipping_fee":"运费",
    public double shipping_fee;
    //    "notice_str":"温馨提示",
    public String notice_str;
    //    "item":商品信息
    public List<CommitShopBean> item = new ArrayList<>();
    //    优惠列表
    public List<ShopCarItemBean> offers;
    //    "is_tomorrow":判断是否明日达
    public int is_tomorrow;
    //    "shipping_free_order_amount":实际支付金额

    public double shipping_free_order_amount;
    //    "shipping_order_distribution_fee":配送费
    public double shipping_order_distribution_fee;
    //    "is_presell":"是否是预售商品(0不是1是)",
    public int is_presell;

    /**
     * Reuses the home module's image bean for this field.
     */
    public NewsImageListBean skill_fail_img;
    public SelectCouponInfo selectCouponInfo;//选择优惠券信息
    public float selectCouponAmount=0;//选择优惠券优惠价格
    public SelectPoint selectPoint;
    public long timeout;


    public int intergration_num;//赠送积分
    public int usingCount;
    public float point_rate;


    public double order_price;

    public String all_discount;


    public AddressBean address;
    //    "distribution_start_time":"配送开始时间",
    public int distribution_start_time;
    //    "distribution_end_time":"配送结束时间",
    public int distribution_end_time;
    //    "time_show":"配送时间显示",
    public String time_show;
    //"distribution_time_arr" : 配送时间段选择
    public List<DistributionBean> distribution_time_arr = new ArrayList<>();
    //    无库商品信息
    public List<CommitShopBean> noStockItem = new ArrayList<>();
    public String noStockRemark;
    //满减规则
    public FullReduceRule fullReduceRule;
    /**
     * Sits beside distribution_time_arr, so delivery times can arrive in two shapes: a DisTimeData
     * of half-day and on-time slots, and a flat DistributionBean list.
     */
    public DisTime dis_time;


}
