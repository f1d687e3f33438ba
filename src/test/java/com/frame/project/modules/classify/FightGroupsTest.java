/*
 * Covers FightGroupsActivity, the screen that hosts H5 pages in a WebView, and a way of reaching
 * it from the main screen. The first test places an order, opens the courier page and calls the
 * page's JavaScript bridge directly by reflection through ShopDetailTest.call. The pay call shows
 * a PopupWindow whose UnionPay choice starts UPPayActivity, and that activity's result is handed
 * back before the order list is checked for an unpaid status. The second test goes from the splash
 * screen to the main screen with community "2" and expects the after-sale entry on the fifth tab
 * to open FightGroupsActivity with MY_AFTERSALE.
 */
package com.frame.project.modules.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.frame.project.R;
import com.frame.project.api.NetH5Url;
import com.frame.project.constants.OtherConstant;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.main.v.SplashActivity;
import com.frame.project.modules.order.OrderTest;
import com.frame.project.modules.order.api.apiclient.OrderApiClient;
import com.frame.project.modules.order.model.OrderListbean;
import com.frame.project.modules.shopcart.ShopSteps;
import com.frame.project.preferences.PreferencesSecurity;
import com.unionpay.UPPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The courier page loads its H5 URL; the page's pay call goes through PayPopWindow to the payment stand-in (unpaid); its points link opens the points page; where the community has the new after-sale flow, after-sale is an H5 page. */
public class FightGroupsTest extends ShopSteps {

    @Test
    public void courierPageLoadsAndItsPayCallStaysUnpaid() throws Exception {
        signIn("13800000001", "123456");
        // order places one unit of goods 102 and returns the order's sn, which is used below both
        // to look up its id and to find it in the list.
        String sn = order(102, 1);
        FightGroupsActivity page = Robolectric.buildActivity(FightGroupsActivity.class,
                new Intent().putExtra("url", NetH5Url.MY_COURIER)).setup().get();
        // The layout holds a Tencent X5 WebView; getView returns the android.webkit.WebView
        // underneath, which is what the Robolectric shadow can inspect.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.web_gooddetail)).getView();
        // The URL is loaded asynchronously, so the test waits for it with a longer limit than
        // usual.
        assertTrue(idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 20));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/h5/my_courier"));
        // The page's methods are reached through the object registered under the name "android".
        Object bridge = shadowOf(web).getJavascriptInterface("android");

        // The bridge receives the order's numeric id, looked up from its sn, and an amount of 41.
        ShopDetailTest.call(bridge, "orderPay", "{\"id\":" + OrderTest.idOf(sn) + ",\"amount\":41}");
        assertTrue(idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The UnionPay option has to be selected before btn_pay is pressed.
        pay.getContentView().findViewById(R.id.uac_pay).performClick();
        pay.getContentView().findViewById(R.id.btn_pay).performClick();
        assertTrue(idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent sdk = shadowOf(page).getNextStartedActivity();
        assertEquals(UPPayActivity.class.getName(), sdk.getComponent().getClassName());
        UPPayActivity control = Robolectric.buildActivity(UPPayActivity.class, sdk).setup().get();
        // The payment activity's result is delivered back as onActivityResult, with the same
        // Intent that started it.
        shadowOf(page).receiveResult(sdk, shadowOf(control).getResultCode(), shadowOf(control).getResultIntent());
        for (OrderListbean o : ShopSteps.<ArrayList<OrderListbean>>await(s -> OrderApiClient.getOrderList(OrderTest.page(), s)).data) {
            if (sn.equals(o.sn)) {
                // Returning from the payment screen must leave this order's status at "0".
                assertEquals("0", o.status);
            }
        }

        ShopDetailTest.call(bridge, "toIntegral", "");
        // toIntegral starts its page at once, so the started Intent is read without waiting.
        Intent points = shadowOf(page).getNextStartedActivity();
        assertEquals(NetH5Url.MY_INTERAGENUM, points.getStringExtra("url"));
    }

    @Test
    public void afterSaleOpensItsH5PageInACommunityWithTheNewFlow() {
        signIn("13800000001", "123456");
        // Community "2" is the one that the test expects to use the new after-sale flow.
        PreferencesSecurity.setCommunityId("2");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ((FragmentTabHost) main.findViewById(R.id.main_tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        // The result is ignored; the click below fails if the row never appeared.
        idleUntil(() -> main.findViewById(R.id.ll_rebackmoney) != null, 20);
        // The finally block resets the static is_new_refund even when an assertion fails, so later
        // tests in the same process start with 0.
        try {
            main.findViewById(R.id.ll_rebackmoney).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(FightGroupsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(NetH5Url.MY_AFTERSALE, next.getStringExtra("url"));
        } finally {
            OtherConstant.is_new_refund = 0; // the flag of this start only
        }
    }
}
