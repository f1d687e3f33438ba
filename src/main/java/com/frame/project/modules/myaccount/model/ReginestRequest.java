/*
 * Serializable set of fields for a registration-style request. It holds the mobile number and
 * password, community, building and address, map coordinates, verification code and type, the
 * owner's phone and an invite code. Every value, including ids and coordinates, is kept as a
 * String.
 */
package com.frame.project.modules.myaccount.model;

import java.io.Serializable;

public class ReginestRequest implements Serializable {
    public String mobile;
    public String password;
    public String community_id;
    public String address;
    public String type;
    public String name;
    public String build_id;
    public String xmap;
    public String ymap;
    public String verificationCode;
    public String verificationType;
    public String yezhu_mobile;//.业主电话
    public String invite_code;//邀请码
    /**
     * Joins the fields in declaration order into one string. Every field except invite_code
     * appears, each value wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "ReginestRequest{" +
                "mobile='" + mobile + '\'' +
                ", password='" + password + '\'' +
                ", community_id='" + community_id + '\'' +
                ", address='" + address + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", build_id='" + build_id + '\'' +
                ", xmap='" + xmap + '\'' +
                ", ymap='" + ymap + '\'' +
                ", verificationCode='" + verificationCode + '\'' +
                ", verificationType='" + verificationType + '\'' +
                ", yezhu_mobile='" + yezhu_mobile + '\'' +
                '}';
    }
}
