package com.frame.project.modules.home.m;

import java.io.Serializable;

/**
 * Serializable so it can be passed in an Intent or Bundle.
 */
public class DoorConfigResult implements Serializable {

    /**
     * remote_auth : 1
     * bluetooth_auth : 1
     */

    public int remote_auth; //  远程开门权限: 0=无权限, 1=有权限
    public int bluetooth_auth;//  蓝牙开门权限: 0=无权限, 1=有权限
}
