/*
 * Wraps a msg together with both a single SortCarBean in data and a list of SortCarBean entries.
 */
package com.frame.project.modules.happypart.model;

import java.util.List;

public class sortCartResult {

    public SortCarBean data;
    public String msg;
    public List<SortCarBean> list;
}
