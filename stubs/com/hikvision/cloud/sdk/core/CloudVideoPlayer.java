package com.hikvision.cloud.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.hikvision.cloud.sdk.CloudOpenSDK;

/**
 * Stand-in for the Hikvision cloud video-intercom SDK's player of one door station channel.
 * There is no video or sound: starting and stopping the preview or the voice talk only tell
 * the listener that they succeeded, on the main thread.
 */
public class CloudVideoPlayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String deviceSerial;
    private OnRealPlayListener realPlayListener;
    private OnVoiceTalkListener voiceTalkListener;

    public CloudVideoPlayer(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    /**
     * The surface, the verify code and closeSound do nothing. No stream is decoded, so a wrong
     * verify code cannot make the preview fail here.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
    }

    public void setPlayVerifyCode(String verifyCode) {
    }

    public void closeSound() {
    }

    public void setOnRealPlayListener(OnRealPlayListener listener) {
        this.realPlayListener = listener;
    }

    public void setOnVoicTalkListener(OnVoiceTalkListener listener) {
        this.voiceTalkListener = listener;
    }

    public void startRealPlay() {
        CloudOpenSDK.getInstance().onRealPlayStarted(deviceSerial);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (realPlayListener != null) {
                    realPlayListener.onRealPlaySuccess();
                }
            }
        });
    }

    public void stopRealPlay() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (realPlayListener != null) {
                    realPlayListener.onStopRealPlaySuccess();
                }
            }
        });
    }

    public void startVoiceTalk() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (voiceTalkListener != null) {
                    voiceTalkListener.onStartVoiceTalkSuccess();
                }
            }
        });
    }

    public void stopVoiceTalk() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (voiceTalkListener != null) {
                    voiceTalkListener.onStopVoiceTalkSuccess();
                }
            }
        });
    }

    /**
     * Drops the listeners: nothing is reported after release.
     */
    public void release() {
        realPlayListener = null;
        voiceTalkListener = null;
    }

    public interface OnRealPlayListener {

        void onVideoSizeChanged(int width, int height);

        void onRealPlaySuccess();

        void onStopRealPlaySuccess();

        void onRealPlayFailed(int errorCode, String moduleCode, String description, String remoteUrl);
    }

    public interface OnVoiceTalkListener {

        void onStartVoiceTalkSuccess();

        void onStopVoiceTalkSuccess();

        void onVoiceTalkFail(int errorCode, String moduleCode, String description, String remoteUrl);
    }
}
