/*
 * Singleton that sends login requests through LoginApiClient and turns the server's result
 * envelope into HttpInterface callbacks. A response with code 0 delivers its data to onSuccess.
 * Any other code shows the server message as a toast and passes the same message to onFail, while
 * a transport error only reaches onFail. The toast uses the context stored by the most recent
 * getInstance call.
 */
package com.frame.project.modules.Login;

import android.content.Context;

import com.frame.project.api.HttpInterface;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.api.apiclick.LoginApiClient;
import com.frame.project.modules.Login.m.LoginCodeRequest;
import com.frame.project.modules.Login.m.LoginRequest;
import com.frame.project.modules.Login.m.LoginResult;
import com.libcore.widget.ToastManager;

import rx.Subscriber;

/**
 * 登录相关接口数据管理类
 * **/
public class LoginDataManage {

    public static LoginDataManage manager;
    private static Context mContext;
    /**
     * Every call replaces the stored context even when the instance already exists; synchronized
     * keeps concurrent first calls from creating two instances.
     */
    public synchronized static LoginDataManage getInstance(Context context) {
        mContext = context;
        if (manager == null) {
            manager = new LoginDataManage();
        }
        return manager;
    }
    public String updateTime = "";

    /**
     * Calls onSuccess with response.data when the code is 0; otherwise calls onFail.
     */
    public void userlogin(LoginRequest data, final HttpInterface<LoginResult> listen) {
        LoginApiClient.login(data, new Subscriber<BaseResultEntity<LoginResult>>() {

            // Empty because all results arrive through onNext or onError.
            @Override
            public void onCompleted() {
            }

            // Network errors are reported to the listener through onFail.
            @Override
            public void onError(Throwable e) {
                listen.onFail(e.getMessage());
            }

            @Override
            public void onNext(BaseResultEntity<LoginResult> response) {
                if(response.code == 0){
                    listen.onSuccess(response.data);
                }else {//失败
                    // The toast is shown before onFail, so the user sees the server message
                    // whatever the listener does with it.
                    ToastManager.showMessage(mContext,response.msg);
                    listen.onFail(response.msg);
                }
            }
        });
    }
    /**
     * Same result handling as userlogin, but against the verification-code login endpoint.
     */
    public void userLoginInCode(LoginCodeRequest data,final HttpInterface<LoginResult> listen){
        LoginApiClient.loginIncode(data, new Subscriber<BaseResultEntity<LoginResult>>() {
            @Override
            public void onCompleted() {

            }

            // Network errors are reported to the listener through onFail.
            @Override
            public void onError(Throwable e) {
                listen.onFail(e.getMessage());
            }

            @Override
            public void onNext(BaseResultEntity<LoginResult> response) {
                if(response.code == 0){
                    listen.onSuccess(response.data);
                }else {//失败
                    ToastManager.showMessage(mContext,response.msg);
                    listen.onFail(response.msg);
                }
            }
        });
    }
}
