/*
 * One coupon: type 0 for cash or 1 for discount, with amount and minimum spend as strings, a
 * validity start and end, a usage-condition name and a count.
 */
package com.frame.project.modules.manage.model;

import java.io.Serializable;

public class ProPeryCouponBean  implements Serializable {
    public String category_name;  // 物业费
    public int type;  // 0 现金券 1折扣券
    public String amount;
    public String exp_end_at; // ：有效期止
    public String require_name; //使用条件名字
    public int coupon_num;
    public String coupon_name; //优惠券名字
    public String exp_start_at;
    public String require_amount;
}
