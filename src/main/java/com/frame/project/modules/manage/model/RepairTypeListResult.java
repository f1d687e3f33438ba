/*
 * Holds a count string and a RepairTypeEntity list, both null until assigned.
 */
package com.frame.project.modules.manage.model;

import java.util.List;

public class RepairTypeListResult {
    public String count;
    public List<RepairTypeEntity> list;
}
