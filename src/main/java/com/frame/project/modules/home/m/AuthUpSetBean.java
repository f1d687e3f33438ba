/*
 * Holds the review requirements returned by getAuthUpSet as four int flags, one per upload or
 * input step, read through getters. Any flag missing from the response stays at the int default of
 * 0.
 */
package com.frame.project.modules.home.m;

public class AuthUpSetBean {

    /**
     * up_img : 1
     * up_idcard : 1
     * in_idcard : 1
     * up_contract : 1
     */

    private int up_img;//是否上传照片
    private int up_idcard;//是否上传身份证
    private int in_idcard;//是否填写身份证号码
    private int up_contract;//是否上传合同

    public int getUp_img() {
        return up_img;
    }

    public void setUp_img(int up_img) {
        this.up_img = up_img;
    }

    public int getUp_idcard() {
        return up_idcard;
    }

    public void setUp_idcard(int up_idcard) {
        this.up_idcard = up_idcard;
    }

    public int getIn_idcard() {
        return in_idcard;
    }

    public void setIn_idcard(int in_idcard) {
        this.in_idcard = in_idcard;
    }

    public int getUp_contract() {
        return up_contract;
    }

    public void setUp_contract(int up_contract) {
        this.up_contract = up_contract;
    }
}
