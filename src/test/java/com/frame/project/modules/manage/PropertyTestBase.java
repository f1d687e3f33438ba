package com.frame.project.modules.manage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.frame.project.AppTestBase;
import com.frame.project.R;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.api.apiclick.LoginApiClient;
import com.frame.project.modules.Login.m.CodeResult;
import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.Login.util.GetCodeUtil;
import com.frame.project.modules.Login.view.AddressChoseActivity;
import com.frame.project.modules.Login.view.BenChoseActivity;
import com.frame.project.modules.Login.view.HouseChoseActivity;
import com.frame.project.modules.Login.view.GetCodeCallback;
import com.frame.project.modules.manage.view.AddAuthenticationNewActivity;
import com.frame.project.modules.myaccount.model.ReginestRequest;
import com.libcore.util.endecryption.MD5Tools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscriber;

/** Property and parking tests: a fresh registered user, and following a picker screen's answer. */
public abstract class PropertyTestBase extends AppTestBase {
    private static int next = (int) (System.nanoTime() % 1000000);

    /** Registers a new phone as the registration screens do (code, then register) and signs it in. */
    public static LoginResult newUser() {
        String phone = String.format("137%08d", ++next);
        GetCodeUtil.getcode(RuntimeEnvironment.getApplication(), phone, 0, new GetCodeCallback() {
            @Override
            public void getSuccess(int code, CodeResult codeResult) {
            }

            @Override
            public void getFaile(int code, CodeResult codeResult) {
            }
        });
        assertTrue(idleUntil(() -> server.lastCode(phone) != null));
        ReginestRequest request = new ReginestRequest();
        request.mobile = phone;
        request.password = new MD5Tools().getMD5ofStr("123456").toLowerCase();
        request.community_id = "1";
        request.type = "0";
        request.verificationCode = server.lastCode(phone);
        request.verificationType = "0";
        AtomicReference<BaseResultEntity<LoginResult>> answer = new AtomicReference<>();
        LoginApiClient.reginest(request, new Subscriber<BaseResultEntity<LoginResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onNext(BaseResultEntity<LoginResult> r) {
                answer.set(r);
            }
        });
        assertTrue(idleUntil(() -> answer.get() != null));
        return signIn(phone, "123456");
    }

    /**
     * Fills the AddAuthenticationNewActivity that from started (name 李四, the room in row room of 幸福里 1栋),
     * saves it and waits until it closes.
     */
    protected static void authenticate(Activity from, int room) {
        AddAuthenticationNewActivity add = Robolectric.buildActivity(AddAuthenticationNewActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("李四");
        pickRoom(add, room);
        add.findViewById(R.id.btn_sure).performClick();
        assertTrue(idleUntil(add::isFinishing));
    }

    /** Picks, on the screen add, the room in row room of 幸福里 1栋 through the community, building and room pickers. */
    protected static void pickRoom(Activity add, int room) {
        add.findViewById(R.id.ll_community).performClick();
        pick(add, AddressChoseActivity.class, R.id.lv_list, 0);
        add.findViewById(R.id.rl_Ban).performClick();
        pick(add, BenChoseActivity.class, R.id.lv_list, 0);
        add.findViewById(R.id.rl_house).performClick();
        pick(add, HouseChoseActivity.class, R.id.lv_list, room);
    }

    /**
     * Opens the picker that from started, waits for its list to fill, taps row and hands the picker's
     * answer back to from; returns the picker.
     */
    protected static <T extends Activity> T pick(Activity from, Class<T> screen, int listId, int row) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        ListView list = a.findViewById(listId);
        assertTrue(screen.getSimpleName() + " lists nothing", idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row));
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        if (!a.isFinishing()) {
            // a picker that asks the server first (or opens a sub-list) answers later
            idleUntil(a::isFinishing, 20);
        }
        shadowOf(from).receiveResult(intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        return a;
    }
}
