/*
 * Serializable for intent extras. bank_no holds the full card number, which UserBankAdapter
 * shortens for display.
 */
package com.frame.project.modules.myaccount.model;

import java.io.Serializable;

/**
 * A card the user has bound; passed back in the "bank" extra.
 */
public class UserBankBean implements Serializable {
    public int id;
    public String bank_name;
    public String bank_no;

    public int getId() {
        return id;
    }
}
