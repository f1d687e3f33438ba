/*
 * Intent extra key and request codes shared by address screens for startActivityForResult.
 */
package com.frame.project.modules.address.constant;

public class Constant {
    public static final String EXTRA_ITEM_ID = "item_id";
    /**
     * 选择地址请求
     */
    public static final int CHOOSEADDRESSREQUEST = 1;
    /**
     * 选择优惠券
     */
    public static final int CHOOSECOUPONREQUEST = 2;
}
