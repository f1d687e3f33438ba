/*
 * Event holding a single connection-state flag passed in at construction.
 */
package com.frame.project.modules.manage.model;

public class BleConnect {
    public boolean isConnect;

    public BleConnect(boolean isConnect) {
        this.isConnect = isConnect;
    }
}
