package com.frame.project.modules.Login.view;

import com.frame.project.modules.Login.m.CodeResult;

/**
 * Result of an SMS-code request made through GetCodeUtil.
 */
public interface GetCodeCallback {
    /** 验证码已发送 */
    void getSuccess(int code, CodeResult codeResult);

    /** 发送失败；网络错误时 code 为 -1，codeResult 为 null */
    void getFaile(int code, CodeResult codeResult);
}
