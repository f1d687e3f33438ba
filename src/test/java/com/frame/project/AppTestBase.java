/*
 * Base for Robolectric tests against StandInServer, with one server per test class. Before each
 * test it resets process-wide state that outlives a Robolectric test, the default EventBus and
 * FileProvider's folder cache, and names the push library's bound service. Tests drive the app and
 * call idleUntil to advance the main looper until a condition holds. signIn, served, visibleText
 * and forgetStartedScreens build on this to log in, fetch files, read screens and drain started
 * activities.
 */
package com.frame.project;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.api.apiclick.LoginApiClient;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.m.LoginRequest;
import com.frame.project.modules.Login.m.LoginResult;
import com.libcore.util.endecryption.MD5Tools;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import de.greenrobot.event.EventBus;
import rx.Subscriber;

/** Starts the stand-in backend and lets the main looper run until the app has its server's answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static so every test in a class shares the one server started in startServer.
     */
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    /**
     * Each test starts with a new default event bus, as a new process would: screens of earlier tests
     * are never destroyed and would otherwise still answer its events.
     */
    @Before
    public void newEventBus() throws ReflectiveOperationException {
        // Nulling the private static defaultInstance makes the next EventBus.getDefault() build a
        // new bus; this depends on that field name in the EventBus library.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The push library binds services of its own (com.taobao.accs) and reads the connection's component
     * name, which Robolectric leaves null unless one is given. Unbinding calls no disconnect back: the
     * library unbinds again on each one.
     */
    @Before
    public void nameBoundServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Binds then get this component name back, with a null binder.
        app.setComponentNameAndServiceForBindService(new ComponentName(RuntimeEnvironment.getApplication(), "com.taobao.accs.ChannelService"), null);
        app.setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /**
     * FileProvider keeps the folders of its first use for the process; each Robolectric test has its own
     * folders, so a later test would get an earlier test's (gone) folders.
     */
    @Before
    public void forgetFileProviderFolders() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        // Clearing under the map's own lock makes the next FileProvider use rebuild its paths for
        // this test's folders.
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }

    /**
     * Runs the main looper (network answers arrive on it), moving its clock on 100 ms a turn, until done
     * says so, for at most 500 turns (50 s of the looper's clock). The clock waits while the stand-in is
     * answering, so that a slow machine sees the same order of events as a fast one.
     */
    protected static boolean idleUntil(BooleanSupplier done) {
        return idleUntil(done, 500);
    }

    /** As {@link #idleUntil(BooleanSupplier)}, for at most turns turns of 100 ms (and a minute). */
    protected static boolean idleUntil(BooleanSupplier done, int turns) {
        // A real minute also ends the loop, because turns spent while the server is answering are
        // not counted.
        long end = System.currentTimeMillis() + 60_000;
        for (int i = 0; i < turns && System.currentTimeMillis() < end; ) {
            // While the server is busy the looper only runs what is already due, with its clock
            // held, and no turn is counted; otherwise the clock moves 100 ms and one turn is used,
            // so a reply posted 3 s ahead needs 30 counted turns.
            if (server.answering()) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                i++;
            }
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                // A short real sleep gives the server and network threads time to make progress
                // between turns.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // false once the turns or the minute run out without done holding; the caller decides
        // whether that fails the test.
        return false;
    }

    /**
     * Signs in as the login screen does (LoginApiClient.login with the lower-case MD5 of the password) and
     * keeps the user in UserInfoManager; the seed's user is 13800000001 / 123456.
     */
    protected static LoginResult signIn(String mobile, String password) {
        LoginRequest request = new LoginRequest();
        request.mobile = mobile;
        // Lower-casing makes the hex digest the same whatever case MD5Tools returns.
        request.password = new MD5Tools().getMD5ofStr(password).toLowerCase();
        // Set by onNext on the main looper and polled through idleUntil; AtomicReference keeps the
        // value visible across threads.
        AtomicReference<BaseResultEntity<LoginResult>> answer = new AtomicReference<>();
        LoginApiClient.login(request, new Subscriber<BaseResultEntity<LoginResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Thrown while idleUntil runs the looper, so a transport error fails the test from
                // that call.
                throw new AssertionError("sign-in failed", e);
            }

            @Override
            public void onNext(BaseResultEntity<LoginResult> entity) {
                answer.set(entity);
            }
        });
        // Fails when no answer comes in time or the code is non-zero, and puts the server's msg in
        // the message.
        if (!idleUntil(() -> answer.get() != null) || answer.get().code != 0) {
            throw new AssertionError("sign-in refused: " + (answer.get() == null ? "no answer" : answer.get().msg));
        }
        // Stores the returned user as the current one for code that reads UserInfoManager.
        UserInfoManager.getInstance().setUserInfo(answer.get().data);
        return answer.get().data;
    }

    /** What the stand-in serves at url (an uploaded picture, an invoice's file), fetched as a browser or image loader does. */
    protected static byte[] served(String url) throws IOException {
        // Uses a plain java.net.URL connection, not the app's client; try-with-resources closes
        // the stream even if reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The texts that view and its visible children show, each in brackets: "[a] [b]". */
    protected static String visibleText(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        // trim drops the space in front of the first bracket; with no texts the result is empty.
        return texts.toString().trim();
    }

    private static void collect(View view, StringBuilder texts) {
        // An invisible or gone view hides its whole subtree, so none of its children are read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and a parent's text comes before its children's in child order:
        // a title "Hi" above a button "OK" gives "[Hi] [OK]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Forgets the screens started so far (the splash goes on to the main screen), so that a test then
     * looks for the screen a tap starts.
     */
    protected static void forgetStartedScreens(android.app.Activity any) {
        // getNextStartedActivity removes one started intent per call and returns null when none
        // are left, so the empty loop drains the queue.
        while (shadowOf(any).getNextStartedActivity() != null) {
        }
    }
}
