/*
 * Request holder in which recharge amount and duration are strings while rechargeType is an int.
 */
package com.frame.project.modules.happypart.model;

public class CommitStoreRequest {

    public String carNo;
    public String parkId;
    public String rechargeAmount;
    public int rechargeType;
    public String duration;
}
