/*
 * Payload of one points-log page: a count plus the list of entries.
 */
package com.frame.project.modules.myaccount.model;

import java.util.ArrayList;

public class InterageListResult {
    public int count;
    public ArrayList<InterageBean> list;
}
