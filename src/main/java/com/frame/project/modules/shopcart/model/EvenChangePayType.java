/*
 * Event object carrying one int type, set by the constructor but public and mutable.
 */
package com.frame.project.modules.shopcart.model;

public class EvenChangePayType {
    public int type;
    public EvenChangePayType(int type) {
        this.type = type;
    }
}
