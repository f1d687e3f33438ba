package com.qiyukf.unicorn.api.lifecycle;

/**
 * Stand-in for the Qiyu customer-service SDK: told when the user leaves the chat.
 */
public interface SessionLifeCycleListener {

    void onLeaveSession();
}
