/*
 * Event carrying a chosen year and whether that year's data has already been loaded.
 */
package com.frame.project.modules.manage.model;

public class EvenChooseYearManage {
    public int year;
   //有没有进行加载
    public boolean isload;

    public EvenChooseYearManage(int year, boolean isload) {
        this.year = year;
        this.isload = isload;
    }
}
