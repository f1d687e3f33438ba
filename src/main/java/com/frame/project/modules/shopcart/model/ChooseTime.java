/*
 * Holds a display string plus start and end times, all as strings.
 */
package com.frame.project.modules.shopcart.model;

public class ChooseTime {
    public String str_time;
    public String start_time;
    public String end_time;
}
