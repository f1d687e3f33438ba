/*
 * Serializable shipping entry of strings: times, mobile, status, title and detail text.
 */
package com.frame.project.modules.order.model;

import java.io.Serializable;

public class ShippingBean implements Serializable {
    public String time, mobile, status;
    public String detail;
    public String time_a;
    public String time_b;
    public String title;
}
