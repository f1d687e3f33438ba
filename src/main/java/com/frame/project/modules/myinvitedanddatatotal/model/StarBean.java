/*
 * Five int counters, held as the score field of DataTotalResult.
 */
package com.frame.project.modules.myinvitedanddatatotal.model;

public class StarBean {
    public int five;
    public int four;
    public int three;
    public int two;
    public int one;
}
