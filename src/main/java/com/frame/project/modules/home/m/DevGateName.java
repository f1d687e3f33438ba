/*
 * Holds an untyped list of device names, which getDoorName sends as a JSON array.
 */
package com.frame.project.modules.home.m;

import java.util.List;

public class DevGateName {

    /**
     * device_name : []
     */

    public List device_name;

}
