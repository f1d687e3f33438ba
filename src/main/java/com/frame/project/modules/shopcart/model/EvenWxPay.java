/*
 * Event object carrying one boolean, paywx, set by its constructor.
 */
package com.frame.project.modules.shopcart.model;

public class EvenWxPay {
    public boolean paywx;

    public EvenWxPay(boolean paywx) {
        this.paywx = paywx;
    }
}
