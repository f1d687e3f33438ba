/*
 * Pairs two ints, i and flag, which the constructor sets.
 */
package com.frame.project.modules.classify.model;

public class WebNotifyBean {
    public int i;
    public int flag;

    public WebNotifyBean(int i, int flag) {
        this.i = i;
        this.flag = flag;
    }
}
