/*
 * Paged list payload of communities or buildings with a total count.
 */
package com.frame.project.modules.Login.m;

import java.util.ArrayList;

/**
 * 社区楼栋列表
 */
public class CommunityAddressResult {
    public int count;
    public ArrayList<CommunityAddressBean> list;
}
