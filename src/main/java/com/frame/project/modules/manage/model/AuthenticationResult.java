/*
 * Each instance is one authenticated room record. It mixes server data (ids, address parts,
 * status, contact data, image lists) with two client view flags, isChoose and isclose. toString
 * prints a subset of the fields for logging.
 */
package com.frame.project.modules.manage.model;

import java.io.Serializable;
import java.util.List;

public class AuthenticationResult implements Serializable{
    public String user_id;
    public String build;
    public String created_at;
    public String updated_at;
    public String id;
    public String community_id;
    public String org_id;
    public String room_code;
    public String room_id;
    public String build_id;
    public String unit;
    public String name;
    public String contact;
    public String room;
    public String show_name;
    public String show_mobile;
    public int status;
    public String audit_remark;
    public String full_address; //详细地址
    /**
     * is_auth_name and period_status are Strings, not ints, so checks must compare against "4",
     * "1" or "0" as text rather than as numbers.
     */
    public String is_auth_name;  //4有告警 0正常
    public String period_status; //是否在收费期内   1 欠费 0 没欠费
    public String period_end;
    public String res_id;

    public String community_name; //小区名字
    /**
     * isChoose and isclose default to false until set; they hold selection and arrow-direction
     * state for a list view.
     */
    public boolean isChoose;
    public boolean isclose;//箭头是否朝上
    public String mobile;
    public String idcard_no;
    public String face_url;
    public List<String> idcard_img;
    public List<String> contract_img;
    public  String user_img;
    public int is_call;
    public int user_type;

    @Override
    public String toString() {
        // Covers ids, address parts, names, status and isChoose. It leaves out mobile, idcard_no,
        // face_url, the image lists, period and alarm fields, so logged output carries no phone or
        // ID card data.
        return "AuthenticationResult{" +
                "user_id='" + user_id + '\'' +
                ", build='" + build + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", id='" + id + '\'' +
                ", community_id='" + community_id + '\'' +
                ", community_name='" + community_name + '\'' +
                ", room_code='" + room_code + '\'' +
                ", room_id='" + room_id + '\'' +
                ", build_id='" + build_id + '\'' +
                ", res_id='" + res_id + '\'' +
                ", org_id='" + org_id + '\'' +
                ", unit='" + unit + '\'' +
                ", name='" + name + '\'' +
                ", room='" + room + '\'' +
                ", show_name='" + show_name + '\'' +
                ", full_address='" + full_address + '\'' +
                ", status=" + status +
                ", isChoose=" + isChoose +
                '}';
    }
}
