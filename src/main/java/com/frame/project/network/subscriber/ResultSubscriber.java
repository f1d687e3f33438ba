/*
 * Turns RxJava events into SubscriberListener callbacks, sorting each server reply by its code.
 * Replies that ResultCodeUtils accepts go to the listener's onNext. Codes 8011 and 8012 call the
 * user manager's setLayout, cancel requests through RetrofitFactory and, with the app in the
 * foreground, open LoginActivity. Other codes show a toast and reach the listener's onError, and
 * thrown errors reach onError with code -1111.
 */
package com.frame.project.network.subscriber;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.frame.project.api.ResultCodeUtils;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.network.RetrofitFactory;
import com.frame.project.network.SubscriberListener;
import com.frame.project.utils.AppLibUtils;
import com.frame.project.utils.NetWorkManager;
import com.libcore.widget.ToastManager;

import rx.Subscriber;

/**
 * 提供用于回调的Subscriber
 *
 */
public class ResultSubscriber<T> extends Subscriber<T> {
    /**
     * May be null; callbacks are then skipped, but toasts and the login redirect still happen.
     */
    private SubscriberListener<T> mSubscriberListener;

    public ResultSubscriber(SubscriberListener<T> subscriberListener) {
        mSubscriberListener = subscriberListener;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (mSubscriberListener != null) {
            String errMsg = "未知错误";
            if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                errMsg = "";
            }
            // NetWorkManager builds the message whenever a throwable is given, so "未知错误" remains
            // only when e is null.
            if (e != null) {
                errMsg = NetWorkManager.buildErrorMsg(e);
            }
            mSubscriberListener.onError(-1111, errMsg);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(final T t) {
        // The cast assumes every item is a BaseResultEntity; any other type throws
        // ClassCastException here.
        BaseResultEntity baseResultEntity = (BaseResultEntity) t;
        if (baseResultEntity == null) {
            ToastManager.showMessage(BaseApplication.getInstance(), "未知错误");
            return;
        }

        if (ResultCodeUtils.successResult(baseResultEntity.code)) {
            if (mSubscriberListener != null) {
                mSubscriberListener.onNext(t);
            }
        } else if (8012 == baseResultEntity.code || 8011 == baseResultEntity.code) {
            // 登录失效，跳转到登录页面
            UserInfoManager.getInstance().setLayout();
            // Runs before the foreground check, so requests are cancelled even when the app is in
            // the background.
            RetrofitFactory.getInstance().cancelAll();

            if (!AppLibUtils.isApplicationBroughtToBackground(BaseApplication.getInstance())) {
                // Posted to the main looper because onNext may run on whatever thread the
                // Observable delivers on.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when no activity is on top or the login screen already shows, so
                        // repeated expiry replies do not stack login screens.
                        if (BaseApplication.getInstance().getTopActivity() != null && !(BaseApplication.getInstance().getTopActivity() instanceof LoginActivity)) {
                            Intent intent = new Intent();
                            // NEW_TASK is required because the activity is started from the
                            // application context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClass(BaseApplication.getInstance(), LoginActivity.class);
                            BaseApplication.getInstance().startActivity(intent);
                            BaseApplication.getInstance().finishAllActivitys();
                        }
                    }
                });
            }
            ToastManager.showMessage(BaseApplication.getInstance(), "登录失效，请重新登录");
        } else {
            if (!TextUtils.isEmpty(baseResultEntity.msg)) {
                Log.e("到这","dao");
                // A message of exactly "timeout" is not toasted, but it is still passed to the
                // listener below.
                if (!TextUtils.equals(baseResultEntity.msg,"timeout")){
                    ToastManager.showMessage(BaseApplication.getInstance(), baseResultEntity.msg);
                }
            }else {
                ToastManager.showMessage(BaseApplication.getInstance(), "未知错误");
            }


            // The listener gets the server's own code and message, which may be empty, unlike the
            // fixed -1111 used for thrown errors.
            if (mSubscriberListener != null) {
                mSubscriberListener.onError(baseResultEntity.code, baseResultEntity.msg);
            }
        }
    }
}
