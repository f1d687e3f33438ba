/*
 * Response holder pairing a payment string with a ToSuccess object from the shopcart module.
 */
package com.frame.project.modules.manage.model;

import com.frame.project.modules.shopcart.model.ToSuccess;

public class AlipayModol {
    public String alipay;
    public ToSuccess to_success;
}
