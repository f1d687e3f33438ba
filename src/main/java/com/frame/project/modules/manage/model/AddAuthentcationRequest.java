/*
 * Request body for adding a room authentication: community, building and room identifiers, contact
 * and ID card details, image URL lists, and status flags. All are public fields that callers set
 * directly, and nothing here checks them.
 */
package com.frame.project.modules.manage.model;

import java.util.List;

public class  AddAuthentcationRequest{
    public String id;
    public String community_id;
    public String build_id;
    public String room_id;
    public String build;
    public String unit;
    public String room;
    public String period_end;
    public String mobile;
    /**
     * Nothing initializes this list or idcard_img, so they stay null unless assigned.
     */
    public List<String> contract_img;
    public String name;
    public String idcard_no;
    public List<String> idcard_img;
    public int status;
    public int is_call;
    public String face_url;
    public String type;
    public String room_code;
    public  String user_img;
    public  int user_type;
}
