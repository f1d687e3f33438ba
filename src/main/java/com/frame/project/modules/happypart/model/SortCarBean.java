/*
 * Parking fee holder in which fee and payMoney are doubles, stopTime is a float, and the entry and
 * exit times are strings.
 */
package com.frame.project.modules.happypart.model;

public class SortCarBean {

    public String parkId;
    public String carNo;
    public String parkName;
    public String orderID;
    public double fee;
    public double payMoney;
    public String entryTime;
    public String exitTime;
    public float stopTime;


}
