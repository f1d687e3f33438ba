/*
 * Serializable pay record whose private fields sit behind getters and setters that take values as
 * given; times are strings and the amount is a double.
 */
package com.frame.project.modules.happypart.model;

import java.io.Serializable;

public class PayRecordBean implements Serializable {

    private String carNo;
    private String parkName;
    /**
     * Enter and exit times are plain strings whose format is whatever the setter receives, since
     * nothing here parses them.
     */
    private String enterParkTime;
    private String exitParkTime;
    /**
     * paymentAmount defaults to 0.0 until setPaymentAmount is called, so an unset record reads as
     * zero rather than as missing.
     */
    private double paymentAmount;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getEnterParkTime() {
        return enterParkTime;
    }

    public void setEnterParkTime(String enterParkTime) {
        this.enterParkTime = enterParkTime;
    }

    public String getExitParkTime() {
        return exitParkTime;
    }

    public void setExitParkTime(String exitParkTime) {
        this.exitParkTime = exitParkTime;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }
}
