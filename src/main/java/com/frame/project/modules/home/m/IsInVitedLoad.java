/*
 * Carries one boolean flag that is set through the constructor. The field stays public and
 * writable after that.
 */
package com.frame.project.modules.home.m;

public class IsInVitedLoad {

    public boolean isload;

    public IsInVitedLoad(boolean isload) {
        this.isload = isload;
    }
}
