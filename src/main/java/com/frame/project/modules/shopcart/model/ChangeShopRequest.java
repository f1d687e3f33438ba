/*
 * Carries a key string plus is_all and check as int flags.
 */
package com.frame.project.modules.shopcart.model;

public class ChangeShopRequest {
    public String key;
    public int is_all;
    public int check;
}
