package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu customer-service SDK: how the chat screen looks. titleCenter centres
 * its title; rightAvatar is the user's picture (the stand-in's chat shows no pictures).
 */
public class UICustomization {

    public boolean titleCenter;

    public String rightAvatar;
}
