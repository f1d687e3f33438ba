/*
 * One withdrawal log row: the amount as a double and its time as a string.
 */
package com.frame.project.modules.myaccount.model;

public class WithDrawListEntity {

    public double amount;
    public String time;

}
