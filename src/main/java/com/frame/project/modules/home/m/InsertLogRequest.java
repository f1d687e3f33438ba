/*
 * Request body that insertLog sends whole, holding device and platform details plus open-door log
 * entries. Logs can travel in two fields: list as a single string, and log_list as typed
 * OpenLogBean entries.
 */
package com.frame.project.modules.home.m;

import java.util.ArrayList;
import java.util.List;

/**
 * 开门日志
 */
public class InsertLogRequest {

    /**
     * device_sys_version :  //设备系统版本
     * list :  //日志列表
     * platform_name :  //平台名称
     * platform_type :  //平台类型
     * user_type :  //用户类型
     */

    public String device_sys_version;

    public String list;

    public String platform_name;

    public int platform_type;

    public int user_type;
    /**
     * Starts as an empty ArrayList, so callers can add entries directly without a null check.
     */
    public List<OpenLogBean> log_list = new ArrayList<>();

    @Override
    public String toString() {
        return "InsertLogRequest{" +
                "list='" + list + '\'' +
                ", device_sys_version='" + device_sys_version + '\'' +
                ", platform_name='" + platform_name + '\'' +
                ", platform_type=" + platform_type +
                ", user_type=" + user_type +
                ", log_list=" + log_list +
                '}';
    }
}
