/*
 * Drives the Mine tab's jobs: profile edits, daily sign-in, logging out and back in through
 * Settings, the settings entries and the door devices list. Each test signs in or registers
 * through AccountTestBase, opens Mine with mineTab and follows each click by building the activity
 * it started with next. signStatus reads the sign-in strip from the window manager's root views,
 * because that strip is not part of the activity's own layout. Several steps wait for server
 * answers with idleUntil, and some idle for a fixed stretch when the expected result is that
 * nothing changes.
 */
package com.frame.project.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.manage.view.AddAuthenticationNewActivity;
import com.frame.project.modules.mine.v.DoorManageActivity;
import com.frame.project.modules.mine.v.SettingActivity;
import com.frame.project.modules.mine.v.UserDetailActivity;
import com.frame.project.modules.setting.view.AboutUsActivity;
import com.frame.project.preferences.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Activity;
import android.webkit.WebView;

/** Profile, daily sign-in, settings, door devices; all from the Mine tab. */
public class MineJobsTest extends AccountTestBase {

    private static MainActivity mineTab() {
        MainActivity main = mainScreen();
        FragmentTabHost tabs = main.findViewById(R.id.main_tabhost);
        tabs.getTabWidget().getChildTabViewAt(4).performClick();
        // img_sign shows that the Mine fragment's layout has been inflated.
        idleUntil(() -> main.findViewById(R.id.img_sign) != null);
        return main;
    }

    /** Builds the screen that from started last. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is removed from the shadow, so each started screen can be built only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The status line of the newest sign-in strip showing, or null. */
    private static String signStatus(Activity a) {
        String status = null;
        // Every root view the window manager holds is searched, and a later root that has the
        // status view overwrites an earlier match. The result is null when no root has it.
        for (android.view.View root : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews()) {
            TextView t = root.findViewById(R.id.tv_signstatus);
            status = t == null ? status : t.getText().toString();
        }
        return status;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileNameSexAndPhoneAreSavedAndShownOnMine() {
        String phone = newUser();
        MainActivity main = mineTab();
        main.findViewById(R.id.img_head).performClick();
        UserDetailActivity detail = next(main, UserDetailActivity.class);

        detail.findViewById(R.id.rl_name).performClick();
        Activity name = next(detail, com.frame.project.modules.mine.v.ChangeNameActivity.class);
        ((EditText) name.findViewById(R.id.et_name)).setText("小张");
        // The title's right-hand text saves the new name, and the screen finishes once the server
        // accepts it.
        name.findViewById(R.id.title_right_tv).performClick();
        assertTrue(idleUntil(name::isFinishing));

        detail.findViewById(R.id.rl_sex).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        ((NumberPicker) sex.findViewById(R.id.np_options)).setValue(1);
        sex.findViewById(R.id.btnSubmit).performClick();
        assertTrue(idleUntil(() -> "2".equals(UserInfoManager.getInstance().getUserInfo().sex)));

        // phone: a code to the old number, then one to the new number
        detail.findViewById(R.id.rl_phone).performClick();
        Activity step1 = next(detail, com.frame.project.modules.mine.v.ChangePhoneActivity.class);
        step1.findViewById(R.id.tv_getcode).performClick();
        // Asking for a code on the first step sends it to the current phone, and the server's
        // record shows when it has arrived.
        assertTrue(idleUntil(() -> server.lastCode(phone) != null));
        ((EditText) step1.findViewById(R.id.et_code)).setText(server.lastCode(phone));
        step1.findViewById(R.id.title_right_tv).performClick();
        idleUntil(() -> shadowOf(step1).peekNextStartedActivity() != null);
        Activity step2 = next(step1, com.frame.project.modules.mine.v.ChangePhoneNextActivity.class);
        // Only the prefix changes; "13700004322" becomes "13600004322".
        String newPhone = "136" + phone.substring(3);
        ((EditText) step2.findViewById(R.id.et_phone)).setText(newPhone);
        step2.findViewById(R.id.tv_getcode).performClick();
        assertTrue(idleUntil(() -> server.lastCode(newPhone) != null));
        ((EditText) step2.findViewById(R.id.et_code)).setText("000000".equals(server.lastCode(newPhone)) ? "111111" : "000000");
        step2.findViewById(R.id.btn_commit).performClick();
        // This wait never succeeds; it only idles long enough for the refusal to arrive before
        // checking the screen stays open.
        idleUntil(() -> false, 10);
        assertTrue("a wrong code keeps the old phone", !step2.isFinishing());
        ((EditText) step2.findViewById(R.id.et_code)).setText(server.lastCode(newPhone));
        step2.findViewById(R.id.btn_commit).performClick();
        assertTrue(idleUntil(step2::isFinishing));

        // Signing in with the new phone and the old password shows that the number was changed on
        // the server.
        signIn(newPhone, "123456");
        MainActivity again = mineTab();
        // tv_mobile is where the Mine tab shows the new name.
        assertTrue(idleUntil(() -> "小张".equals(text(again, R.id.tv_mobile))));
        assertEquals("2", UserInfoManager.getInstance().getUserInfo().sex);
    }

    @Test
    public void dailySignInOnceADay() {
        newUser();
        MainActivity main = mineTab();
        main.findViewById(R.id.img_sign).performClick();
        // The first sign-in of the day must show the success text in the strip.
        assertTrue(idleUntil(() -> "签到成功".equals(signStatus(main))));
        // a second try the same day gets the stand-in's refusal, shown in the strip
        idleUntil(() -> false, 5);
        main.findViewById(R.id.img_sign).performClick();
        assertTrue(idleUntil(() -> "已签到".equals(signStatus(main))));
    }

    /** Logged out in Settings and back in, the Mine tab shows its sign-in button again. */
    @Test
    public void signButtonComesBackAfterLoggingOutAndIn() {
        String phone = newUser();
        // Same flag as mainScreen sets, but the controller is kept so the test can pause and
        // resume the main screen around other activities.
        Preferences.saveString("AgreeServiceAndPrivacyPolicy", "1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((FragmentTabHost) main.findViewById(R.id.main_tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        idleUntil(() -> main.findViewById(R.id.img_sign) != null);
        main.findViewById(R.id.title_right_iv).performClick();
        // Pausing before the next screen opens lets resume run Mine's resume path again, as
        // returning to it would.
        controller.pause();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.findViewById(R.id.btn_exit).performClick();
        // The logout confirmation is a popup window, found through the application's shadow and
        // confirmed with its sure button.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_sure).performClick();
        // the login screen is left with back: Mine shows the logged-out page, whose head opens the login again
        controller.resume();
        // After logging out, Mine hides the sign-in button and its head image opens the login
        // screen.
        assertEquals(View.GONE, main.findViewById(R.id.img_sign).getVisibility());
        main.findViewById(R.id.img_head).performClick();
        controller.pause();
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the login screen; resuming Mine must then show the sign-in
        // button again.
        assertTrue(idleUntil(login::isFinishing));
        controller.resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_sign).getVisibility());
    }

    @Test
    public void settingsCacheAndAbout() {
        signIn("13800000001", "123456");
        MainActivity main = mineTab();
        main.findViewById(R.id.title_right_iv).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.findViewById(R.id.rl_cleanCache).performClick();
        // Clearing the cache must reset the shown size to "0k".
        assertEquals("0k", text(settings, R.id.tv_cacheSize));
        settings.findViewById(R.id.rl_about).performClick();
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        WebView web = about.findViewById(R.id.web_about);
        // The about page loads its URL asynchronously, so the test waits until the WebView has
        // one.
        assertTrue(idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("about"));
    }

    @Test
    public void doorDevicesOfMyCommunities() {
        signIn("13800000001", "123456");
        MainActivity main = mineTab();
        main.findViewById(R.id.ll_doormanage).performClick();
        DoorManageActivity doors = next(main, DoorManageActivity.class);
        ListView list = doors.findViewById(R.id.lv_doormanage);
        // The seeded account is expected to have exactly one door device.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1));
        // The adapter's count is already 1, but the row's view exists only after populateItems
        // lays it out.
        shadowOf(list).populateItems();
        assertTrue(idleUntil(() -> list.getChildCount() == 1));
        doors.findViewById(R.id.add_communtiy).performClick();
        // The add-community entry must lead to property authentication.
        assertEquals(AddAuthenticationNewActivity.class.getName(), shadowOf(doors).getNextStartedActivity().getComponent().getClassName());
    }
}
