package com.frame.project.modules.manage.model;

import java.io.Serializable;

//次结构居的集合
public class RoomBean  implements Serializable  {
    public  String cstId;   //客户ID
    public  String resId;    //房屋ID
    public  String orgId;   //组织ID
    public  String resName;   //房屋名称
    public  String orgName;    //组织名称



}
