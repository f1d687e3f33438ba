/*
 * Pairs a list of category names with a list of category data blocks.
 */
package com.frame.project.modules.classify.model;

import java.util.List;

public class CategoryBean {
    public List<CategoryName> category_name;
    public List<CategoryData> category_data;
}
