/*
 * Builds a signed SMS-code request and reports the outcome through GetCodeCallback. The request is
 * stamped with the current time in seconds and signed with that stamp. LoginApiClient then yields
 * one of three outcomes: success, a server refusal, or a transport error.
 */
package com.frame.project.modules.Login.util;

import android.content.Context;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.api.apiclick.LoginApiClient;
import com.frame.project.modules.Login.m.CodeResult;
import com.frame.project.modules.Login.m.SendCodeRequest;
import com.frame.project.modules.Login.view.GetCodeCallback;
import com.libcore.util.endecryption.MD5Tools;
import com.libcore.widget.ToastManager;

import rx.Subscriber;

/**
 * 发送短信验证码
 */
public class GetCodeUtil {

    /**
     * Asks the server to send an SMS code of the given type (0 register, 7 login, ...) to mobile.
     * A refusal shows the server's message.
     */
    public static void getcode(final Context context, String mobile, int type, final GetCodeCallback callback) {
        SendCodeRequest request = new SendCodeRequest();
        request.mobile = mobile;
        request.type = type;
        // Whole seconds since the epoch as a decimal string; the same string feeds the sign below.
        request.time = String.valueOf(System.currentTimeMillis() / 1000);
        // Lowercase MD5 of mobile and time joined with no separator, e.g. mobile "123" and time
        // "456" hash "123456".
        request.sign = new MD5Tools().getMD5ofStr(mobile + request.time).toLowerCase();
        LoginApiClient.getcode(request, new Subscriber<BaseResultEntity<CodeResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A network failure is already toasted here, so a caller's getFaile need not toast
                // again; callback must be non-null because every path calls it.
                ToastManager.showMessage(context, "获取验证码失败");
                callback.getFaile(-1, null);
            }

            @Override
            public void onNext(BaseResultEntity<CodeResult> entity) {
                if (entity.code == 0) {
                    callback.getSuccess(entity.code, entity.data);
                } else {
                    ToastManager.showMessage(context, entity.msg);
                    callback.getFaile(entity.code, entity.data);
                }
            }
        });
    }
}
