/*
 * Paged room list payload: total count plus room records.
 */
package com.frame.project.modules.Login.m;

import java.util.ArrayList;

/**
 * 楼栋房间列表
 */
public class HouseAddressResult {
    public int count;
    public ArrayList<HouseAddressBean> list;
}
