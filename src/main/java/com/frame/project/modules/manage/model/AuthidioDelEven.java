/*
 * Event carrying one deletion flag, set at construction but public and mutable afterward.
 */
package com.frame.project.modules.manage.model;

public class AuthidioDelEven {
    public AuthidioDelEven(boolean isdel) {
        this.isdel = isdel;
    }

    public boolean isdel;
}
