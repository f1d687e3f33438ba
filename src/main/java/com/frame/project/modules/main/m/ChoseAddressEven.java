/*
 * Event carrying a single isload flag for the address chosen on the default page.
 */
package com.frame.project.modules.main.m;

/**
 * 首页默认页面选择的地址
 */
public class ChoseAddressEven {

    public boolean isload ;

    public ChoseAddressEven(boolean isload) {
        this.isload = isload;
    }
}
