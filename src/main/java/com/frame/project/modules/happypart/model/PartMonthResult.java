/*
 * Wraps a msg with one PartMonthData whose items list holds the records.
 */
package com.frame.project.modules.happypart.model;

public class PartMonthResult {

    public String msg;
    public PartMonthData data;

}
