/*
 * Serializable month-card order whose private fields sit behind plain getters and setters, none of
 * which check or change the values passed in. Times and payMoney are longs, unlike the double
 * amounts in the other holders.
 */
package com.frame.project.modules.happypart.model;

import java.io.Serializable;

public class MonthCardOrder implements Serializable {
    private String orderID;
    private String parkId;
    private String carNo;
    /**
     * Start and end times are raw long values; nothing here fixes their unit, so every reader and
     * writer must agree on it.
     */
    private long validateStartTime;
    private long validateEndTime;
    /**
     * payMonth is an int count, and its setter accepts zero or negative values without any check.
     */
    private int payMonth;
    /**
     * As a long, payMoney holds only whole units, so any fractional amount must be scaled by the
     * caller before it is set.
     */
    private long payMoney;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public long getValidateStartTime() {
        return validateStartTime;
    }

    public void setValidateStartTime(long validateStartTime) {
        this.validateStartTime = validateStartTime;
    }

    public long getValidateEndTime() {
        return validateEndTime;
    }

    public void setValidateEndTime(long validateEndTime) {
        this.validateEndTime = validateEndTime;
    }

    public int getPayMonth() {
        return payMonth;
    }

    public void setPayMonth(int payMonth) {
        this.payMonth = payMonth;
    }

    public long getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(long payMoney) {
        this.payMoney = payMoney;
    }
}
