/*
 * Three int codes, 0, 1 and 2, written as octal literals.
 */
package com.frame.project.modules.message.Contant;

public class Contast {

    public static final int IntentMsgManage = 000;
    public static final int IntentMsgWeal = 001;
    public static final int IntentMsgNotice = 002;

}
