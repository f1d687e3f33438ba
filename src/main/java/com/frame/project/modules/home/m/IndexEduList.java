/*
 * One education list item. Its index_type is an int here, unlike GuideBean's string.
 */
package com.frame.project.modules.home.m;

/** 教育列表*/
public class IndexEduList {

    public String image_url_s;
    public int index_type;
    public String name;
    public String title;
    public String url;
}
