/*
 * Tells whether a code returned by the server means success.
 */
package com.frame.project.api;

/**
 * 服务端返回码判断
 */
public class ResultCodeUtils {

    /**
     * The server answers code 0 for success; every other code is an error with its msg.
     */
    public static boolean successResult(int code) {
        return code == 0;
    }
}
