package com.frame.project.modules.manage.model;

/**
 * Repair work order. Field names match the server keys, including case.
 */
public class CommitRepairRequest {
    //CstID    IC  让设备自己选择  会到我的物业列表里面
    public  String  CstID;
    //WOID=serviceId
    public  String WOID;
    //WONoBasicID 选择的分类   WOID=WONoBasicID
    public  String WONoBasicID;
    //OrgID     IC
    public  String OrgID;
    //Elements  //居住人姓名:XX-联系方式:XX
    public  String Elements;
    //CreateUser    IC
    public  String CreateUser;
    //CreateTime    工单创建时间
    public  String CreateTime;
    //OpTime    工单操作时间
    public  String OpTime;
    //WONo  工单号
    public  String WONo;
    //CstName   IC
    public  String CstName;
    //WorkPos   说明详细的地址
    public String WorkPos;
    //OrgName   IC
    public  String OrgName;
    //CallPhone
    public  String CallPhone;
     //文件保存服务器列表
    public  String fileAddrs;
     //"路面井盖损坏"
    public  String serviceName;

    /**
     * House id of the repair target.
     */
    public  String ResID;

}
