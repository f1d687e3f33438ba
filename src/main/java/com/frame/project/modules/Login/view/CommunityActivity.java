package com.frame.project.modules.Login.view;

/**
 * 注册时选择地址（社区 → 楼栋 → 房号），返回的 extra 见 CommunityAddressActivity。
 */
public class CommunityActivity extends CommunityAddressActivity {
}
