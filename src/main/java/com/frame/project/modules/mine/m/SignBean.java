/*
 * One sign-in entry whose flag and points both arrive as strings, as in the sample.
 */
package com.frame.project.modules.mine.m;

public class SignBean {

    /**
     * is_sign : 0
     * point : 1
     */

    public String is_sign;
    public String point;

}
