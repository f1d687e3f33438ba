package com.frame.project.modules.home.m;

import java.io.Serializable;

/**
 * Serializable so devices can travel in Bundles. The public field names match the JSON keys.
 */
public class EntityDevice implements Serializable {

    /**
     * aes_ecb_key : string //AES设备密钥
     * community_id : integer //小区id
     * dev_id : integer //设备id
     * dev_name : string //设备名称
     * door_key : string //开门钥匙
     * entrance_id : integer //出入口id
     * gate_name : 东门  //门禁名称
     * status : integer //门禁状态: 0=延迟被关闭(true), 1=延迟开放(true), 2=保持(false)
     * user_id : integer //用户id
     * user_name : string //用户昵称
     * user_property_id : integer //用户物业id
     * visitor_id : integer //访客id
     */

    public String aes_ecb_key;

    public int community_id;

    /**
     * A string here, although the doc above lists it as an integer.
     */
    public String dev_id;

    public String dev_name;

    public String gate_name;

    public String door_key;

    public int status;

    public String user_property_id;

    public String user_name;

    public String user_id;
    public String visitor_id;

    /**
     * address and resId are private and reached through the accessors; isfuond is public.
     */
    public String entrance_id;
    /**
     * 建筑物名称
     */
    private String address;


    /**
     * A drawable resource id used for the home icon.
     */
    private int resId;

    /**
     * true only for devices found nearby; it decides which icon image is shown.
     */
    public boolean isfuond;//是否是查到的附近的设备，主要用来显示在首页的图标的图片

    @Override
    public String toString() {
        // No comma separates address from community_id in this output. It prints aes_ecb_key and
        // door_key, but not isfuond.
        return "EntityDevice{" +
                "address='" + address + '\''+
                "community_id='" + community_id + '\'' +
                ", dev_id='" + dev_id + '\'' +
                ", dev_name='" + dev_name + '\'' +
                ", gate_name='" + gate_name + '\'' +
                ", door_key='" + door_key + '\'' +
                ", status=" + status +
                ", user_property_id='" + user_property_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_id='" + user_id + '\'' +
                ", aes_ecb_key='" + aes_ecb_key + '\'' +
                ", visitor_id='" + visitor_id + '\'' +
                ", entrance_id='" + entrance_id + '\'' +
                ", resId=" + resId +
                '}';
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
