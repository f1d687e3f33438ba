/*
 * Holds only the chosen coupon's id string.
 */
package com.frame.project.modules.shopcart.model;

public class SelectCouponInfo {
    public String id;

}
