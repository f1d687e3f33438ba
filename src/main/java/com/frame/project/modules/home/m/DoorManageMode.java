/*
 * One named administrator group with its list of strings. toString prints both fields for logging.
 */
package com.frame.project.modules.home.m;

import java.util.List;

public class DoorManageMode {
    /**
     * name : 业主
     */

    public String name;
    public List<String> list;

    @Override
    public String toString() {
        return "DoorManageMode{" +
                "name='" + name + '\'' +
                ", list=" + list +
                '}';
    }
}
