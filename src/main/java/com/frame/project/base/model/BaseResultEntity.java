package com.frame.project.base.model;

/**
 * 服务端返回结果的统一接口数据封装，用于通用的Json解析
 * 解析后的数据类型为T
 */

public class BaseResultEntity<T> extends BaseHttpResult{
    /**
     * The code of a successful answer.
     */
    public static final int SUCCESS_CODE_0 = 0;
    /**
     * Payload parsed into type T alongside code and msg.
     */
    public T data;
}
