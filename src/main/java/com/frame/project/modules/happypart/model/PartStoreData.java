/*
 * Holds the items list of PartStoreBean recharge records.
 */
package com.frame.project.modules.happypart.model;

import java.util.List;

public class PartStoreData {
    public List<PartStoreBean> items;
}
