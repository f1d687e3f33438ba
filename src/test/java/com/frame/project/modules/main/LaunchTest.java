/*
 * Runs the splash screen and waits for its advert with a skip button counting down, then checks
 * that it starts the main screen exactly once. Main is built from that intent to check its five
 * tabs and the home tab's server content.
 */
package com.frame.project.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.frame.project.AppTestBase;
import com.frame.project.R;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.main.v.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher's splash advert, then the main screen with its five tabs. */
public class LaunchTest extends AppTestBase {

    @Test
    public void splashThenMainWithFiveTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the advert from the stand-in's version info, with its skip button counting down
        TextView skip = splash.findViewById(R.id.tv_skip);
        // Waits with a limit of 5 until the skip button shows and its text starts with the skip
        // label.
        assertTrue(idleUntil(() -> skip.getVisibility() == View.VISIBLE && skip.getText().toString().startsWith("跳过"), 5));
        assertTrue("splash goes on to the main screen",
                idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null || splash.isFinishing()));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Lets further timers run, so that a second start of main, if any, would be queued by now.
        idleUntil(() -> false, 1);
        // The first intent was already taken, so any remaining one would be a duplicate start.
        assertNull("the main screen is started once", shadowOf(splash).getNextStartedActivity());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        FragmentTabHost tabs = main.findViewById(R.id.main_tabhost);
        assertEquals(5, tabs.getTabWidget().getTabCount());
        // the home tab shows the stand-in's notice and recommended goods
        View home = main.findViewById(R.id.main_tabframelayout);
        // The failure message is the tab's visible text, to show what was there instead.
        assertTrue(visibleText(home), idleUntil(() -> visibleText(home).contains("停水通知") && visibleText(home).contains("¥59.90")));
    }
}
