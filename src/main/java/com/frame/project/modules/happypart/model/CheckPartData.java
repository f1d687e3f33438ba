/*
 * Holds an end-time string, an int total count and a double balance.
 */
package com.frame.project.modules.happypart.model;

public class CheckPartData {

    public String rentEndTime;
    public int totalSize;
    public double balance;
}
