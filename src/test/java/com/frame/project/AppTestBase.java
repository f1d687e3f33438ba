package com.frame.project;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StandInServer;

/** Starts the stand-in backend and lets the main looper run until the app has its server's answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    /**
     * Runs the main looper (network answers arrive on it), moving its clock on 100 ms a turn, until done
     * says so, for at most about 10 s of real time and 50 s of the looper's.
     */
    protected static boolean idleUntil(BooleanSupplier done) {
        return idleUntil(done, 500);
    }

    /** As {@link #idleUntil(BooleanSupplier)}, for at most turns turns of 100 ms. */
    protected static boolean idleUntil(BooleanSupplier done, int turns) {
        for (int i = 0; i < turns; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }
}
