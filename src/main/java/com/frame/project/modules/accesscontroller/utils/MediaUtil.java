/*
 * Both public play methods funnel into play(), which first releases any current player, builds a
 * new one and starts it only once asynchronous preparation finishes. stopRing ends whichever sound
 * is playing, ring or voice.
 */
package com.frame.project.modules.accesscontroller.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Plays the ring of an incoming intercom call and the voice clip the server sends after a door
 * opens. One player at a time: a new sound stops the one before.
 */
public class MediaUtil {
    private static MediaPlayer mediaPlayer;

    /** 来电铃声，循环播放直到 stopRing */
    public static void playRing(Context context) {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // Null when the device has no default ringtone; the call is then a silent no-op.
        if (uri == null) {
            return;
        }
        play(context, uri, true);
    }

    /** 开门成功的语音，voiceUrl 为空时不播放 */
    public static void playOpenDoorVoice(Context context, String voiceUrl) {
        if (TextUtils.isEmpty(voiceUrl)) {
            return;
        }
        play(context, Uri.parse(voiceUrl), false);
    }

    public static void stopRing() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.e("MediaUtil", e.toString());
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private static void play(Context context, Uri uri, boolean looping) {
        stopRing();
        try {
            mediaPlayer = new MediaPlayer();
            // The looping ring plays on the ring stream and the one-shot voice on the music
            // stream, so each follows its own volume setting.
            mediaPlayer.setAudioStreamType(looping ? AudioManager.STREAM_RING : AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Returns at once; mp.start() runs in the listener above once the source, such as a
            // remote voice URL, is ready.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("MediaUtil", e.toString());
            // Releases the half-built player so the field never keeps one that failed setup.
            stopRing();
        }
    }
}
