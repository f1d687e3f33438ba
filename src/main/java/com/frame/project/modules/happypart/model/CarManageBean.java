/*
 * Public-field holder pairing a car number with a park's id, name, int status and validate text.
 */
package com.frame.project.modules.happypart.model;

public class CarManageBean {

    public String carNo;
    public String parkId;
    public String parkName;
    public int status;
    public String validate;

}
