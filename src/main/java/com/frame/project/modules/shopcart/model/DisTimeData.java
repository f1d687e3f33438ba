/*
 * Holds one HalfDay and one OnTime slot group.
 */
package com.frame.project.modules.shopcart.model;

public class DisTimeData {
    public HalfDay half_day;
    public OnTime on_time;
}
