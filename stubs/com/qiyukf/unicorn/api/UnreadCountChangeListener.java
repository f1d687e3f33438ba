package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu customer-service SDK: told on the main thread when the number of
 * unread service messages changes.
 */
public interface UnreadCountChangeListener {

    void onUnreadCountChange(int count);
}
