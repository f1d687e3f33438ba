package com.frame.project.modules.Login.constants;

import com.frame.project.modules.Login.m.CommunityAddressBean;

/**
 * Login-module state shared between screens.
 */
public class LoginConstants {
    /**
     * The community last chosen in AddressChoseActivity; the community list marks it. Never null.
     */
    public static CommunityAddressBean community_bean = new CommunityAddressBean();
}
