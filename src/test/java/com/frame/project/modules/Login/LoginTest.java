package com.frame.project.modules.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;

import com.frame.project.AppTestBase;
import com.frame.project.R;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.Login.view.LoginInCodeActivity;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.preferences.Preferences;
import com.frame.project.preferences.PreferencesSecurity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Log in with the password or an SMS code; the screen that asked for it comes back signed in. */
public class LoginTest extends AppTestBase {
    private static final String PHONE = "13800000001";

    @Before
    public void signedOut() {
        // Runs before every test, so no test inherits a token from another; the wrong-password
        // test relies on the token still being null.
        UserInfoManager.getInstance().setLayout();
        Preferences.saveString("AgreeServiceAndPrivacyPolicy", "1");
        PreferencesSecurity.setCommunity("幸福里");
        PreferencesSecurity.setCommunityId("1");
    }

    private static LoginActivity login(Intent intent, String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void messagesTabSendsToLoginAndOpensOnceSignedIn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FragmentTabHost tabs = main.findViewById(R.id.main_tabhost);
        // Tab index 2 needs a signed-in user, so while signed out this tap starts the login screen
        // instead of switching tabs.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // The login screen is built from the intent main sent, as main started it.
        LoginActivity login = login(toLogin, PHONE, "123456");
        assertTrue(idleUntil(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(PHONE, UserInfoManager.getInstance().getUserInfo().mobile);
        assertFalse(UserInfoManager.getInstance().getUserInfo().token.isEmpty());

        // Now that the user is signed in, the same tap switches the current tab to 2.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals(2, tabs.getCurrentTab());
        // Tears main down so that it does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void smsCodeLogsInAndClosesTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_code_login).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        LoginInCodeActivity code = Robolectric.buildActivity(LoginInCodeActivity.class, next).setup().get();
        ((EditText) code.findViewById(R.id.et_phone)).setText(PHONE);
        View getCode = code.findViewById(R.id.tv_getcode);
        getCode.performClick();
        // the countdown starts once the stand-in has sent the code
        assertTrue(idleUntil(() -> !getCode.isEnabled()));
        ((EditText) code.findViewById(R.id.et_code)).setText(server.lastCode(PHONE));
        code.findViewById(R.id.btn_login).performClick();
        // A successful code login closes both the code screen and the password screen that started
        // it.
        assertTrue(idleUntil(() -> code.isFinishing() && login.isFinishing()));
        assertFalse(UserInfoManager.getInstance().getUserInfo().token.isEmpty());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        login(null, "", "123456");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        login(null, PHONE, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        LoginActivity wrong = login(null, PHONE, "654321");
        assertTrue(idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(wrong.isFinishing());
        assertNull(UserInfoManager.getInstance().getUserInfo().token);
    }
}
