/*
 * Payment-outcome event; issuccess is true on success, as given at construction.
 */
package com.frame.project.modules.manage.model;

public class ProperyPayEven {
    public boolean issuccess;//默认false 成功是true

    public ProperyPayEven(boolean issuccess) {
        this.issuccess = issuccess;
    }
}
