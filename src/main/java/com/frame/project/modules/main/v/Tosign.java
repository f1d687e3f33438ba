/*
 * Holds a single public boolean, toSign, set when constructed and writable afterwards.
 */
package com.frame.project.modules.main.v;

public class Tosign {
    public Tosign(boolean toSign) {
        this.toSign=toSign;
    }
    public boolean toSign ;
}
