/*
 * Two read-only strings, a title and description text; without setters both stay null unless
 * filled reflectively.
 */
package com.frame.project.modules.happypart.model;

/**
 * A monthly card reminder shown on the parking home page.
 */
public class MonthTipBean {

    private String title;
    private String des;

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }
}
