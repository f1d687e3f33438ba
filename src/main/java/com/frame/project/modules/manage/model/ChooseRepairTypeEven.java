/*
 * Event carrying a chosen flag and the selected RepairTypeResult node, which can itself hold child
 * items.
 */
package com.frame.project.modules.manage.model;

public class ChooseRepairTypeEven {
    public boolean chooseType;
    public  RepairTypeResult items;

    public ChooseRepairTypeEven(boolean chooseType, RepairTypeResult items) {
        this.chooseType = chooseType;
        this.items = items;
    }
}
