/*
 * Notification id; posting again with it replaces that notification.
 */
package com.frame.project.constants;

public class NotificationIDConstant {

    /**
     * 360广告下载进度
     */
    public final static int NOTIFICATION_360AD_DOWNLOAD = 1001;



}
