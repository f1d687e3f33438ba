/*
 * Article list item with titles, descriptions, links, image paths with their urls, a click count,
 * a read status and a type id.
 */
package com.frame.project.modules.home.m;

public class PostLiteBean  {
    public String created_at;
    public String des;
    public String title;
    public String url;
    public String id;
    public int click;
    public String created_time;
    public String description;
    public String litpic;
    public String litpic_url;
    public int read_status;
    public String middle_image;
    public String middle_image_url;
    public String typeid;
}
