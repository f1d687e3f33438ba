/*
 * Numeric codes for JSON answers, with 200 for success and 201 to 203 for errors. responseCodeMap
 * is an empty array with nothing to look up.
 */
package com.frame.project.constants;

/**
 * JSON返回的code常量
 */
public class JsonResponseCode {

    /**
     * 成功
     */
    public static final int SUCCESS                   = 200;

    /**
     * 传入的参数无效
     */
    public static final int PARAM_INVALID             = 201;
    /**
     * 用户不存在
     */
    public static final int USER_NOEXIST              = 202;
    /**
     * 用户名无效
     */
    public static final int USERNAME_INVLID           = 203;



    public static final int[] responseCodeMap = {

    };


}
