/*
 * Static content for the home grids. managestr and manageimg are parallel arrays of eight entries,
 * where label i goes with icon i; for example, the 开门 label at index 0 pairs with index_kaimen.
 * serviceimg (seven entries) and eduimg (five entries) hold icons only.
 */
package com.frame.project.modules.home.consatnt;

import com.frame.project.R;

public class Constant {
    /**
     * Keep this array the same length and order as manageimg, because entries are matched by
     * index.
     */
    public static String [] managestr=new String[]{
            "开门","智慧停车","速购商城","物业缴费","报事报修","400热线","生活缴费","更多"
    };
    public static  int [] manageimg=new int[]{
            R.mipmap.index_kaimen,R.mipmap.index_part,R.mipmap.ic_indexshop,R.mipmap.index_wuyejiaofei,
            R.mipmap.index_baoshibaoxiu,R.mipmap.index_400rexian, R.mipmap.index_fuwu, R.mipmap.index_gengduo
    };

    public static  int [] serviceimg=new int[]{
            R.mipmap.index_banjia,R.mipmap.index_baomu, R.mipmap.index_baojie, R.mipmap.index_jiadian,
            R.mipmap.index_kongtiaoweixiu, R.mipmap.index_shequbang, R.mipmap.index_zhuchangbaojie
    };

    public static  int [] eduimg=new int[]{
            R.mipmap.index_zaojaio,R.mipmap.index_xiaoxue, R.mipmap.index_zhongxue, R.mipmap.index_daxue,
            R.mipmap.index_chengren
    };


}
