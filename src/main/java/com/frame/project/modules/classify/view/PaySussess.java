/*
 * Carries a topay flag and payment id for a successful payment.
 */
package com.frame.project.modules.classify.view;

// 支付成功时间
public class PaySussess {

    public boolean topay;
    public String paymemt_id;

    public PaySussess(boolean topay, String paymemt_id) {
        this.topay=topay;
        this.paymemt_id= paymemt_id;
    }
}
