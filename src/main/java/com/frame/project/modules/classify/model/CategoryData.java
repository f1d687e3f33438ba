/*
 * One category section, made up of a name, a banner image and a list of CategoryOne entries.
 */
package com.frame.project.modules.classify.model;

import java.util.List;

public class CategoryData {
    public String category_sp_name;
    public BannerImg category_banner;
    public List<CategoryOne> category_one_img;
}
