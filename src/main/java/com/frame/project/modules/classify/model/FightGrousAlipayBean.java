/*
 * Payment reply that extends PayBaseResponse with an alipay string, the number of points used and
 * a ToSuccess block.
 */
package com.frame.project.modules.classify.model;

import com.frame.project.modules.shopcart.model.PayBaseResponse;
import com.frame.project.modules.shopcart.model.ToSuccess;

public class FightGrousAlipayBean extends PayBaseResponse {
    public String alipay;
    public int use_point_number;
    public ToSuccess to_success;
}
