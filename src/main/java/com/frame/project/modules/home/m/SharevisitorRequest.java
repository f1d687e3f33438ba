/*
 * Request fields for sharing visitor access; open_type is a boxed Integer so it can stay null, and
 * every other field is a string.
 */
package com.frame.project.modules.home.m;

public class SharevisitorRequest {
    public Integer open_type;//开门类型
    public String community_id ;
    public String vistor_time;
    public String vistor_type;
    public String building_id ;
    public String vistor_num;
    public String user_name;
    public String user_property_id;
    public String visitor_code;
}
