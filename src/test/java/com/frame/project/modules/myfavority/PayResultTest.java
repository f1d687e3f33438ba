/*
 * Covers the return from Alipay: after an order is paid from the order list, the finish popup's
 * detail button asks the server about that order. While the server still has the order as unpaid,
 * only a toast shows. Once it is marked paid, the success screen opens with the popup's amount and
 * the order moves to another tab. payWithAlipay is shared, and it uses OrderTest's helpers to find
 * the order list pages and a given order's row.
 */
package com.frame.project.modules.myfavority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.myfavority.view.PaySuccessActivity;
import com.frame.project.modules.order.view.OrderActivity;
import com.frame.project.modules.shopcart.ShopSteps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** After paying in Alipay the finish popup asks the server; unpaid stays unpaid, paid opens the success page. */
public class PayResultTest extends ShopSteps {

    @Test
    public void payQueryKeepsUnpaidAndOpensSuccessOncePaid() {
        signIn("13800000001", "123456");
        String sn = order(102, 1);
        // Alipay is installed on this phone
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "Alipay";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        // curitem 1 opens the tab that payWithAlipay reads as the unpaid list.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("curitem", 1)).setup().get();

        PopupWindow finish = payWithAlipay(orders, sn);
        finish.getContentView().findViewById(R.id.look_detail).performClick();
        assertTrue(idleUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast())));
        // No screen opens while the order is unpaid.
        assertNull(shadowOf(orders).getNextStartedActivity());

        finish = payWithAlipay(orders, sn);
        // Read before the order is marked paid, for comparison with the success page.
        String money = ((TextView) finish.getContentView().findViewById(R.id.tv_money)).getText().toString();
        server.markPaid(sn);
        finish.getContentView().findViewById(R.id.look_detail).performClick();
        assertTrue(idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null));
        Intent success = shadowOf(orders).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        PaySuccessActivity page = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        // Drops the first character of the popup's amount text and compares the rest numerically
        // with the page's price, within 0.001.
        assertEquals(Double.parseDouble(money.substring(1)), Double.parseDouble(((TextView) page.findViewById(R.id.tv_price)).getText().toString()), 0.001);
        // The paid order must now show up in the list on page 2.
        assertTrue(idleUntil(() -> com.frame.project.modules.order.OrderTest.rowOf(com.frame.project.modules.order.OrderTest.list(orders, 2), sn) != null));
    }

    /** Taps pay on the order's row, picks Alipay and pays; returns the finish popup that comes 5 s later. */
    static PopupWindow payWithAlipay(OrderActivity orders, String sn) {
        // Page 1 of the order screen; the wait below holds until the order's row has loaded.
        ListView unpaid = com.frame.project.modules.order.OrderTest.list(orders, 1);
        assertTrue(idleUntil(() -> com.frame.project.modules.order.OrderTest.rowOf(unpaid, sn) != null));
        com.frame.project.modules.order.OrderTest.rowOf(unpaid, sn).findViewById(R.id.btn_pay).performClick();
        // The latest popup is the payment chooser, where Alipay is picked before paying.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(R.id.rl_alipay).performClick();
        pay.getContentView().findViewById(R.id.btn_pay).performClick();
        // Waits for a popup other than the chooser that has the look_detail button, which marks it
        // as the finish popup.
        assertTrue(idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != pay
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.look_detail) != null));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
