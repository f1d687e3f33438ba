/*
 * Holds one time value as a raw string, with no parsing.
 */
package com.frame.project.modules.home.m;

public class RemoteTime {
    public  String time;
}
