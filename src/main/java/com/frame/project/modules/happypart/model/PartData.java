/*
 * Serializable park page data with two separate PartListBean lists, list and items, plus an end
 * time and a total.
 */
package com.frame.project.modules.happypart.model;

import java.io.Serializable;
import java.util.List;

public class PartData implements Serializable {

    public String rentEndTime;
    public int totalSize;
    public List<PartListBean> list;
    public List<PartListBean> items;
}
