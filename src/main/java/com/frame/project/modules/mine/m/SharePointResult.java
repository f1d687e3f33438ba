/*
 * Share reward response: the points granted plus a message and a title. toString prints all three
 * in a brace-wrapped form.
 */
package com.frame.project.modules.mine.m;

/**
 * 分享增加积分返回参数
 */

public class SharePointResult {

    /**
     * point : 5
     * message : 积分增加成功
     * title : 分享有礼
     */

    public int point;
    public String message;
    public String title;

    /**
     * Produces, for example, {point:5, message:'...', title:'...'}, with a null string printed as
     * 'null'.
     */
    @Override
    public String toString() {
        return "{" +
                "point:" + point +
                ", message:'" + message + '\'' +
                ", title:'" + title + '\'' +
                '}';
    }
}
