/*
 * Pairs a gate's display name with its device name; these are the items of
 * GetaNameResult.name_list.
 */
package com.frame.project.modules.home.m;

public class GateNameBean {
     public String gate_name;
     public String dev_name;

    @Override
    public String toString() {
        return "GateNameBean{" +
                "gate_name='" + gate_name + '\'' +
                ", dev_name='" + dev_name + '\'' +
                '}';
    }
}
