/*
 * Withdrawal request body: the target bank card id and the amount, sent as a string.
 */
package com.frame.project.modules.myaccount.model;

public class WithDrawReuqest {
    public int bank_id;
    public String witndraw_money;

}
