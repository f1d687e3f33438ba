package com.frame.project.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;

import com.frame.project.AppTestBase;
import com.frame.project.R;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.main.v.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J1: the launcher's splash advert, then the main screen with its five tabs. */
public class LaunchTest extends AppTestBase {

    @Test
    public void splashThenMainWithFiveTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue("splash goes on to the main screen",
                idleUntil(() -> shadowOf(splash).getNextStartedActivity() != null || splash.isFinishing()));
        Intent next = shadowOf(splash).peekNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        FragmentTabHost tabs = main.findViewById(R.id.main_tabhost);
        assertEquals(5, tabs.getTabWidget().getTabCount());
    }
}
