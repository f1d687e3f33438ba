/*
 * Public-field data holder for one timed-sale listing that nests a ConfigBean; it has no methods,
 * so it holds no timing logic itself.
 */
package com.frame.project.modules.home.m;

public class SeckillList {
    public long rush_time;//抢购时间差
    public int id;
    public String image_url;
    public ConfigBean config;
    public int rush_status;
    public String is_open;
    public String market_price;
    public String title;
    public String shop_goods_tag;
    public String url;
    public int status;
    public String promotion_image_url;
    public String rush_flag;//抢购开始或结束
}
