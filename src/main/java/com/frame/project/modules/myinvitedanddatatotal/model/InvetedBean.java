/*
 * One entry of the invite log list that the activity collects.
 */
package com.frame.project.modules.myinvitedanddatatotal.model;

public class InvetedBean {

    public String name;
    public String time;
    public String commission;
    public int is_buy;
}
