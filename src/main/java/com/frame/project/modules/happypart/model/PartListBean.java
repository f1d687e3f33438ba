/*
 * Serializable park entry in which lng and lat are strings, so they must be parsed before any
 * numeric use.
 */
package com.frame.project.modules.happypart.model;

import java.io.Serializable;

public class PartListBean implements Serializable {

    public String lng;
    public String parkId;
    public String parkAddress;
    public String parkName;
    public String validate;
    public String lat;
}
