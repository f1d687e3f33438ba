/*
 * Walks through registration under Robolectric: the register form, the details screen with its
 * community picker, and the screen where the owner's phone confirms with a code. Each screen is
 * built from the intent its predecessor started, and the picker's result is handed back by hand.
 * The new account is then checked by signing in with it.
 */
package com.frame.project.modules.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.AppTestBase;
import com.frame.project.R;
import com.frame.project.modules.Login.view.CommunityActivity;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.Login.view.ReginestNextActivity;
import com.frame.project.modules.Login.view.ReginestRentActivity;
import com.frame.project.modules.Login.view.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Register a family member with the SMS codes the stand-in sent, a community, building and room. */
public class RegisterTest extends AppTestBase {
    private static final String OWNER = "13800000001";

    /** Taps the entry named name once the picker lists it. */
    private static void pick(CommunityActivity picker, String name) {
        ListView list = picker.findViewById(R.id.lv_list);
        int[] at = {-1};
        assertTrue(idleUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                at[0] = name.equals(list.getAdapter().getItem(i)) ? i : at[0];
            }
            return at[0] >= 0;
        }));
        list.performItemClick(null, at[0], at[0]);
    }

    @Test
    public void familyMemberRegistersAndLogsIn() {
        String phone = String.format("139%08d", System.nanoTime() % 100000000);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) register.findViewById(R.id.et_phone)).setText(phone);
        register.findViewById(R.id.tv_getcode).performClick();
        assertTrue(idleUntil(() -> server.lastCode(phone) != null));
        ((EditText) register.findViewById(R.id.et_code)).setText(server.lastCode(phone));
        ((EditText) register.findViewById(R.id.et_newPwd)).setText("abc12345");
        register.findViewById(R.id.cb_chooseall).performClick();
        register.findViewById(R.id.title_right_tv).performClick();
        assertTrue(idleUntil(register::isFinishing));

        ReginestNextActivity next = Robolectric.buildActivity(ReginestNextActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        ((EditText) next.findViewById(R.id.et_phone)).setText("李四");
        next.findViewById(R.id.ll_community).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(next).getNextStartedActivityForResult();
        CommunityActivity picker = Robolectric.buildActivity(CommunityActivity.class, toPicker.intent).setup().get();
        // The same picker screen lists communities, then buildings, then rooms, and each tap moves
        // it on to the next list.
        pick(picker, "幸福里");
        pick(picker, "1栋");
        pick(picker, "102");
        // Robolectric does not route results between separately built activities, so the picker's
        // result code and intent are delivered to the details screen here.
        shadowOf(next).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("幸福里1栋102", ((TextView) next.findViewById(R.id.tv_community)).getText().toString());
        next.findViewById(R.id.rb_famile).performClick();
        next.findViewById(R.id.title_right_tv).performClick();

        // With family chosen, submitting starts the rent screen, where the owner's phone gets a
        // code.
        Intent toRent = shadowOf(next).getNextStartedActivity();
        ReginestRentActivity rent = Robolectric.buildActivity(ReginestRentActivity.class, toRent).setup().get();
        ((EditText) rent.findViewById(R.id.et_phone)).setText(OWNER);
        rent.findViewById(R.id.tv_getcode).performClick();
        // the countdown starts once the stand-in has sent the code
        assertTrue(idleUntil(() -> !rent.findViewById(R.id.tv_getcode).isEnabled()));
        ((EditText) rent.findViewById(R.id.et_code)).setText(server.lastCode(OWNER));
        rent.findViewById(R.id.title_right_tv).performClick();
        // Confirming closes both the rent screen and the details screen behind it.
        assertTrue(idleUntil(() -> rent.isFinishing() && next.isFinishing()));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        assertEquals(phone, signIn(phone, "abc12345").mobile);
    }

    @Test
    public void wrongCodeAndRegisteredPhoneAreRefused() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_phone)).setText(OWNER);
        ((EditText) register.findViewById(R.id.et_newPwd)).setText("abc12345");
        ((EditText) register.findViewById(R.id.et_code)).setText("000000");
        register.findViewById(R.id.btn_reginest).performClick();
        assertTrue(idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));

        // A fresh number gets past that check, and the made-up code 000000 is then refused while
        // the screen stays open.
        String phone = String.format("137%08d", System.nanoTime() % 100000000);
        ((EditText) register.findViewById(R.id.et_phone)).setText(phone);
        register.findViewById(R.id.cb_chooseall).performClick();
        register.findViewById(R.id.title_right_tv).performClick();
        assertTrue(idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!register.isFinishing());
    }
}
