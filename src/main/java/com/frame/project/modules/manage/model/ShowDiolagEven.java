/*
 * Dialog-control event. The constructor stores the int code without checking it; 1 and 0 are the
 * documented values.
 */
package com.frame.project.modules.manage.model;

public class ShowDiolagEven {
   public  int  isshow; //1 是展示进度条 0 做取消操作

    public ShowDiolagEven(int isshow) {
        this.isshow = isshow;
    }
}
