/*
 * Entry in the CategoryData list; every field is a String, including id, and several fields hold
 * image or link URLs.
 */
package com.frame.project.modules.classify.model;

public class CategoryOne {
    public String category_list_url;
    public String name;
    public String nav_attachment;
    public String id;
    public String img_url;
    public String icon_url;
    public String banner_attachment;
    public String nav_img_url;
    public String banner_url;
}
