/*
 * Drives a new user through the launch path to check the new-user coupon gift. The splash screen
 * starts with the policy already agreed, records that the gift was shown and queues the main
 * screen's intent, which is then used to build MainActivity. The gift dialog found on main must
 * show its title and a coupon. Its two buttons are then pressed in turn on the same open dialog:
 * first the coupons button, then the shop button.
 */
package com.frame.project.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TabHost;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.coupon.view.ConponActivity;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.main.v.SplashActivity;
import com.frame.project.modules.mine.AccountTestBase;
import com.frame.project.preferences.Preferences;
import com.frame.project.widget.dialog.CouPonDialogNewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.ServerState;

/** The coupon gift on start-up: its dialog, then the coupons screen or the shop tab. */
public class CouponGiftTest extends AccountTestBase {

    @Test
    public void startUpGiftShowsItsCouponsThenOpensCouponsAndShop() {
        String phone = newUser();
        Preferences.saveString("AgreeServiceAndPrivacyPolicy", "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Both conditions are needed: the flag shows the splash asked for the gift, and the queued
        // intent is what builds main next. peek leaves that intent queued for the get call that
        // consumes it.
        assertTrue(idleUntil(() -> Preferences.getBillBoolean("couponShow", false) && shadowOf(splash).peekNextStartedActivity() != null));
        // The server already holds exactly one coupon for this phone before main opens, so the
        // gift is granted during the splash.
        assertEquals("the gift is the user's now", 1, ServerState.list(server, phone, "coupons").size());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        forgetStartedScreens(splash);
        MainActivity main = controller.get();
        // The fragment is added before its view is inflated, so the wait covers both, or the title
        // lookup below would find no view.
        assertTrue(idleUntil(() -> gift(main) != null && gift(main).getView() != null));
        Fragment dialog = gift(main);
        assertEquals("新人礼包", ((TextView) dialog.getView().findViewById(R.id.tv_dialog_title)).getText().toString());
        assertTrue(visibleText(dialog.getView()).contains("满50减10"));

        dialog.getView().findViewById(R.id.btn_coupon).performClick();
        Intent coupons = shadowOf(main).getNextStartedActivity();
        assertEquals(ConponActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals("mine", coupons.getStringExtra("intenttype"));

        // the shop button of the same dialog: the shop tab
        dialog.getView().findViewById(R.id.btn_shop).performClick();
        // The condition never holds, so this call only lets queued work run until its limit of 3
        // before the tab is read; its result is ignored.
        idleUntil(() -> false, 3);
        // Tab index 3 of main's tab host is where the shop button leads.
        assertEquals(3, ((TabHost) main.findViewById(R.id.main_tabhost)).getCurrentTab());
        controller.pause().stop().destroy();
    }

    /**
     * Looks the dialog up by the tag it is added under; the type check returns null when another
     * fragment holds that tag.
     */
    static Fragment gift(MainActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("fragment_version_upgrade_dialog");
        return f instanceof CouPonDialogNewFragment ? f : null;
    }
}
