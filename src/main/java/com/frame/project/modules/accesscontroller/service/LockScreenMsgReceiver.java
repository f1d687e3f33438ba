/*
 * Turns the local broadcast sent by VideoTalkService into the video call screen. When the action
 * equals this class's own name, it starts VideoTalkActivity and copies the "videoTalkBean" extra
 * across unchanged; it ignores broadcasts with any other action.
 */
package com.frame.project.modules.accesscontroller.service;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.frame.project.modules.accesscontroller.view.VideoTalkActivity;

public class LockScreenMsgReceiver extends BroadcastReceiver {
    private static final String TAG = "LockScreenMsgReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(LockScreenMsgReceiver.class.getName())) {
            Intent videoIntent = new Intent(context, VideoTalkActivity.class);
            videoIntent.putExtra("videoTalkBean", intent.getSerializableExtra("videoTalkBean"));
            // A receiver's context is not an activity, so NEW_TASK is required to start one from
            // here; the call screen is also kept out of the recents list.
            videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(videoIntent);
        }
    }

    /**
     * Disables the keyguard and acquires a wake lock with ACQUIRE_CAUSES_WAKEUP to turn the screen
     * on; releasing it right after acquire means it only triggers the wake-up and does not keep
     * the screen on.
     */
    private void wakeUpAndUnlock(Context context) {
        KeyguardManager kg = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = kg.newKeyguardLock("unLock");
        kl.disableKeyguard();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        wl.acquire();
        wl.release();

    }

}
