/*
 * Serializable pair of an address and a mobile number, both strings.
 */
package com.frame.project.modules.order.model;

import java.io.Serializable;

public class DepotAddress implements Serializable {
    public String address;
    public String mobile;
}
