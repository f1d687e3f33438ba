/*
 * Navigation target of a coupon; index_type is parsed to an int.
 */
package com.frame.project.modules.coupon.model;

public class CouponType {
    public String index_type;
    public String name;
    public String title;
    public String url;
}
