/*
 * Parking record whose enter time, exit time and paymentAmount are all kept as strings.
 */
package com.frame.project.modules.happypart.model;

public class PartSortBean {

    public String parkName;
    public String enterParkTime;
    public String exitParkTime;
    public String carNo;
    public String paymentAmount;
    public String orderNo;
}
