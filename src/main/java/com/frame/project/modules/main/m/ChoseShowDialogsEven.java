/*
 * Event carrying one isload flag about showing the home page pop-up dialog.
 */
package com.frame.project.modules.main.m;

/**
 * 设置默认页面不显示首页弹出框
 */
public class ChoseShowDialogsEven {
    public boolean isload ;

    public ChoseShowDialogsEven(boolean isload) {
        this.isload = isload;
    }
}
