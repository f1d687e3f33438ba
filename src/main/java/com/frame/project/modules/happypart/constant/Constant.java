/*
 * Holds only static constants: four string keys whose values equal their lowercase names, one
 * add-item code, and small integer codes grouped by name.
 */
package com.frame.project.modules.happypart.constant;

public class Constant {
    public static final String TITLE = "title";

    public static final String DES = "des";

    public static final String SURE = "sure";

    public static final String CANCEL = "cancel";

    public static final int IMAGE_ITEM_ADD = 10000;

    public static final int PartManageInetnt = 0x01;
    public static final int PartSortInetnt = 0x02;
    public static final int PartMonthInetnt = 0x03;
    public static final int PartHostoryInetnt = 0x04;
    public static final int PartMonthRequestCode = 0x05;
    public static final int PartStoreInetnt = 0x06;

    /**
     * The bill codes 0x03 and 0x04 reuse the numbers of PartMonthInetnt and PartHostoryInetnt, so
     * a bare value cannot tell which group it came from.
     */
    public static final int PARTAPPLYBILL = 0x03;
    public static final int SHOPAPPLYBILL = 0x04;
}
