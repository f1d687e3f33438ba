package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu customer-service SDK: the notification for a new message. The
 * stand-in posts no notifications.
 */
public class StatusBarNotificationConfig {

    public String bigIconUri;
}
