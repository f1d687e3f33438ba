package com.frame.project.modules.Login.util;

import android.app.Activity;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.api.apiclick.LoginApiClient;
import com.frame.project.modules.Login.m.CodeResult;
import com.frame.project.modules.Login.m.SendCodeRequest;
import com.frame.project.modules.Login.view.GetCodeCallback;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.libcore.util.endecryption.MD5Tools;
import com.libcore.widget.ToastManager;

/**
 * 发送短信验证码
 */
public class GetCodeUtil {

    /**
     * Sends the SMS code of the given type to mobile. The request carries the time in seconds and
     * sign = md5(type + mobile + time), lower case. Server errors are shown by ResultSubscriber;
     * network errors are shown here.
     */
    public static void getcode(final Activity activity, String mobile, final int type, final GetCodeCallback callback) {
        SendCodeRequest request = new SendCodeRequest();
        request.type = type;
        request.mobile = mobile;
        request.time = String.valueOf(System.currentTimeMillis() / 1000);
        request.sign = new MD5Tools().getMD5ofStr(type + mobile + request.time).toLowerCase();
        LoginApiClient.getcode(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<CodeResult>>() {
            @Override
            public void onNext(BaseResultEntity<CodeResult> result) {
                if (callback != null) {
                    callback.getSuccess(type, result.data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (code == -1111 && activity != null && !activity.isFinishing()) {
                    ToastManager.showMessage(activity, msg);
                }
                if (callback != null) {
                    callback.getFaile(code, null);
                }
            }
        }));
    }
}
