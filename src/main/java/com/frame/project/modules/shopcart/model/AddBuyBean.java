/*
 * Serializable entry naming an offer, an int is_use flag, a type string and a gifts string array.
 */
package com.frame.project.modules.shopcart.model;

import java.io.Serializable;

public class AddBuyBean implements Serializable {
//    "type":"加价购方式",

    public String offers_id;
    public int is_use;
    public String type;
    public String[] gifts;
}
