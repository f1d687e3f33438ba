/*
 * Wraps a single back_url string.
 */
package com.frame.project.modules.order.model;

public class SureReceiveBean {
    public String back_url;
}
