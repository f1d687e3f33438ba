package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's settings: preview mode for shared mini programs. Nothing
 * is sent, so the mode changes nothing.
 */
public class Config {

    public static void setMiniPreView() {
    }
}
