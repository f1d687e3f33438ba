/*
 * Wraps a msg with one PartSortData, in the same shape as the month result.
 */
package com.frame.project.modules.happypart.model;

public class PartSortResult {

    public String msg;
    public PartSortData data;
}
