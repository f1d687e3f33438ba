/*
 * Response body of the monthly statistics call, with a StarBean score breakdown.
 */
package com.frame.project.modules.myinvitedanddatatotal.model;

public class DataTotalResult {
    public int total;
    public int order_count;
    public float punctuality_rate;
    public float commission_total;
    public float total_star;
    public StarBean score;

}
