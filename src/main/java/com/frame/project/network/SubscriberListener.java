/*
 * Request callbacks: a result on success, else an error code and message.
 */
package com.frame.project.network;

/**
 * 请求返回接口
 *
 */
public interface SubscriberListener<T> {
    void onNext(T t);
    void onError(int code, String msg);
}
