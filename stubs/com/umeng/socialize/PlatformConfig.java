package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK: the app keys of the share platforms. Nothing is sent to a
 * platform, so the keys are not needed and are dropped.
 */
public class PlatformConfig {

    public static void setWeixin(String id, String secret) {
    }

    public static void setQQZone(String id, String key) {
    }
}
