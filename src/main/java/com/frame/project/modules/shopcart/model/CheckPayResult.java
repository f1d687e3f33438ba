/*
 * Keeps payNo private behind a setter and getter, while flag is a public string starting at "1".
 * ShopCartApiClient.checkPayResult sends both values.
 */
package com.frame.project.modules.shopcart.model;

import com.frame.project.base.model.BaseRequestEntiry;

public class CheckPayResult extends BaseRequestEntiry {
    private String payNo;//支付成功后的订单Id
    public String flag="1";
    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public String getPayNo() {
        return payNo;
    }
}
