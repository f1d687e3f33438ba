/*
 * One page of repair orders. count is a String, so numeric use needs parsing.
 */
package com.frame.project.modules.manage.model;

import java.util.List;

public class RepairListResult {
   public  List<RepairListBean> list;
    public String count;
}
