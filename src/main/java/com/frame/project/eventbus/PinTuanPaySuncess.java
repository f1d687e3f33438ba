/*
 * An event object that carries one success flag; the flag is set in the constructor and stays
 * public and mutable.
 */
package com.frame.project.eventbus;

/**
 * 拼团支付成功的标记
 */

public class PinTuanPaySuncess {
    public boolean mPaySuncess;

    public PinTuanPaySuncess(boolean PaySuncess){
        mPaySuncess = PaySuncess;
    }
}
