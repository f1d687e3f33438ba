/*
 * Event holding whether a send succeeded, true meaning success, fixed at construction.
 */
package com.frame.project.modules.manage.model;

public class BleSend {
    public boolean send; //成功不成功


    public BleSend(boolean send) {
        this.send = send;
    }
}
