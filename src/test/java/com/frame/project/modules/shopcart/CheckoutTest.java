package com.frame.project.modules.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.order.view.OrderActivity;
import com.frame.project.modules.shopcart.view.CommitOrderActivity;
import com.unionpay.UPPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J41: confirm the cart's order to the default address and pay; the payment stand-in answers unpaid. */
public class CheckoutTest extends ShopSteps {

    @Test
    public void commitAndPayLeavesOrderUnpaid() {
        signIn("13800000001", "123456");
        cartOf(102, 1);
        addAddress("王五");
        CommitOrderActivity commit = Robolectric.buildActivity(CommitOrderActivity.class,
                new Intent().putExtra("type", "cart")).setup().get();
        TextView name = commit.findViewById(R.id.tv_name);
        assertTrue(idleUntil(() -> name.getText().length() > 0));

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
}
