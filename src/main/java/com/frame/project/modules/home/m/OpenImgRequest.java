/*
 * Request body for openImg, where user_id is a string while the other four fields are ints.
 */
package com.frame.project.modules.home.m;

public class OpenImgRequest {
    //{"community_id":34,"user_id":"2036","type":2,"plat":11,"banner_location":6}
    public int community_id;
    public  String user_id;
    public int type;
    public int plat;
    public int banner_location;
}
