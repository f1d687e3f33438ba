/*
 * Carries a single long online_time field and nothing else.
 */
package com.frame.project.modules.mine.m;

public class OnLineTimeReson {
    public long online_time;
}
