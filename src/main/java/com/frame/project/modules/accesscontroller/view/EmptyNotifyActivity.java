/*
 * Handles a tapped Umeng push while the app is not running. onMessage makes sure the server clock
 * offset diffTime is known, fetching the server time first when it is 0. openVideoTalk then reads
 * the message JSON and, for a video call less than 40 seconds old, starts VideoTalkService with a
 * VideoTalkBean. When the stored SDK token differs from the pushed one, the Hikvision cloud SDK is
 * initialised first. Other outcomes, including errors reported by the callbacks, end in finish().
 */
package com.frame.project.modules.accesscontroller.view;

import android.content.Intent;
import android.os.Bundle;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.accesscontroller.bean.VideoTalkBean;
import com.frame.project.modules.accesscontroller.service.VideoTalkService;
import com.frame.project.modules.home.api.apiclick.OpenApiClient;
import com.frame.project.modules.home.m.RemoteTime;
import com.frame.project.preferences.Preferences;
import com.google.gson.Gson;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import rx.Subscriber;

/**
 * 处理应用退出状态 接收推送 打开app流程
 */
public class EmptyNotifyActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_notify);
    }

    @Override
    public void onMessage(final Intent intent) {
        super.onMessage(intent);
        //校对一下
        if (BaseApplication.getInstance().diffTime == 0) {
            // A diffTime of 0 is taken as not yet synced. The server time arrives in seconds: for
            // example, a time of 100 gives 100000 ms, and with a local clock of 95000 ms diffTime
            // becomes 5000.
            OpenApiClient.getRemoteTime(new Subscriber<BaseResultEntity<RemoteTime>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    finish();
                }

                @Override
                public void onNext(BaseResultEntity<RemoteTime> result) {
                    // A non-zero code closes the screen without opening the call.
                    if (result.code == 0){
                        long serverTime = Long.parseLong(result.data.time)* 1000;
                        BaseApplication.getInstance().diffTime = serverTime - System.currentTimeMillis();
                        openVideoTalk(intent);
                    }else {
                        finish();
                    }
                }
            });
        } else {
            openVideoTalk(intent);
        }

    }

    private void openVideoTalk(Intent intent) {

        // The "body" extra holds the raw message as JSON, which is parsed into UMessage to reach
        // its extra map.
        String body = intent.getStringExtra("body");//原始内容
        UMessage msg = new Gson().fromJson(body, UMessage.class);
        // Only type 1, an incoming video call, is handled; other or missing types close the
        // activity.
        if (msg.extra != null && msg.extra.get("type") != null && Integer.parseInt(msg.extra.get("type")) == 1) { //1 有视频呼叫

            // Each field is copied only when its key is present; channelNo and doorId must be
            // numeric, or parsing throws.
            final VideoTalkBean videoTalkBean = new VideoTalkBean();
            if (msg.extra.containsKey("oauthToken")) {
                videoTalkBean.setToken(msg.extra.get("oauthToken")); //token
            }
            if (msg.extra.containsKey("deviceSerial")) {
                videoTalkBean.setDeviceSerial(msg.extra.get("deviceSerial")); //deviceSerial
            }
            if (msg.extra.containsKey("verifyCode")) {
                videoTalkBean.setVerifyCode(msg.extra.get("verifyCode")); //verifyCode
            }
            if (msg.extra.containsKey("channelNo")) {
                videoTalkBean.setDeviceChannel(Integer.parseInt(msg.extra.get("channelNo"))); //deviceChannel
            }
            if (msg.extra.containsKey("doorId")) {
                videoTalkBean.setDoorId(Long.parseLong(msg.extra.get("doorId"))); //门禁id
            }
            if (msg.extra.containsKey("time")) {
                // pushTime is shared through the application and stored in milliseconds; if the
                // push has no time, the previous value stays.
                BaseApplication.getInstance().pushTime = Long.parseLong(msg.extra.get("time"))*1000;
            }
            // The door name comes from the intent's "text" extra, not from the message map.
            videoTalkBean.setDoorName(intent.getStringExtra("text"));//门口机名字

            // The token saved after the last successful SDK init.
            String OauthToken = Preferences.getBillString("oauthToken", "");

            // Server-adjusted now minus push time must be under 40000 ms. Example: pushTime
            // 100000, local clock 130000 and diffTime 5000 give 35000, so the call opens; at 45000
            // the screen just closes.
            if (System.currentTimeMillis()+BaseApplication.getInstance().diffTime - BaseApplication.getInstance().pushTime < 1000 * 40) {
                // The SDK is reinitialised only when the token changed; the new token is saved
                // once init succeeds so the next call with it skips init.
                if (OauthToken.equals(videoTalkBean.getToken())) {

                    Intent videoIntent = new Intent();
                    videoIntent.setClass(this, VideoTalkService.class);
                    videoIntent.putExtra("videoTalkBean", videoTalkBean);
                    startService(videoIntent);
                    finish();
                } else {
                    CloudOpenSDK.getInstance().setLogDebugMode(true).init(BaseApplication.getInstance(), videoTalkBean.getToken(), new OnCommonCallBack() {

                        @Override
                        public void onSuccess() {
                            Preferences.saveBillString("oauthToken", videoTalkBean.getToken());

                            Intent videoIntent = new Intent();
                            videoIntent.setClass(EmptyNotifyActivity.this, VideoTalkService.class);
                            videoIntent.putExtra("videoTalkBean", videoTalkBean);
                            startService(videoIntent);
                            finish();
                        }

                        @Override
                        public void onFailed(Exception e) {
                            finish();
                        }
                    });
                }

            }else{
                finish();
            }
        } else {
            finish();
        }
    }

}
