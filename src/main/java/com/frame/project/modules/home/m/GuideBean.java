/*
 * Entry with a type, name, title and link url, all held as strings.
 */
package com.frame.project.modules.home.m;

/** 引导页*/
public class GuideBean {

    public String index_type;
    public String name;
    public String title;
    public String url;
}
