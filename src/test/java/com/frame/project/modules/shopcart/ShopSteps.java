/*
 * Supplies the setup steps the shop tests share, each done through the app's API clients rather
 * than its screens. await() is the core: every other helper calls a client through it, idling
 * until the answer arrives. cartOf() clears the cart line by line and refills it. order() builds
 * on cartOf() and addAddress() to place an unpaid order and return its number. clickConfirm() taps
 * the confirm dialog that screen actions raise.
 */
package com.frame.project.modules.shopcart;

import com.frame.project.AppTestBase;
import com.frame.project.R;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.address.api.apiclick.AddressApiClient;
import com.frame.project.modules.address.model.AddAddressRequest;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.commitShopcartRequest;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.OrderPayResult;
import com.frame.project.modules.shopcart.model.ShopCarItemBean;
import com.frame.project.modules.shopcart.model.ShopCartBean;
import com.frame.project.modules.shopcart.model.ShopCartResult;
import com.frame.project.modules.shopcart.model.ToPayRequest;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import rx.Subscriber;

/** The shop steps that tests take before the screen they test: through the app's own clients. */
public abstract class ShopSteps extends AppTestBase {

    /** Calls the client and waits for its answer (success or refusal envelope). */
    protected static <T> BaseResultEntity<T> await(Consumer<Subscriber<BaseResultEntity<T>>> call) {
        // The subscriber's callback writes the answer and the waiting code reads it, hence the
        // shared AtomicReference.
        AtomicReference<BaseResultEntity<T>> answer = new AtomicReference<>();
        call.accept(new Subscriber<BaseResultEntity<T>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A transport failure becomes an AssertionError thrown from onError, failing the
                // test instead of leaving the answer empty.
                throw new AssertionError(e);
            }

            @Override
            public void onNext(BaseResultEntity<T> entity) {
                // Both success and refusal envelopes arrive here; callers check code or data
                // themselves.
                answer.set(entity);
            }
        });
        // Waits under idleUntil's default bound; if no answer came, null is returned and the
        // caller's data access fails.
        idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** Empties the signed-in user's cart, then puts n of the goods (and one of each of more) in it. */
    protected static void cartOf(int goodsId, int n, int... more) {
        // Every line of every group is deleted by its tkey, one call each, so the cart is empty
        // before adding.
        for (ShopCarItemBean item : ShopSteps.<ShopCartResult>await(s -> ShopCartApiClient.getshopcart("1", s)).data.item) {
            for (ShopCartBean line : item.goods) {
                ShopSteps.<ShopCartResult>await(s -> ShopCartApiClient.delShop(line.tkey, s));
            }
        }
        put(goodsId, n);
        // Each extra goods gets one unit; n applies only to goodsId.
        for (int other : more) {
            put(other, 1);
        }
    }

    private static void put(int goodsId, int n) {
        commitShopcartRequest request = new commitShopcartRequest();
        request.goods_id = String.valueOf(goodsId);
        request.goods_num = String.valueOf(n);
        // The add-to-cart answer is not inspected; await still fails the test on a transport
        // error.
        ShopSteps.<Object>await(s -> HomeApiClient.commitshocart(request, s));
    }

    /** Adds a delivery address (the first one becomes the default). */
    protected static void addAddress(String name) {
        AddAddressRequest a = new AddAddressRequest();
        a.name = name;
        a.mobile = "13800000001";
        a.province = "1";
        a.city = "11";
        a.district = "111";
        a.address = "1号";
        a.community_id = "1";
        // Each call adds another address, so repeated calls within a test accumulate them.
        ShopSteps.<java.util.List<com.frame.project.modules.address.model.AreaEntity>>await(s -> AddressApiClient.addAddresss(a, s));
    }

    /** Orders the cart's lines (n of goodsId, one of each of more) to the default address; the order waits unpaid. */
    protected static String order(int goodsId, int n, int... more) {
        cartOf(goodsId, n, more);
        // An address is added on every call, and the order goes to the first entry of a list of up
        // to 20.
        addAddress("张三");
        ToPayRequest request = new ToPayRequest();
        request.type = "cart";
        request.pay_type = 1;
        request.address_id = String.valueOf(ShopSteps.<com.frame.project.modules.address.model.ArrdessListResult>await(
                s -> AddressApiClient.getaddressList(20, 0, s)).data.address.get(0).id);
        BaseResultEntity<OrderPayResult> r = ShopSteps.<OrderPayResult>await(s -> ShopCartApiClient.payOrder(request, s));
        // The payment id is returned as the order number, which the other tests use to look up
        // rows and ids.
        return r.data.payment.paymemt_id;
    }

    /** Taps the confirm button of the app's confirm dialog (MyDialogFragment) that the activity shows. */
    protected static void clickConfirm(android.support.v4.app.FragmentActivity activity) {
        // Every fragment whose view holds btn_submit gets clicked. If none does, nothing happens
        // and the caller's following wait fails.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.btn_submit) != null) {
                f.getView().findViewById(R.id.btn_submit).performClick();
            }
        }
    }
}
