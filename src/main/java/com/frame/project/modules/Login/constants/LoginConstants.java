package com.frame.project.modules.Login.constants;

import com.frame.project.modules.Login.m.CommunityAddressBean;

/**
 * 登录模块常量
 */
public class LoginConstants {
    /**
     * 当前选中的社区；未选择时 id 为 0
     */
    public static CommunityAddressBean community_bean = new CommunityAddressBean();
}
