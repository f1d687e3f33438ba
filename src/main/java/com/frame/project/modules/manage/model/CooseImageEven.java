/*
 * Event for an image choice: whether an image is chosen, its list position, and fromType naming
 * the sending screen, so a listener can tell screens apart.
 */
package com.frame.project.modules.manage.model;

public class CooseImageEven {
    public boolean ischoose;
    public  int position;
    //用来标示是哪个界面用的
    public  int fromType;

    public CooseImageEven(boolean ischoose, int position, int fromType) {
        this.ischoose = ischoose;
        this.position = position;
        this.fromType = fromType;
    }
}
