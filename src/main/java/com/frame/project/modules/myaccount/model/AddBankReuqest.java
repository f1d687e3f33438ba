/*
 * Request body for adding a bank card: the holder name, the chosen bank id and the card number.
 */
package com.frame.project.modules.myaccount.model;

public class AddBankReuqest {

    public String user_name;
    public int bank_id;
    public String bank_no;

}
