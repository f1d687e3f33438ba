/*
 * Category entry with string ids and URLs, plus an ischoose boolean that starts as false.
 */
package com.frame.project.modules.classify.model;

public class CategoryName {
    public String banner_url;
    public String name;
    public String id;
    public String img_url;
    public String icon_url;
    public String nav_attachment;
    public String banner_attachment;
    public boolean ischoose;
}
