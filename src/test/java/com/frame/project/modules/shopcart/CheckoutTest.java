package com.frame.project.modules.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evriria.wxapi.WXEntryActivity;
import com.frame.project.R;
import com.frame.project.modules.order.view.OrderActivity;
import com.frame.project.modules.shopcart.view.CommitFightGroupOrderActivity;
import com.frame.project.modules.shopcart.view.CommitOrderActivity;
import com.unionpay.UPPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Confirm the cart's order to the default address, with its delivery time and points, and pay; the payment stand-ins answer unpaid. */
public class CheckoutTest extends ShopSteps {

    @Test
    public void commitAndPayLeavesOrderUnpaid() {
        CommitOrderActivity commit = checkout(CommitOrderActivity.class, 102);
        // the delivery time comes first within hours; the user's points may pay part of it
        assertEquals("4小时内送达", ((TextView) commit.findViewById(R.id.tv_distubiontime)).getText().toString());
        int points = Integer.parseInt(server.userRecord("13800000001", "point"));
        commit.findViewById(R.id.cb_interage).performClick();
        assertEquals(String.format("使用%d喵粮，可抵用¥%.2f", points, points / 100.0),
                ((TextView) commit.findViewById(R.id.tv_interageremind)).getText().toString());
        assertEquals(String.format("¥%.2f", 41 - points / 100.0), ((TextView) commit.findViewById(R.id.tv_amount)).getText().toString());

        commit.findViewById(R.id.tv_balance).performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(R.id.uac_pay).performClick();
        pay.getContentView().findViewById(R.id.btn_pay).performClick();
        assertTrue(idleUntil(() -> shadowOf(commit).peekNextStartedActivity() != null));
        Intent sdk = shadowOf(commit).getNextStartedActivity();
        assertEquals(UPPayActivity.class.getName(), sdk.getComponent().getClassName());

        // the payment control's stand-in answers: not paid
        UPPayActivity control = Robolectric.buildActivity(UPPayActivity.class, sdk).setup().get();
        shadowOf(commit).receiveResult(sdk, shadowOf(control).getResultCode(), shadowOf(control).getResultIntent());
        Intent orders = shadowOf(commit).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("curitem", 0));
    }

    @Test
    public void weChatPayAnswersUnpaidThroughTheWeChatEntry() {
        CommitOrderActivity commit = checkout(CommitOrderActivity.class, 102);

        // WeChat is the default way to pay; its stand-in answers through the app's WeChat entry
        commit.findViewById(R.id.tv_balance).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pay).performClick();
        assertTrue(idleUntil(() -> shadowOf(commit).peekNextStartedActivity() != null));
        Intent answer = shadowOf(commit).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        Intent orders = shadowOf(entry).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("curitem", 0));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    /** The group-buy confirm screen (nothing starts it) names the cart's one offer; paid by bank card, it opens the UnionPay control. */
    @Test
    public void groupBuyConfirmNamesTheCartsOffer() {
        CommitFightGroupOrderActivity commit = checkout(CommitFightGroupOrderActivity.class, 101);
        TextView offer = commit.findViewById(R.id.tv_fullreduce);
        assertTrue(idleUntil(() -> "满赠".contentEquals(offer.getText())));
        commit.findViewById(R.id.tv_balance).performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(R.id.rl_upay).performClick();
        pay.getContentView().findViewById(R.id.btn_pay).performClick();
        assertTrue(idleUntil(() -> shadowOf(commit).peekNextStartedActivity() != null));
        assertEquals(UPPayActivity.class.getName(), shadowOf(commit).getNextStartedActivity().getComponent().getClassName());
    }

    /** The signed-in user's cart holds one of the good and the order is confirmed on screen to a new default address. */
    private static <T extends Activity> T checkout(Class<T> screen, int goodsId) {
        signIn("13800000001", "123456");
        cartOf(goodsId, 1);
        addAddress("王五");
        T commit = Robolectric.buildActivity(screen, new Intent().putExtra("type", "cart")).setup().get();
        TextView name = commit.findViewById(R.id.tv_name);
        assertTrue(idleUntil(() -> name.getText().length() > 0));
        return commit;
    }
}
