/*
 * Serializable, so a card can be put into an Intent extra as a whole. Only park name and park id
 * have setters; car number, validate and status are read-only once the object exists.
 */
package com.frame.project.modules.happypart.model;

import java.io.Serializable;

/**
 * A monthly card bound to a car; passed between screens in the "monthlist" extra.
 */
public class MonthBindParkingBean implements Serializable {

    private String carNo;
    private String parkName;
    private String parkId;
    private String validate;
    private int status;

    public String getCarNo() {
        return carNo;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getValidate() {
        return validate;
    }

    public int getStatus() {
        return status;
    }
}
