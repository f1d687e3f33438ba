/*
 * Holds a single topay flag for a failed payment.
 */
package com.frame.project.modules.classify.view;

// 支付失败

public class PayFaile {

    public boolean topay;

    public PayFaile(boolean topay) {
        this.topay=topay;
    }
}
