/*
 * Monthly rent record in which every field, times and paymentAmount included, is a String, so any
 * sort or sum needs parsing first.
 */
package com.frame.project.modules.happypart.model;

public class PartMonthBean {

    public String parkName;
    public String rentType;
    public String rentDuration;
    public String rentBeginTime;
    public String rentEndTime;
    public String carNo;
    public String paymentAmount;
    public String payTime;
    public String orderNo;
    public String payMethod;
}
