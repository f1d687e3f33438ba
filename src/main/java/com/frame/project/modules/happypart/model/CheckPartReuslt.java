/*
 * Wraps a msg string around one CheckPartData payload, which stays null until assigned.
 */
package com.frame.project.modules.happypart.model;

public class CheckPartReuslt {

    public String msg;
    public CheckPartData data;
}
