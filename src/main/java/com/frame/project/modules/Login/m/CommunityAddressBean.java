/*
 * Serializable community record, reused for buildings, passed between screens as the "data" extra.
 */
package com.frame.project.modules.Login.m;

import java.io.Serializable;

/**
 * 社区（也用于楼栋）
 */
public class CommunityAddressBean implements Serializable {
    public int id;
    public String name;
    public String address;
    /**
     * 选择弹窗中的选中状态，只在本地使用
     */
    public boolean ischoose;
    public boolean ischoosechoose;
}
