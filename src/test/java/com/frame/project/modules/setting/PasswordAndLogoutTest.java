/*
 * Exercises the password-change and logout screens against the test server. registered() signs up
 * a fresh phone through RegisterActivity, reading the SMS code from the server's record.
 * changePassword() walks from Settings to the change screen, requests a code for the signed-in
 * mobile and submits. It returns the screen without waiting on the outcome, so each test checks
 * success or refusal itself. Logout is reached as a user would reach it: the main screen's last
 * tab, then its settings icon.
 */
package com.frame.project.modules.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.frame.project.AppTestBase;
import com.frame.project.R;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.Login.view.RegisterActivity;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.mine.v.SettingActivity;
import com.frame.project.modules.setting.view.ChangePwdActivity;
import com.frame.project.preferences.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Change the password by SMS code, log out from Settings. */
public class PasswordAndLogoutTest extends AppTestBase {

    /** A new user, registered as the register screen does. */
    private static String registered(String password) {
        // A fresh 11-digit number for each run: the eight low digits of nanoTime, zero-padded,
        // follow 136. For example, 12345 gives 13600012345.
        String phone = String.format("136%08d", System.nanoTime() % 100000000);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_phone)).setText(phone);
        register.findViewById(R.id.tv_getcode).performClick();
        // The code request is answered asynchronously. The server's last code for the phone is
        // polled until it exists, then typed in.
        assertTrue(idleUntil(() -> server.lastCode(phone) != null));
        ((EditText) register.findViewById(R.id.et_code)).setText(server.lastCode(phone));
        ((EditText) register.findViewById(R.id.et_newPwd)).setText(password);
        register.findViewById(R.id.btn_reginest).performClick();
        // Registration counts as done once the screen finishes; the caller still signs in
        // separately.
        assertTrue(idleUntil(register::isFinishing));
        return phone;
    }

    private static ChangePwdActivity changePassword(String code, String password) {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_changepwd).performClick();
        // The settings row only records the started intent, so the change screen is built from it
        // by hand.
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        String mobile = UserInfoManager.getInstance().getUserInfo().mobile;
        change.findViewById(R.id.tv_getcode).performClick();
        // Within one test a second call finds the earlier code already recorded, so this wait
        // passes at once.
        assertTrue(idleUntil(() -> server.lastCode(mobile) != null));
        ((EditText) change.findViewById(R.id.et_code)).setText(code == null ? server.lastCode(mobile) : code);
        ((EditText) change.findViewById(R.id.et_newPwd)).setText(password);
        // A null code types the server's real code, and any other value is typed as given, which
        // is how the wrong-code case is made.
        change.findViewById(R.id.btn_compete).performClick();
        return change;
    }

    @Test
    public void newPasswordLogsInAndTheOldOneNoLonger() {
        String phone = registered("old12345");
        signIn(phone, "old12345");
        ChangePwdActivity change = changePassword(null, "new12345");
        // Success finishes the screen with a toast, starts the login screen and clears the stored
        // token.
        assertTrue(idleUntil(change::isFinishing));
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token));

        assertEquals(phone, signIn(phone, "new12345").mobile);
        // signIn asserts its own success, so the old password's failure surfaces as
        // AssertionError.
        assertThrows(AssertionError.class, () -> signIn(phone, "old12345"));
    }

    @Test
    public void wrongCodeAndShortPasswordAreRefused() {
        String phone = registered("old12345");
        signIn(phone, "old12345");
        ChangePwdActivity shortOne = changePassword(null, "12345");
        // The toast is checked with no idling, so the 6-16 length rule is applied on the click
        // itself; 12345 has only five characters.
        assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());
        ChangePwdActivity wrong = changePassword("000000", "new12345");
        assertTrue(idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // Neither refusal finishes the screen. The old password still signs in afterwards, and
        // signIn would throw if it had changed.
        assertFalse(shortOne.isFinishing() || wrong.isFinishing());
        signIn(phone, "old12345");
    }

    @Test
    public void logOutFromSettingsClearsTheUserAndShowsTheLogin() {
        signIn("13800000001", "123456");
        // Stored before MainActivity is built, so the value is present when the activity starts.
        Preferences.saveString("AgreeServiceAndPrivacyPolicy", "1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FragmentTabHost tabs = main.findViewById(R.id.main_tabhost);
        // Index 4 is the tab whose fragment is tagged 我的. The bounded wait lets that fragment
        // attach before its title icon is clicked.
        tabs.getTabWidget().getChildTabViewAt(4).performClick();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("我的") != null, 20);
        main.getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(R.id.title_right_iv).performClick();
        Intent toSetting = shadowOf(main).getNextStartedActivity();
        // The main screen is taken through pause, stop and destroy before Settings is built, so
        // only Settings is live when logout runs.
        controller.pause().stop().destroy();

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, toSetting).setup().get();
        setting.findViewById(R.id.btn_exit).performClick();
        // The exit button asks for confirmation in a PopupWindow, found as the application's
        // latest one.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        confirm.getContentView().findViewById(R.id.select_sure).performClick();

        // Confirming clears the token, starts the login screen and finishes Settings.
        assertTrue(TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token));
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }
}
