/*
 * Pre-sale item. Names, prices and dates are held as text, while the start and final payment times
 * are also given as long stamps so they can be compared numerically.
 */
package com.frame.project.modules.home.m;

public class PressSellBean {

    public String name;
    public String price;
    public String img_url;
    public String goods_url;
    public String  pre_start_at;
    public String  pre_stop_at;
    public String  pre_send_end_at;
    public String market_price;
    public long pre_start_stamp;      //起始时间戳
    public long pre_stop_stamp;      //最终支付时间戳

    public int sku_id;//商品ID
    public int presell_status;//状态：0 未进行中 1 预售中 2预售结束但未开始发货 3 已发货
    public int id;
    public int stock;//库存
    public String is_open;
}
