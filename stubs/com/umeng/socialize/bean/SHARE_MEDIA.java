package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK: the platforms a share can go to. Callers compare
 * toString() with "QQ" and "WEIXIN", so the names are the enum's own.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ
}
