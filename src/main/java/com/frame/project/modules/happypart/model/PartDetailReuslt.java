/*
 * Extends BaseEntiry and adds a msg plus a list of PatrBillBean bill rows.
 */
package com.frame.project.modules.happypart.model;

import com.frame.project.base.model.BaseEntiry;

import java.util.List;

public class PartDetailReuslt extends BaseEntiry {

    public String msg;
    public List<PatrBillBean> list;
}
