/*
 * Carries only a result code for upload answers, no message.
 */
package com.frame.project.base.model;

import java.io.Serializable;

/**
 * HTTP 请求结果统一接口
 */

public abstract class BaseHttpResultUpload implements Serializable {
    public int code;
}
