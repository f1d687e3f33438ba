/*
 * Gives the account-level tests their setup steps: registering a fresh user, creating a paid
 * order, building the main screen and waiting for one API answer. newUser asks for a verification
 * code as the app does, reads the code the test server issued, registers with it and then signs
 * in. The helpers all build on call, which hands the API client a Subscriber and idles the main
 * looper until that subscriber is told of an answer or an error. shippedOrder needs a signed-in
 * user, so tests call newUser or signIn first.
 */
package com.frame.project.modules.mine;

import com.frame.project.AppTestBase;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.api.apiclick.LoginApiClient;
import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.myaccount.model.ReginestRequest;
import com.frame.project.modules.Login.util.GetCodeUtil;
import com.frame.project.modules.Login.view.GetCodeCallback;
import com.frame.project.modules.address.api.apiclick.AddressApiClient;
import com.frame.project.modules.address.model.AddAddressRequest;
import com.frame.project.modules.address.model.AreaEntity;
import com.frame.project.modules.address.model.ArrdessListResult;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.commitShopcartRequest;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.OrderPayResult;
import com.frame.project.modules.shopcart.model.ToPayRequest;
import com.libcore.util.endecryption.MD5Tools;

import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.preferences.Preferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import rx.Subscriber;

/** Fresh users (registered and signed in as the app does) and waiting for one client call's answer. */
public abstract class AccountTestBase extends AppTestBase {
    /**
     * Counter shared by every test in the JVM, seeded from System.nanoTime() so that separate runs
     * are unlikely to reuse numbers already registered on the same server.
     */
    private static int next = (int) (System.nanoTime() % 1000000);

    /** A new phone number, registered with password 123456 and signed in. */
    protected static String newUser() {
        return newUser(null);
    }

    /** As {@link #newUser()}, registered with the invite code of the user who invited it (or null). */
    protected static String newUser(String inviteCode) {
        // The counter is incremented before use and padded to eight digits after "137"; with next
        // at 4321 this gives "13700004322".
        String phone = String.format("137%08d", ++next);
        AtomicReference<Integer> sent = new AtomicReference<>();
        // Both callbacks store the result code, so the wait below ends on success and on refusal
        // alike.
        GetCodeUtil.getcode(RuntimeEnvironment.getApplication(), phone, 0, new GetCodeCallback() {
            @Override
            public void getSuccess(int code, com.frame.project.modules.Login.m.CodeResult codeResult) {
                sent.set(code);
            }

            @Override
            public void getFaile(int code, com.frame.project.modules.Login.m.CodeResult codeResult) {
                sent.set(code);
            }
        });
        idleUntil(() -> sent.get() != null);
        ReginestRequest request = new ReginestRequest();
        request.mobile = phone;
        // The password goes out as the lowercase MD5 hex of "123456", the same password that
        // signIn receives below.
        request.password = new MD5Tools().getMD5ofStr("123456").toLowerCase();
        // The code is taken from the server's record for this phone, not from the callback.
        request.verificationCode = server.lastCode(phone);
        request.verificationType = "0";
        request.type = "0";
        request.invite_code = inviteCode;
        BaseResultEntity<LoginResult> r = call(s -> LoginApiClient.reginest(request, s));
        // Any code other than 0 counts as a refusal and stops the test with the server's message.
        if (r.code != 0) {
            throw new AssertionError("register refused: " + r.msg);
        }
        signIn(phone, "123456");
        return phone;
    }

    /** Buys goods 102 with a new address and pays (the test marks it paid): a shipped order; its number. */
    protected static String shippedOrder() {
        AddAddressRequest address = new AddAddressRequest();
        address.name = "张三";
        address.mobile = "13700000000";
        address.province = "1";
        address.city = "11";
        address.district = "111";
        address.address = "幸福里1栋101";
        BaseResultEntity<List<AreaEntity>> added = call(s -> AddressApiClient.addAddresss(address, s));
        BaseResultEntity<ArrdessListResult> list = call(s -> AddressApiClient.getaddressList(20, 0, s));
        commitShopcartRequest line = new commitShopcartRequest();
        line.goods_id = "102";
        line.goods_num = "1";
        call(s -> HomeApiClient.commitshocart(line, s));
        ToPayRequest pay = new ToPayRequest();
        // The newest address is taken to be the last one in the returned list, which is the one
        // added above.
        pay.address_id = String.valueOf(list.data.address.get(list.data.address.size() - 1).id);
        pay.pay_type = 3;
        BaseResultEntity<OrderPayResult> order = call(s -> ShopCartApiClient.payOrder(pay, s));
        // The server marks the payment paid directly, so no payment flow has to run.
        server.markPaid(order.data.payment.paymemt_id);
        return order.data.payment.paymemt_id;
    }

    /**
     * The main screen of a user who accepted the service and privacy terms before (main screens of earlier
     * tests still hear the app's events and would show that dialog again).
     */
    protected static MainActivity mainScreen() {
        // Storing the agreement flag before the activity is created keeps the terms dialog from
        // appearing over the screen.
        Preferences.saveString("AgreeServiceAndPrivacyPolicy", "1");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs one client call and waits for its answer (null on a network error). */
    protected static <T> BaseResultEntity<T> call(Consumer<Subscriber<BaseResultEntity<T>>> client) {
        // The AtomicReferences give the anonymous Subscriber somewhere to write answers that this
        // method reads back after the wait.
        AtomicReference<BaseResultEntity<T>> answer = new AtomicReference<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        client.accept(new Subscriber<BaseResultEntity<T>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // An error ends the wait without an answer, so the method returns null;
                // onCompleted alone never ends it.
                done.set(true);
            }

            @Override
            public void onNext(BaseResultEntity<T> entity) {
                answer.set(entity);
                done.set(true);
            }
        });
        // If the client answers synchronously, done is already true and the wait returns at once.
        idleUntil(done::get);
        return answer.get();
    }
}
