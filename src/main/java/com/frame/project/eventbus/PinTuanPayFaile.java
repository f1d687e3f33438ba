/*
 * An event object that carries one failure flag; the flag is set in the constructor and stays
 * public and mutable.
 */
package com.frame.project.eventbus;

/**
 * 拼团支付失败
 */

public class PinTuanPayFaile {
    public boolean mPayFaile;

    public PinTuanPayFaile(boolean PayFaile){
        mPayFaile = PayFaile;
    }
}
