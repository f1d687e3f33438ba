/*
 * One room in a user's property list. It holds identifiers for the user, community, building,
 * room, organization and customer, plus the same invoice fields and flags that Invoice declares.
 * The customer id has two fields, cstId and cst_id, which are independent. toString prints
 * identifiers only.
 */
package com.frame.project.modules.manage.model;

import java.io.Serializable;

public class PropertyRoomListBean implements Serializable  {
    public String ID;
    public String user_id; //用户ID
    public String name; //用户昵称
    public String community_id;
    public String build_id;
    public String build;
    public String room_code; //房屋编码
    public String org_name; //组织名字
    public String room;
    /**
     * cstId and cst_id are separate fields; setting one leaves the other untouched, so readers
     * must use whichever one the source fills.
     */
    public String cstId;
    public  String org_id;// "2", //组织ID
    public  String res_id; //房屋id
    public  String cst_id; //  "30005450", //客户id

   public String invoice_buyer_name;
    public String invoice_tax_num;
    public String invoice_address;
    public String invoice_account;
    public String invoice_phone;
    public  String invoice_email;
    public  int invoice_type;
    public int is_user_enter;//是否是用户自己填写发票抬头
    public int is_edit_invoice_buyer_name;
    public String is_edit_invoice_buyer_name_message;


    /**
     * Omits org_name and every invoice field, so logged output shows no tax number, account, phone
     * or email.
     */
    @Override
    public String toString() {
        return "PropertyRoomListBean{" +
                "ID='" + ID + '\'' +
                ", user_id='" + user_id + '\'' +
                ", name='" + name + '\'' +
                ", community_id='" + community_id + '\'' +
                ", build_id='" + build_id + '\'' +
                ", build='" + build + '\'' +
                ", room_code='" + room_code + '\'' +
                ", room='" + room + '\'' +
                ", cstId='" + cstId + '\'' +
                ", org_id='" + org_id + '\'' +
                ", res_id='" + res_id + '\'' +
                ", cst_id='" + cst_id + '\'' +
                '}';
    }





}
