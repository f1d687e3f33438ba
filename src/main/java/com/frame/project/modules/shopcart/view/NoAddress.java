/*
 * Holds one public flag, isNoAddress, set by the constructor.
 */
package com.frame.project.modules.shopcart.view;

public class NoAddress {
    public NoAddress(boolean isNoAddress) {
        this.isNoAddress = isNoAddress;
    }
    public boolean isNoAddress;

}
