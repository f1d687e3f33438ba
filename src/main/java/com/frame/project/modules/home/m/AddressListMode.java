/*
 * Three public string fields, read and written directly with no accessors.
 */
package com.frame.project.modules.home.m;

/**
 * One entry of the property community list (api/property/get_community_list).
 */
public class AddressListMode {
    public String id;
    public String name;
    public String code;
}
