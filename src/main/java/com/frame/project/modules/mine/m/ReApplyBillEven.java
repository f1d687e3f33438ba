/*
 * Event carrying one isrefsh flag, which is set through its constructor.
 */
package com.frame.project.modules.mine.m;

public class ReApplyBillEven {
    public boolean isrefsh;

    public ReApplyBillEven(boolean isrefsh) {
        this.isrefsh = isrefsh;
    }
}
