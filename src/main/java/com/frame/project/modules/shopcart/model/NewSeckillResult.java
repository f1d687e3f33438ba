/*
 * Groups activity rounds as SeckillDate entries, system_time as a long, a KillDataBean and banner
 * images.
 */
package com.frame.project.modules.shopcart.model;

import com.frame.project.modules.home.m.NewsImageListBean;

import java.util.List;

public class NewSeckillResult {
        public List<SeckillDate> activity;
        public long system_time;
        public KillDataBean kill_data;
        public List<NewsImageListBean> banner;
}
