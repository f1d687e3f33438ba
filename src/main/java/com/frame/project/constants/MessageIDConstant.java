/*
 * Values for the what field of Handler messages. They only need to differ within any Handler that
 * receives them.
 */
package com.frame.project.constants;

/**
 * 定义Handler是处理消息的顺序号
 */

public class MessageIDConstant {
    /**
     * 超时请求的Handler消息
     */
    public final static int OUT_TIME = 999999;
    /**
     * pulltofresh finish!!
     */
    public final static int PULL_TO_REFRESH_FINISH = 777777;
    /**
     * 分享成功
     */
    public final static int SHARE_xxxx_SUCCESS = 1001;
    public final static int AD_xxxx = 2001;

}
