/*
 * Repair-category tree node with service name, id, code, parent id, and child nodes of the same
 * type in items. items may be null, so walking the tree must check it at each level.
 */
package com.frame.project.modules.manage.model;

import java.io.Serializable;
import java.util.List;

public class RepairTypeResult implements Serializable {
   public String serviceName;
    public  String serviceId;

    public String serviceCode;
    public String parentId;
    public  List<RepairTypeResult> items;
}
