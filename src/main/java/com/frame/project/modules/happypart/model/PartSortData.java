/*
 * Holds the items list of PartSortBean records.
 */
package com.frame.project.modules.happypart.model;

import java.util.List;

public class PartSortData {
    public List<PartSortBean> items;
}
