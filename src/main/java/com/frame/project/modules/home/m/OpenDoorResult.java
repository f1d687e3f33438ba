package com.frame.project.modules.home.m;

import java.io.Serializable;
import java.util.ArrayList;

public class OpenDoorResult implements Serializable {


    /**
     * device_list : 门禁设备列表
     * banner_img : string //banner 图片url
     * mobile : string //绑定的手机号
     * is_auth : string //是否绑定了业主权限角色 1-是 0-否
     * message : string //提示信息
     */

    public String banner_img;
    public String mobile;
    /**
     * A string, not an int. The comment gives 0 for no and 1 for owner, and also mentions the
     * values 16 and 17.
     */
    public String is_auth;//"业主是16，住户是17"0-否 1-业主
    public String message;
    public ArrayList<EntityDevice> device_list;

    @Override
    public String toString() {
        return "OpenDoorResult{" +
                "device_list=" + device_list +
                ", banner_img='" + banner_img + '\'' +
                ", mobile='" + mobile + '\'' +
                ", is_auth='" + is_auth + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
