/*
 * Sign-in response returned by sign: a list of SignBean entries plus point and text fields.
 */
package com.frame.project.modules.mine.m;

import java.util.List;

/**
 * 功能：签到点数
 */

public class SignResult {
    //签到后签到点数
    public List<SignBean> data;
    public String dis;
    public String point;
    public String title;


}
