/*
 * One entry of the invite list returned by getInvitelist, with private fields behind getter and
 * setter pairs. visitor_id is the value passed to deleteInvite to remove that entry. visitor_num,
 * visitor_type and visitor_time are held as text; for example, visitor_time arrives as "1个月", so
 * these values must not be parsed as numbers without checking.
 */
package com.frame.project.modules.home.m;

public class InviteBean{

    /**
     * visitor_id : 36
     * visitor_num : 7
     * visitor_opened_num : 1
     * visitor_type : 零售电商
     * visitor_time : 1个月
     * status : 0
     */

    private int visitor_id;//邀请id
    /**
     * Kept as a String even though the sample value is 7, so compare it as text.
     */
    private String visitor_num;//邀请码
    private int visitor_opened_num;//实际开门次数
    private String visitor_type;//访问类型
    private String visitor_time;//邀请时间
    /**
     * Compare status against exact values, because 0 is also what the field holds when the
     * response omits it.
     */
    private int status; //邀请状态: 0=邀请成功, -1=邀请失败 1=待处理
    private String created_at;//创建时间
    private String building_name;

    public int getVisitor_id() {
        return visitor_id;
    }

    public void setVisitor_id(int visitor_id) {
        this.visitor_id = visitor_id;
    }

    public String getVisitor_num() {
        return visitor_num;
    }

    public void setVisitor_num(String visitor_num) {
        this.visitor_num = visitor_num;
    }

    public int getVisitor_opened_num() {
        return visitor_opened_num;
    }

    public void setVisitor_opened_num(int visitor_opened_num) {
        this.visitor_opened_num = visitor_opened_num;
    }

    public String getVisitor_type() {
        return visitor_type;
    }

    public void setVisitor_type(String visitor_type) {
        this.visitor_type = visitor_type;
    }

    public String getVisitor_time() {
        return visitor_time;
    }

    public void setVisitor_time(String visitor_time) {
        this.visitor_time = visitor_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }
}
