package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu customer-service SDK: the options given to Unicorn.init. The app keeps
 * the same object and changes it before opening the chat; the chat screen reads it then.
 */
public class YSFOptions {

    public UICustomization uiCustomization;

    public StatusBarNotificationConfig statusBarNotificationConfig;

    public SavePowerConfig savePowerConfig;
}
