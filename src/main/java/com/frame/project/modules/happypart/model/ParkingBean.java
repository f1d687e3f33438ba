/*
 * Id and name of a car park, both strings, with getters and setters whose names keep the
 * underscores, as in getPark_id.
 */
package com.frame.project.modules.happypart.model;

/**
 * A car park in the park list.
 */
public class ParkingBean {

    private String park_id;
    private String park_name;

    public String getPark_id() {
        return park_id;
    }

    public void setPark_id(String park_id) {
        this.park_id = park_id;
    }

    public String getPark_name() {
        return park_name;
    }

    public void setPark_name(String park_name) {
        this.park_name = park_name;
    }
}
