/*
 * Money details of a coupon; the list screen displays and sizes amount.
 */
package com.frame.project.modules.coupon.model;

public class ConPonAmmount {

    public String request_amount;
    public String sms_notice;
    public String wx_notice;
    public float amount;


}
