/*
 * Runs the app from the splash screen into the main screen and through every tab, printing the
 * visible text of each screen. The intent the splash started is passed into MainActivity, and each
 * tab click is followed by idling before the print.
 */
package com.frame.project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;

import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.main.v.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The program's start (README, "Start the app"): the stand-in backend, then the launcher screen under
 * Robolectric, through the splash to the main screen and each of its tabs, printing what each screen
 * shows. The normal test run leaves it out (pom.xml, surefire excludes).
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The condition is never true, so this returns only once the limit set by its second
        // argument runs out, which gives the splash's work time to run.
        idleUntil(() -> false, 10);
        print(splash);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        FragmentTabHost tabs = main.findViewById(R.id.main_tabhost);
        for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            idleUntil(() -> false, 10);
            print(main);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + visibleText(activity.getWindow().getDecorView()));
    }
}
