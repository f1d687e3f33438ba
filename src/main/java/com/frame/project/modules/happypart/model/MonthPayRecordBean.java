/*
 * Read-only record with no setters; PartMonthAdapter reads every field for one list row.
 */
package com.frame.project.modules.happypart.model;

/**
 * One monthly card payment; amount is a double, times are strings.
 */
public class MonthPayRecordBean {

    private String carNo;
    private String parkName;
    private String rentBeginTime;
    private String rentEndTime;
    /**
     * Kept as a double, so string concatenation prints 200 as 200.0.
     */
    private double paymentAmount;
    private String payTime;

    public String getCarNo() {
        return carNo;
    }

    public String getParkName() {
        return parkName;
    }

    public String getRentBeginTime() {
        return rentBeginTime;
    }

    public String getRentEndTime() {
        return rentEndTime;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public String getPayTime() {
        return payTime;
    }
}
