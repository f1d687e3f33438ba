/*
 * Relays each start command to the video call screen. The "videoTalkBean" extra is rebroadcast
 * through LocalBroadcastManager to the service's own LockScreenMsgReceiver, which starts
 * VideoTalkActivity. The receiver is registered in onCreate and unregistered in onDestroy, so
 * relays are only delivered while the service instance exists.
 */
package com.frame.project.modules.accesscontroller.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.frame.project.modules.accesscontroller.bean.VideoTalkBean;

public class VideoTalkService extends Service {
    /**
     * Kept so that onDestroy can unregister the same instance that onCreate registered.
     */
    private LockScreenMsgReceiver myReceiver;

    @Override
    public void onCreate() {
        myReceiver = new LockScreenMsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LockScreenMsgReceiver.class.getName());
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, intentFilter);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        Intent intentBrod = new Intent();
        // The intent must carry a "videoTalkBean" extra; a null intent from a system restart is
        // skipped above.
        intentBrod.putExtra("videoTalkBean", (VideoTalkBean) intent.getSerializableExtra("videoTalkBean"));
        // The action must equal the one added to the filter in onCreate and checked in the
        // receiver, or the broadcast is not delivered.
        intentBrod.setAction(LockScreenMsgReceiver.class.getName());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentBrod);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through startService.
        return null;
    }
}
