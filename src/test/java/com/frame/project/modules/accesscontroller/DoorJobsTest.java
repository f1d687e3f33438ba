package com.frame.project.modules.accesscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.frame.project.AppTestBase;
import com.frame.project.R;
import com.frame.project.modules.accesscontroller.view.OpenDoorSwitchActivity;
import com.frame.project.modules.accesscontroller.view.RemoteOpenDoorActivity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.main.v.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.ServerState;

/** Open a door remotely. */
public class DoorJobsTest extends AppTestBase {

    @Test
    public void homeTileThenSwitchThenRemoteOpenRecordsTheDoor() {
        // Signing in before the splash runs means both it and the main screen start with a
        // signed-in user.
        signIn("13800000001", "123456");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        // Waits until the main screen has loaded the door list into UserInfoManager, then idles a
        // little longer for the rest of startup.
        assertTrue("door list", idleUntil(() -> UserInfoManager.getInstance().getOpenDoorlist().device_list != null));
        idleUntil(() -> false, 5);
        forgetStartedScreens(main);
        GridView tiles = main.findViewById(R.id.gv_manager);
        // Tile 0 is the one that leads to the door screens.
        tiles.performItemClick(null, 0, 0);
        assertTrue(idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent toSwitch = shadowOf(main).getNextStartedActivity();
        assertEquals(OpenDoorSwitchActivity.class.getName(), toSwitch.getComponent().getClassName());

        OpenDoorSwitchActivity choose = Robolectric.buildActivity(OpenDoorSwitchActivity.class, toSwitch).setup().get();
        choose.findViewById(R.id.tv_gongying).performClick();
        Intent toRemote = shadowOf(choose).getNextStartedActivity();
        RemoteOpenDoorActivity remote = Robolectric.buildActivity(RemoteOpenDoorActivity.class, toRemote).setup().get();
        TextView community = remote.findViewById(R.id.bt_community);
        assertTrue(idleUntil(() -> "幸福里".equals(community.getText().toString())));
        ViewPager pager = remote.findViewById(R.id.access_pager);
        // The pager also keeps neighbouring pages as children, so the loop looks for the page
        // whose iv_access tag equals the current item. The tag is an Integer, which is why
        // Integer.valueOf comes before equals.
        View door = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i).findViewById(R.id.iv_access);
            if (Integer.valueOf(pager.getCurrentItem()).equals(page.getTag())) {
                door = page;
            }
        }
        // This is counted before the tap, so the new record is the one at index before.
        int before = ServerState.list(server, "13800000001", "open_logs").size();
        door.performClick();
        assertTrue("the stand-in records the opening",
                idleUntil(() -> ServerState.list(server, "13800000001", "open_logs").size() == before + 1));
        assertTrue(ServerState.list(server, "13800000001", "open_logs").get(before).toString().contains("幸福里南门"));
        // After the opening, the screen shows a dialog fragment under this tag.
        assertTrue("after-open advert", idleUntil(() -> remote.getSupportFragmentManager().findFragmentByTag("fragment_version_upgrade_dialog") != null));
        controller.pause().stop().destroy();
    }

    @Test
    public void homeTileSignsInFirstThenGoesOnToTheDoors() {
        // Starts signed out, so tapping the tile sends the user to login.
        UserInfoManager.getInstance().setLayout();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idleUntil(() -> false, 5);
        forgetStartedScreens(main);
        ((GridView) main.findViewById(R.id.gv_manager)).performItemClick(null, 0, 0);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Signs in through the helper rather than the login screen, then returns RESULT_OK to main
        // as login would; main then goes on to the door switch screen.
        signIn("13800000001", "123456");
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(OpenDoorSwitchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A door tapped just before the user leaves the screen opens, and its picture shows when the user comes back. */
    @Test
    public void doorOpenedWhileAwayShowsItsPictureOnReturn() {
        signIn("13800000001", "123456");
        ActivityController<RemoteOpenDoorActivity> controller = Robolectric.buildActivity(RemoteOpenDoorActivity.class).setup();
        RemoteOpenDoorActivity remote = controller.get();
        ViewPager pager = remote.findViewById(R.id.access_pager);
        // findViewWithTag boxes the current item to an Integer and compares it by equals with each
        // view's tag. The wait covers the time until the pager's pages are filled.
        assertTrue(idleUntil(() -> pager.findViewWithTag(pager.getCurrentItem()) != null));
        View door = pager.findViewWithTag(pager.getCurrentItem());
        int before = ServerState.list(server, "13800000001", "open_logs").size();
        door.performClick();
        controller.pause().stop();
        assertTrue("the stand-in records the opening",
                idleUntil(() -> ServerState.list(server, "13800000001", "open_logs").size() == before + 1));
        // The door's background turns to door_open even though the screen is stopped.
        assertTrue("the door shows open", idleUntil(() -> shadowOf(door.getBackground()).getCreatedFromResId() == R.mipmap.door_open));
        // Back on screen, the picture dialog appears under the same tag as after a normal opening.
        controller.start().resume();
        assertTrue("the door's picture", idleUntil(() -> remote.getSupportFragmentManager().findFragmentByTag("fragment_version_upgrade_dialog") != null));
        controller.pause().stop().destroy();
    }
}
