/*
 * Groups coupon entries of type ProPeryCouponBean under one coupon_name; item is null until
 * assigned.
 */
package com.frame.project.modules.manage.model;

import java.util.List;

public class CouponReuslt {
    public String coupon_name;
    public List<ProPeryCouponBean> item;

}
