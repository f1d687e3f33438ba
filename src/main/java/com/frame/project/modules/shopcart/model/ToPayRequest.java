package com.frame.project.modules.shopcart.model;

import java.util.ArrayList;

public class ToPayRequest {
    /**
     "coupon_id", //优惠券的id
     "pay_type",//支付方式查看pay-type接口
     "type":可选商品:普通商品使用ShopCartBean;新人专享商品无需传递;新人专享商品:NewCuxiao；限时抢购商品:LIMITED;专享秒杀商品:NewCuxiao_ms;合作形态
     "invoice_type":0,  //开始发票提交属性   1:电子发票 2:纸质发票
     "item": [    // 此属性必须
     {"tkey": "8cd81272","goods_num": 1},
     {"tkey": "2", "goods_num": 1}
     ]
     //发票为电子发票：开始发票提交属性   1:电子发
     "invoice_email": "电子发票邮箱"
     //end

     //纸质发票：(难点中的难点)
     invoice_tax_num: "纳税人识别号",
     invoice_address: "发票邮寄地址",
     invoice_phone: "发票邮寄人电话",
     invoice_account: "发票收件人",
     invoice_buyer_name: "收票抬头",

     //end

     */
    public String coupon_id;
    /**
     * Valid values come from the pay-type endpoint.
     */
    public int pay_type;
    public String type;
    /**
     * A float, while the cart reports total_price as a double, so large totals may round.
     */
    public float total_price;
    /**
     * Required on every payment request; each entry is one cart line.
     */
    public ArrayList<StoreBean> item;
    /**
     * invoice_email applies only when this is 1; the tax number, address, phone, account and buyer
     * name apply only when it is 2.
     */
    public int invoice_type;//0无发票  1：电子 2：纸质
    public String invoice_email;
    public String invoice_tax_num;
    public String invoice_address;
    public String invoice_phone;
    public String invoice_account;
    public String invoice_buyer_name;
    /**
     "dis_type", //是否使用优惠 0：未使用 1：使用了优惠
     "select_point", //是否使用积分 0：未使用 1：使用了积分
     "select_full_reduce",//是否使用满减 0：未使用 1：使用了满减
     "start_time": 2017-08-08 17:00:00, //发货时间
     "end_time": 2017-10-08 17:00:00,  //送货截至时间
     "address_id": "11", //地址id
     */
    public int dis_type;
    /**
     * Each of dis_type, select_point and select_full_reduce is 0 for not used and 1 for used.
     */
    public int select_point;
    public int select_full_reduce;
    public String start_time;
    public String end_time;
    public String address_id;
}
