/*
 * Home section payload that extends BaseEntiry. It holds section titles as strings, banner entries
 * as Promotion_in, flash-sale timing in DataSeckill, and two IndexEduResult blocks.
 */
package com.frame.project.modules.home.m;

import com.frame.project.base.model.BaseEntiry;

import java.util.List;

public class HomeYouXuanInfo extends BaseEntiry {
    public String recommend_in;// 为您优选",
    public  List<Promotion_in> promotion_one;//入口区域 Banner
    public  String group_buy_in;//"秒杀",
    public  DataSeckill data_kill;//秒杀活动时间
    public  String presell_in;//"集采",
    public   String volume_in;//"热销榜单",
    public   String skill_in;//"秒杀",
    public  IndexEduResult sujia_in;//"学霸仙丹",
    public   IndexEduResult sugao_in;//"面审核页数")

}
