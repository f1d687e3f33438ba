/*
 * Holds the items list of PartMonthBean records.
 */
package com.frame.project.modules.happypart.model;

import java.util.List;

public class PartMonthData {
    public List<PartMonthBean> items;
}
