/*
 * Serializable room record with its building id, returned by the room pickers as "data".
 */
package com.frame.project.modules.Login.m;

import java.io.Serializable;

/**
 * 房间
 */
public class HouseAddressBean implements Serializable {
    public int id;
    public String build_id;
    public String address; // 房间名称
    public String code; // 房间编码
}
