package com.frame.project.modules.home.m;

/**
 * type is a string holding 1 for a detail page or 2 for a list page.
 */
public class Promotion_in {
    public String id;
    public String img;//图片地址
    public int index_type;//入口类型(1:拼团免费 2:供需 ,3:积分 ,4:新品,5:投票,6:热销",)
    public String type;//类型  1详情页  2 列表页")
}
