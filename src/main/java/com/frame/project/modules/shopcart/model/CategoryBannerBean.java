/*
 * One banner entry with id, url, title and img_url strings and an int index_type.
 */
package com.frame.project.modules.shopcart.model;

public class CategoryBannerBean {
    public String img_id;
    public String url;
    public String title;
    public String img_url;

//    "index_type":类型1链接2商品3优惠券
    public int index_type;

}
