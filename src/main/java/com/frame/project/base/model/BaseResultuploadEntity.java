/*
 * Adds a typed data payload to the code-only upload result.
 */
package com.frame.project.base.model;

/**
 * 服务端返回结果的统一接口数据封装，用于通用的Json解析
 * 解析后的数据类型为T
 */

public class BaseResultuploadEntity<T> extends BaseHttpResultUpload {
    public T data;
}
