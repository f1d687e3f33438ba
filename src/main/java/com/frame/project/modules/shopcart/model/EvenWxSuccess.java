/*
 * Event object whose constructor stores its type argument in paySuccess.
 */
package com.frame.project.modules.shopcart.model;

public class EvenWxSuccess {
    public int paySuccess;
    public EvenWxSuccess(int type) {
        this.paySuccess = type;
    }
}
