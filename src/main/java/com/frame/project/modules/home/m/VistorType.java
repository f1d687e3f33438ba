/*
 * Data holder for one visitor option and its sharing details; ischoose defaults to false, and
 * remoteDoor links a RemoteDoorListResult.
 */
package com.frame.project.modules.home.m;

public class VistorType {
    public String name;//名称
    public String value;//选项
    public String id;
    public String user_name;//临时 名字
    public String time;//分享时间
    public String user_property_id;//业主id
    public String community_id;
    public String building_id;

    public boolean ischoose;
    public RemoteDoorListResult remoteDoor;
}
