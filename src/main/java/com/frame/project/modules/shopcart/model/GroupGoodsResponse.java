/*
 * Wraps the group list of GroupGoodsInfo entries.
 */
package com.frame.project.modules.shopcart.model;

import java.util.List;

/**
 * @description  最后只取Group字段返回的就是集合
 */
public class GroupGoodsResponse {
    public List<GroupGoodsInfo> group;
}
