package com.frame.project.modules.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.address.api.apiclick.AddressApiClient;
import com.frame.project.modules.address.model.ArrdessListResult;
import com.frame.project.modules.manage.PropertyTestBase;
import com.frame.project.modules.shopcart.model.ShopDetailBuyRequest;
import com.frame.project.modules.order.model.OrderListbean;
import com.frame.project.modules.order.view.FutureOrderActivity;
import com.frame.project.modules.order.view.OrderDetaliActivity;
import com.frame.project.modules.shopcart.ShopSteps;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.OrderPayResult;
import com.frame.project.modules.shopcart.model.ToPayRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

/** A paid pre-sale order is listed under 已发货 and opens its detail; ordinary orders stay out. */
public class FutureOrderTest extends ShopSteps {

    @Test
    public void paidPresellOrderListedAndOpens() {
        signIn("13800000001", "123456");
        String ordinary = order(102, 1);
        server.markPaid(ordinary);
        String sn = paidPresell();

        FutureOrderActivity presell = Robolectric.buildActivity(FutureOrderActivity.class).setup().get();
        ListView shipped = OrderTest.list(presell, 1);
        assertTrue(idleUntil(() -> OrderTest.rowOf(shipped, sn) != null));
        assertEquals(null, OrderTest.rowOf(shipped, ordinary));
        // a shipped pre-sale order can't be paid again
        assertEquals(View.GONE, OrderTest.rowOf(shipped, sn).findViewById(R.id.btn_pay).getVisibility());
        // nor bought again or its reviews looked at from here: the pre-sale list has no such buttons
        String row = visibleText(OrderTest.rowOf(shipped, sn));
        assertFalse(row, row.contains("[再次购买]") || row.contains("[查看评价]"));
        OrderTest.rowOf(shipped, sn).performClick();
        Intent open = shadowOf(presell).getNextStartedActivity();
        assertEquals(OrderDetaliActivity.class.getName(), open.getComponent().getClassName());
        OrderDetaliActivity detail = Robolectric.buildActivity(OrderDetaliActivity.class, open).setup().get();
        TextView number = detail.findViewById(R.id.tv_orderno);
        assertTrue(idleUntil(() -> number.getText().toString().equals(sn)));
        String address = ((TextView) detail.findViewById(R.id.tv_address)).getText().toString();
        assertTrue(address, address.startsWith("福建省厦门市思明区") && address.lastIndexOf("福建省") == 0);
    }

    /** Coming back to the list after pulling up its second page lists no order twice. */
    @Test
    public void comingBackAfterTheSecondPageListsNoOrderTwice() {
        // a new user, so that the other tests' lists stay short
        PropertyTestBase.newUser();
        addAddress("张三");
        for (int i = 0; i < 31; i++) {
            paidPresell();
        }
        ActivityController<FutureOrderActivity> controller = Robolectric.buildActivity(FutureOrderActivity.class).setup();
        ListView shipped = OrderTest.list(controller.get(), 1);
        assertTrue(idleUntil(() -> shipped.getAdapter().getCount() == 30));
        // the list's pull-to-refresh frame
        pullUp((View) shipped.getParent().getParent());
        assertTrue(idleUntil(() -> shipped.getAdapter().getCount() > 30));
        int both = shipped.getAdapter().getCount();
        controller.pause().resume();
        assertTrue(idleUntil(() -> shipped.getAdapter().getCount() != both));
        Set<String> listed = new HashSet<>();
        for (int i = 0; i < shipped.getAdapter().getCount(); i++) {
            assertTrue(listed.add(((OrderListbean) shipped.getAdapter().getItem(i)).sn));
        }
    }

    /** Buys the pre-sale goods 102 now, as its detail page does, and pays; returns the order number. */
    private static String paidPresell() {
        ShopDetailBuyRequest now = new ShopDetailBuyRequest();
        now.goods_id = "102";
        now.goods_num = "1";
        now.type = "quick";
        ShopSteps.<com.frame.project.modules.home.m.NewsImageListBean>await(s -> ShopCartApiClient.shopDetailBuy(now, s));
        ToPayRequest pay = new ToPayRequest();
        pay.type = "quick";
        pay.pay_type = 1;
        pay.address_id = String.valueOf(ShopSteps.<ArrdessListResult>await(s -> AddressApiClient.getaddressList(20, 0, s)).data.address.get(0).id);
        String sn = ShopSteps.<OrderPayResult>await(s -> ShopCartApiClient.payOrder(pay, s)).data.payment.paymemt_id;
        server.markPaid(sn);
        return sn;
    }

    /** A finger drags the pull-to-refresh frame up from its end and lets go, as for the next page. */
    private static void pullUp(View frame) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        for (int y = 350; y >= 100; y -= 50) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
    }
}
