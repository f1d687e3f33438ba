/*
 * Category entry with a name, link, icon file and product category id.
 */
package com.frame.project.modules.home.m;

public class IndexCategoryBean {

    public String  name;//"干货",
    public String   href;//"www.baidu.com",
    public String   icon_url;//file.jpg
    public String cate_id;//商品分类id
}
