/*
 * Groups several after-sale refund requests with a list of album strings into one payload.
 */
package com.frame.project.modules.order.model;

import java.util.Arrays;
import java.util.List;

public class AfterSaleAppltArray {
    public AfterSaleApplyRequest[] goods_refund;
    public List<String> albums;

    /**
     * Only goods_refund is printed; albums is left out of the text.
     */
    @Override
    public String toString() {
        return "AfterSaleAppltArray{" +
                "goods_refund=" + Arrays.toString(goods_refund) +
                '}';
    }
}
