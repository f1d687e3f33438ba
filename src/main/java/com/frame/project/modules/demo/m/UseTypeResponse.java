/*
 * Response holder with a numeric code and a message; toString prints both fields.
 */
package com.frame.project.modules.demo.m;

public class UseTypeResponse {

    public int code;
    public String msg;

    @Override
    public String toString() {
        return "UseTypeResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
