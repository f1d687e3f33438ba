/*
 * One fee item: month, price, unit price, unpaid amount, late fee, period dates, names and ids. It
 * also holds client flags for selection, detail expansion and is_get. Only Parm is private, and it
 * is read through getParm, which filters out non-positive values.
 */
package com.frame.project.modules.manage.model;

import java.io.Serializable;

//预估集合，实际的集合增加了是否选中
public class UserPropertyList  implements Serializable  {

    public String FeeYM;   //缴费月份
    private String Parm; //价格
    public  String PriPaid; //未缴费用
    public  String Price; //单价
    public  String ResCstType; //房屋类型
    public  String RevPEDate; //缴费时间截止
    public  String RevPSDate; //缴费开始时间
    public  String Unit;
    public  String accountId;
    public  String ipItemName;//缴费名称
    public  String lfMoney; //滞纳金
    public  String orgId;
    public float money;
    public  String priFailures; // 预计失效时间
    public String LFFailures;  //滞纳金失效时间
    public  String LFRev; //滞纳金单位
    public  String LockLogo; //锁定金额
    public  String name; //业务名字
    public  String repYears; //购买年限
    public  String resId; //房屋编号
    public  String resName; //房屋类型
    public  String revAbstract; //缴费描述
    public boolean isChoose; //是否选择 自己衍生的
    public  boolean open = false; //是否展示详情

    public  boolean is_get = false;

    public String getParm() {
        // Null and "" return "" before any parsing. "12.5" returns "12.5", while "0" or "-3"
        // returns "". Parm must otherwise be numeric, since Float.parseFloat throws
        // NumberFormatException on text such as "abc".
        if(Parm!=null&&!Parm.equals("")&&Float.parseFloat(Parm) >0){
            return Parm;
        }else {
            return "";
        }

    }

    public void setParm(String parm) {
        Parm = parm;
    }
}
