/*
 * One delivery window whose times and defaults are all strings. is_tomorrow is a string here,
 * unlike the int is_tomorrow in CommitOrderResult, so it compares as text.
 */
package com.frame.project.modules.shopcart.model;

public class DistributionBean {
    public String date_time;
    public String start_time;
    public String end_time;
    public String time_jg;
    public String default_time_show;
    public String default_dis_start_time;
    public String default_dis_end_time;
    //    * 是否是明天达  1、是   0、不是
    public String is_tomorrow;

}
