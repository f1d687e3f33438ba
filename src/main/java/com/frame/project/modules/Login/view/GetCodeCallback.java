package com.frame.project.modules.Login.view;

import com.frame.project.modules.Login.m.CodeResult;

/**
 * 获取验证码回调
 */
public interface GetCodeCallback {
    /**
     * @param requestType 获取验证码时传入的 type
     */
    void getSuccess(int requestType, CodeResult result);

    /**
     * @param errorCode 服务端返回码，网络错误为 -1111
     */
    void getFaile(int errorCode, CodeResult result);
}
