/*
 * Four fields typed Object, so callers must cast them, plus a paymemt_id string.
 */
package com.frame.project.modules.shopcart.model;

public class OrderBean {
    public Object alipay;
    public Object weixin;
    public Object upmp;
    public Object uac;
    public String paymemt_id;
}
