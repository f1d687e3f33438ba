/*
 * Carries the result code and message shared by HTTP answers.
 */
package com.frame.project.base.model;

import java.io.Serializable;

/**
 * HTTP 请求结果统一接口
 */

public abstract class BaseHttpResult implements Serializable{
    public int code;
    public String msg;
}
