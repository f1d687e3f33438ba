package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu customer-service SDK: who is chatting. data is a JSON array of
 * {key, value} objects (real_name, mobile_phone, avatar).
 */
public class YSFUserInfo {

    public String userId;

    public String authToken;

    public String data;
}
