package com.frame.project.modules.manage.model;

/**
 * One past fee payment. Field names match the server keys exactly.
 */
public class ProperFeeHistoryBean {
    public String PCode;  //小区编号
    public String ResCode; // 房屋
    public String PaidPersion;  //收款员
    public String Trading;   //收费类目
    public String PaidMoney; //收款金额
    public String FillDate; //收款时间
    public String FnPaidID;
}
