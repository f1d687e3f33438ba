/*
 * Holds a single id string.
 */
package com.frame.project.modules.shopcart.model;

public class KillDataBean {
    public String id;
}
