/*
 * Recharge record with a double rechargeAmount, while payTime stays a string.
 */
package com.frame.project.modules.happypart.model;

public class PartStoreBean {

    public String parkName;
    public String payTime;
    public String orderNo;
    public String carNo;
    public double rechargeAmount;
}
