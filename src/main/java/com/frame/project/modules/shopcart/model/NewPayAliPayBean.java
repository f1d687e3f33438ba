/*
 * Extends PayBaseResponse with order id, amount, sign, points used, to_success and an
 * appPayRequest. toString prints appPayRequest in Object's default form, because
 * NewPayAliRequestBuild declares no toString. toString also leaves out use_point_number and
 * to_success.
 */
package com.frame.project.modules.shopcart.model;

public class NewPayAliPayBean extends PayBaseResponse {
    /**
     * Public static and not final, so any code can reassign this shared value.
     */
    public static String SunccessCode="SUCCESS";
    public long totalAmount;
    public String merOrderId;
    public String sign;
    public String user_group_buy_id;

    public int use_point_number;//使用积分
    public ToSuccess to_success;

    public String  errCode;
    @Override
    public String toString() {
        return "NewPayAliPayBean{" +
                "merOrderId='" + merOrderId + '\'' +
                ", sign='" + sign + '\'' +
                ", totalAmount=" + totalAmount +
                ", errCode='" + errCode + '\'' +
                ", appPayRequest=" + appPayRequest +
                ", user_group_buy_id='" + user_group_buy_id + '\'' +
                '}';
    }

    public NewPayAliRequestBuild appPayRequest;



}
