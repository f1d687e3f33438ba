/*
 * Int constants with four distinct values, so the two marked as cart can still be told apart.
 */
package com.frame.project.modules.classify.contstant;

public class IntentLogin {
    public static final int INTENTCART = 0x0001;       //购物车
    public static final int INTENTMINE = 0x0007;
    public static final int INTENTTOSHOPCART = 0x0006; //购物车
    public static final int OPEN_DOOR = 0x0008;        //开门
}
