/*
 * Event object carrying whether registration succeeded, set once by its constructor.
 */
package com.frame.project.modules.Login.m;

/**
 * 注册完成
 */
public class ReginestEven {
    public boolean success;

    public ReginestEven(boolean success) {
        this.success = success;
    }
}
