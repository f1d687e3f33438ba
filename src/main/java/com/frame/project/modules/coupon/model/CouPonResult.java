/*
 * Server response that splits the user's coupons into three lists.
 */
package com.frame.project.modules.coupon.model;

import java.util.List;

public class CouPonResult {

    public List<CouPonBean> nousing;
    public List<CouPonBean> using;
    public List<CouPonBean> bad;

}
