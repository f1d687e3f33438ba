/*
 * Groups what a category view needs: text fields, banners both as a list and as one URL,
 * second-level categories and goods.
 */
package com.frame.project.modules.shopcart.model;

import java.util.List;

public class CategoryResult {
    public String  desc;
    public String cate_name;
    public String name;
    public String title;

//    "banner_album":banner的图片
    public List<CategoryBannerBean>banner_album;
//    "banner_url":banner的图片
    public String banner_url;
//    "category":显示二级分类
    public List<CategoryTwo> category;
//    "goods":商品数组
    public List<CateGoryGoodBean> goods ;

}
