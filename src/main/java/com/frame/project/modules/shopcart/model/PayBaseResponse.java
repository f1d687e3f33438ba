/*
 * Adds a group_pay_back string to BaseEntiry for payment replies to extend.
 */
package com.frame.project.modules.shopcart.model;

import com.frame.project.base.model.BaseEntiry;

public class PayBaseResponse extends BaseEntiry {

    public String group_pay_back;


}
