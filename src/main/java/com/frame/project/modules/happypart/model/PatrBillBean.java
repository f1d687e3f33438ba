/*
 * Serializable bill row with long entry, exit and pay times and a double payMoney.
 */
package com.frame.project.modules.happypart.model;

import java.io.Serializable;

public class PatrBillBean implements Serializable {

    /**
     * The ischoose flag starts false, as Java boolean fields do, until a caller sets it.
     */
    public boolean ischoose;
    public int nums;
    public int status;
    public long entryTime;
    public long payTime;
    public String parkName;
    public String carNo;
    public String payNo;
    public long exitTime;
    public double payMoney;
    public String outTradeNo;
    public String c_url;
}
