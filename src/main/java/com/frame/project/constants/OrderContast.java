package com.frame.project.constants;

/**
 * 下单需要的参数
 */

public class OrderContast {
    //订单号
    public static String sn="";
}
