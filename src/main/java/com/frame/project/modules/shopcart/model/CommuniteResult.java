package com.frame.project.modules.shopcart.model;

/**
 * A room or rental record within a community.
 */
public class CommuniteResult {
//    "id" : "租房/小区ID",
    public String id;
//    "name" : "租房名称",
    public String name;
//    "community_id" : "社区id",
    public String community_id;
//    "community_name" : "小区名称",
    public String community_name;
//    "build_id" : "所在楼栋id",
    public String build_id;
//    "build": "所在楼栋",
    public String build;
//    "build_name":"楼栋名称",
    public String build_name;
//    "unit":1,
    public String unit;
//    "user_id" : "租房客ID",
    public String user_id;
//    "status":状态:    1待审核：2、确定，3、待入住，4、已入住，5、告退",
    public int status;
//    "room": "101",
    public String room;
//    "created_at" : 1549774647
    public String created_at;
}
