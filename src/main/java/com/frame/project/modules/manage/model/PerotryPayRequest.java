/*
 * Request body carrying only the id of the item to pay.
 */
package com.frame.project.modules.manage.model;

public class PerotryPayRequest {
    public String id;  //传入 可以支付的id
}
