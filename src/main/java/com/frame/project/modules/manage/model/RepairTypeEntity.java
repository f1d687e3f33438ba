package com.frame.project.modules.manage.model;

/**
 * One repair type in a RepairTypeListResult page.
 */
public class RepairTypeEntity {
}
