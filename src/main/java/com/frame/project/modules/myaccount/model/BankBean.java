/*
 * Serializable so it can travel in an intent extra. getId returns the same value as the public id
 * field.
 */
package com.frame.project.modules.myaccount.model;

import java.io.Serializable;

/**
 * A bank that cards can be added for; passed back in the "bank" extra.
 */
public class BankBean implements Serializable {
    public int id;
    public String name;

    public int getId() {
        return id;
    }
}
