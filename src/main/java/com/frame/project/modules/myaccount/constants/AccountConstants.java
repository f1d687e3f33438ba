/*
 * Holds the request code AddBankCardActivity uses to open BankListActivity and to match its reply.
 */
package com.frame.project.modules.myaccount.constants;

public class AccountConstants {

    public  static final  int WalletRequstCode = 1;
}
