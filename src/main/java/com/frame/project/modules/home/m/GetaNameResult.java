/*
 * Response that lists gate and device name pairs. getDoorName, periodOpenDoor and insertLog all
 * declare it as their result type.
 */
package com.frame.project.modules.home.m;

import java.io.Serializable;
import java.util.ArrayList;

public class GetaNameResult implements Serializable {
     public ArrayList<GateNameBean> name_list;

    @Override
    public String toString() {
        return "GetaNameResult{" +
                "name_list=" + name_list +
                '}';
    }
}
