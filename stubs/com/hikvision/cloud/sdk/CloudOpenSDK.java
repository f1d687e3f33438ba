package com.hikvision.cloud.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.TalkCallInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Hikvision cloud video-intercom SDK. No cloud and no video: setting up,
 * refreshing the token and the call signals succeed at once, through their callbacks on the
 * main thread.
 * <p>
 * The call state of each door station is kept here. The app only asks about a station after a
 * call push, so a station rings until a signal changes it: "answer" makes it "onCall",
 * "hangUp" and "reject" make it "idle". Starting the preview of an idle station is the next
 * call, so it rings again.
 */
public class CloudOpenSDK {

    private static final String TAG = "CloudOpenSDK";

    private static CloudOpenSDK instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> callStatus = new HashMap<>();
    private boolean logDebugMode;

    public static synchronized CloudOpenSDK getInstance() {
        if (instance == null) {
            instance = new CloudOpenSDK();
        }
        return instance;
    }

    public CloudOpenSDK setLogDebugMode(boolean logDebugMode) {
        this.logDebugMode = logDebugMode;
        return this;
    }

    public void init(Application application, String token, OnCommonCallBack callBack) {
        succeed(callBack);
    }

    public void refreshToken(OnCommonCallBack callBack) {
        succeed(callBack);
    }

    /**
     * "ring", "onCall" or "idle". Callers ask from a worker thread.
     */
    public synchronized String getVideoIntercomCallStatus(String deviceSerial) {
        String status = callStatus.get(deviceSerial);
        return status == null ? "ring" : status;
    }

    public void sendVideoIntercomCallSignal(TalkCallInfo talkCallInfo, String command, OnCommonCallBack callBack) {
        synchronized (this) {
            if ("answer".equals(command)) {
                callStatus.put(talkCallInfo.getDeviceSerial(), "onCall");
            } else if ("hangUp".equals(command) || "reject".equals(command)) {
                callStatus.put(talkCallInfo.getDeviceSerial(), "idle");
            }
        }
        if (logDebugMode) {
            Log.d(TAG, command + " " + talkCallInfo.getDeviceSerial());
        }
        succeed(callBack);
    }

    /**
     * channelNo is ignored, and the player knows only the station's serial. The SDK plays the
     * camera channel it is given.
     */
    public CloudVideoPlayer createPlayer(String deviceSerial, int channelNo) {
        return new CloudVideoPlayer(deviceSerial);
    }

    /**
     * Called by the player when its preview starts.
     */
    public synchronized void onRealPlayStarted(String deviceSerial) {
        if ("idle".equals(callStatus.get(deviceSerial))) {
            callStatus.remove(deviceSerial);
        }
    }

    private void succeed(final OnCommonCallBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }
}
