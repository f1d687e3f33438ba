/*
 * Flash-sale timing, with times as strings and far_time as a whole number of seconds.
 */
package com.frame.project.modules.home.m;

public class DataSeckill {
    public String created_at;
    public String end_time;
    public long far_time;//当前时间和开始时间相差秒数
    public String start_time;
    public int time_type;



}
