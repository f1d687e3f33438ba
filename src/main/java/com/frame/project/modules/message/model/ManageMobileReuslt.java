/*
 * Wraps the single mobile string returned by getUnitphone.
 */
package com.frame.project.modules.message.model;

public class ManageMobileReuslt {
    public String mobile;
}
