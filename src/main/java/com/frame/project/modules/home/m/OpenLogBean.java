package com.frame.project.modules.home.m;

/**
 * One log entry; type, open_code and open_status use the codes listed above.
 */
public class OpenLogBean {
    public String gate_name;
    /**
     * user_id : integer //用户id
     * visitor_id : string //访客id
     * entrance_id : string //出入口id
     * user_property_id : float //用户物业id
     * type : 0 //开门类型: 0=没权限(status=0), 1=包里用户(status=1), 2=远程(status=1), 3=蓝牙(status=1)
     * open_code : 0 //开门代码: 0=超时内部, 1=超时硬件(status=0)
     * open_status : 0 //开门状态: 0=禁用(status=0), 1=别的(status=1), 2=开门(status=1), 3=保持(status=1), 4=关门(status=1)
     */

    public String user_name;
    public String visitor_id;
    public String entrance_id;
    public String user_property_id;
    /**
     * Only 0 to 3 are defined; 0 means no permission, and 1 to 3 are the permitted open types.
     */
    public int type;
    public int open_code;
    public int open_status;
    public String user_id;

    @Override
    public String toString() {
        // No comma separates gate_name from user_name in this output.
        return "OpenLogBean{" +
                "gate_name='" + gate_name + '\'' +
                "user_name='" + user_name + '\'' +
                ", user_id='" + user_id + '\'' +
                ", visitor_id='" + visitor_id + '\'' +
                ", entrance_id='" + entrance_id + '\'' +
                ", user_property_id='" + user_property_id + '\'' +
                ", type=" + type +
                ", open_code=" + open_code +
                ", open_status=" + open_status +
                '}';
    }
}
