/*
 * One entry of the points log: id, description, type, time and point amount.
 */
package com.frame.project.modules.myaccount.model;

import java.io.Serializable;

public class InterageBean implements Serializable {
    public String id;
    public String des;
    public int type;
    public String time;
    public int point;

}
