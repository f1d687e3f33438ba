/*
 * Plain carrier pairing a boolean issend with an int code, both public and set by the constructor.
 */
package com.frame.project.modules.home.v;

public class InsertLogEven {
    public boolean issend;
    public int code;

    public InsertLogEven(boolean issend, int code) {
        this.issend = issend;
        this.code = code;
    }
}
