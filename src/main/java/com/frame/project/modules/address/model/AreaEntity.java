/*
 * Read-only id and name; with no setters, both keep 0 and null unless filled reflectively.
 */
package com.frame.project.modules.address.model;

/**
 * One node of the region tree (province, city or county) that shop/region returns for a parent id.
 */
public class AreaEntity {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
