/*
 * Holds a single order number string and no other data.
 */
package com.frame.project.modules.mine.m;

/**
 * 发送取货或者送货信息
 */

public class RepairSendBean {
    public String orderNum;//外修单编号
}
