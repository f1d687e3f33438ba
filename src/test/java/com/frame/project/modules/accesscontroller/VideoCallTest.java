/*
 * Feeds pushes to the app's Umeng message handler and follows a call through the service, the call
 * screen, answering, opening the door and hanging up. The push helper builds the JSON of a call
 * push with its time set back by a given age; the notification screen drops stale calls. Services
 * and activities are built by hand from the intents the app started.
 */
package com.frame.project.modules.accesscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.frame.project.AppTestBase;
import com.frame.project.R;
import com.frame.project.modules.accesscontroller.service.VideoTalkService;
import com.frame.project.modules.accesscontroller.view.EmptyNotifyActivity;
import com.frame.project.modules.accesscontroller.view.VideoTalkActivity;
import com.google.gson.Gson;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.ServerState;

/** A video-intercom call: the push, the call screen, answering, opening the door, the hang-up push. */
public class VideoCallTest extends AppTestBase {

    /**
     * type, the device serial and the time all go in as strings. time is now in seconds minus
     * ageSeconds, so an age of 60 gives a push from a minute ago.
     */
    static String push(int type, String serial, long ageSeconds) {
        long time = System.currentTimeMillis() / 1000 - ageSeconds;
        return "{\"text\":\"幸福里南门\",\"extra\":{\"type\":\"" + type + "\",\"oauthToken\":\"hik-token\",\"deviceSerial\":\"" + serial
                + "\",\"verifyCode\":\"ABCDEF\",\"channelNo\":\"1\",\"doorId\":\"9001\",\"time\":\"" + time + "\"}}";
    }

    @Test
    public void callPushRingsThenAnswerAndOpenTheDoorThenHangUpPushCloses() {
        signIn("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // This is the handler the app registered with PushAgent; it is cast so its methods can be
        // called directly.
        UmengMessageHandler handler = (UmengMessageHandler) PushAgent.getInstance(app).getMessageHandler();
        handler.getNotification(app, new Gson().fromJson(push(1, "D100", 0), UMessage.class));
        // A type 1 push starts VideoTalkService, which Robolectric only records. Creating and
        // starting it by hand, with flags 0 and start id 1, makes it start the call screen.
        assertTrue(idleUntil(() -> shadowOf(app).peekNextStartedService() != null));
        Intent toService = shadowOf(app).getNextStartedService();
        assertEquals(VideoTalkService.class.getName(), toService.getComponent().getClassName());
        Robolectric.buildService(VideoTalkService.class, toService).create().startCommand(0, 1);
        assertTrue(idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent toCall = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoTalkActivity.class.getName(), toCall.getComponent().getClassName());

        ActivityController<VideoTalkActivity> controller = Robolectric.buildActivity(VideoTalkActivity.class, toCall).setup();
        VideoTalkActivity call = controller.get();
        View answer = call.findViewById(R.id.answer_btn);
        // The answer button becomes visible once the call rings.
        assertTrue("rings", idleUntil(() -> answer.getVisibility() == View.VISIBLE));
        answer.performClick();
        // After answering, the SDK reports onCall for device D100.
        assertTrue(idleUntil(() -> "onCall".equals(CloudOpenSDK.getInstance().getVideoIntercomCallStatus("D100"))));

        // An opening during the call is counted in open_logs, like a remote opening.
        int before = ServerState.list(server, "13800000001", "open_logs").size();
        call.findViewById(R.id.open_door).performClick();
        assertTrue("the stand-in opens the door", idleUntil(() -> ServerState.list(server, "13800000001", "open_logs").size() == before + 1));
        assertTrue(ServerState.list(server, "13800000001", "open_logs").get(before).toString().contains("幸福里南门"));

        // A type 2 push for the same device ends the call. It is asserted without idling, so the
        // screen finishes during the handler call.
        handler.getNotification(app, new Gson().fromJson(push(2, "D100", 0), UMessage.class));
        assertTrue("hang-up push closes the call", call.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void notificationTapStartsTheCallUnlessThePushIsStale() {
        EmptyNotifyActivity stale = Robolectric.buildActivity(EmptyNotifyActivity.class).setup().get();
        // A call push 60 s old is past the 40 s limit named below, so the screen finishes without
        // starting the service.
        stale.onMessage(new Intent().putExtra("body", push(1, "D200", 60)).putExtra("text", "幸福里南门"));
        assertTrue(idleUntil(stale::isFinishing));
        Application app = RuntimeEnvironment.getApplication();
        assertNull("a call older than 40 s does not ring", shadowOf(app).getNextStartedService());

        EmptyNotifyActivity fresh = Robolectric.buildActivity(EmptyNotifyActivity.class).setup().get();
        // The same push with age 0 starts VideoTalkService from that screen.
        fresh.onMessage(new Intent().putExtra("body", push(1, "D200", 0)).putExtra("text", "幸福里南门"));
        assertTrue(idleUntil(fresh::isFinishing));
        Intent toService = shadowOf(fresh).getNextStartedService();
        assertEquals(VideoTalkService.class.getName(), toService.getComponent().getClassName());
    }

    /** An ordinary notice push (no "type" in its extras) shows its notification and rings no call. */
    @Test
    public void noticePushWithoutTypeShowsItsNotification() throws JSONException {
        Application app = RuntimeEnvironment.getApplication();
        UmengMessageHandler handler = (UmengMessageHandler) PushAgent.getInstance(app).getMessageHandler();
        // Its extra has no type, so the handler treats it as a notice: exactly one notification is
        // posted, carrying the text field.
        handler.handleMessage(app, new UMessage(new JSONObject("{\"msg_id\":\"n1\",\"display_type\":\"notification\","
                + "\"body\":{\"ticker\":\"停水通知\",\"title\":\"物业通知\",\"text\":\"停水通知\"},\"extra\":{\"id\":\"5\"}}")));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("停水通知", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertNull("a notice rings no call", shadowOf(app).getNextStartedService());
    }
}
