/*
 * Carries one boolean flag, set at construction and read directly.
 */
package com.frame.project.modules.order.view;

public class IsApplySale {
    public IsApplySale(boolean isapple){
        this.isapple=isapple;
    }
    public boolean isapple;
}
