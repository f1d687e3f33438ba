/*
 * Covers the order list screen tab by tab; each tab is a pager fragment holding a ListView, chosen
 * by the curitem extra or by switching the pager. Tests place orders through ShopSteps, find an
 * order's row by its number among the drawn rows, click its buttons and confirm through the app's
 * dialog where asked. The static helpers are shared with the other order tests. list returns a
 * tab's ListView once its fragment has a view, rowOf finds a row by order number, and idOf maps an
 * order number to the id the order client needs.
 */
package com.frame.project.modules.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.order.api.apiclient.OrderApiClient;
import com.frame.project.modules.order.model.ShippingBean;
import com.frame.project.modules.order.view.DistrbutionDetailActivity;
import com.frame.project.modules.order.view.OrderActivity;
import com.frame.project.modules.shopcart.ShopSteps;
import com.frame.project.modules.shopcart.view.CommitOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The orders by status; cancel an unpaid one, confirm receipt of a paid one, buy again, delivery detail. */
public class OrderTest extends ShopSteps {

    @Test
    public void unpaidOrderIsCancelledAfterConfirmAndOnlyThen() {
        signIn("13800000001", "123456");
        String sn = order(102, 1);
        // curitem 1 opens the unpaid tab, whose rows must still show the pay button.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("curitem", 1)).setup().get();
        ListView unpaid = list(orders, 1);
        assertTrue(idleUntil(() -> rowOf(unpaid, sn) != null));
        assertEquals(View.VISIBLE, rowOf(unpaid, sn).findViewById(R.id.btn_pay).getVisibility());
        rowOf(unpaid, sn).findViewById(R.id.btn_canel).performClick();
        // The cancel click raises a confirm dialog. Idling on a condition that never holds just
        // lets the dialog appear before clickConfirm looks for its submit button, and the result
        // of this wait is ignored.
        idleUntil(() -> false, 2);
        clickConfirm(orders);
        // Once confirmed, the order leaves the unpaid tab and shows in tab 0, the list of every
        // status, marked as cancelled.
        assertTrue(idleUntil(() -> rowOf(unpaid, sn) == null));
        assertTrue(idleUntil(() -> rowOf(list(orders, 0), sn) != null));
        assertTrue(visibleText(rowOf(list(orders, 0), sn)).contains("已取消"));

        // a paid order can't be cancelled
        String paid = order(102, 1);
        server.markPaid(paid);
        // The refusal arrives through onNext as an envelope with code 1, not as an error, so await
        // returns it and the code can be asserted.
        assertEquals(1, ShopSteps.<Object>await(s -> OrderApiClient.orderCanel(String.valueOf(idOf(paid)), s)).code);
    }

    @Test
    public void paidOrderDeliveryDetailConfirmReceiptAndBuyAgain() {
        signIn("13800000001", "123456");
        String sn = order(102, 1);
        server.markPaid(sn);
        // curitem 2 opens the tab of paid orders awaiting receipt.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("curitem", 2)).setup().get();
        ListView receiving = list(orders, 2);
        assertTrue(idleUntil(() -> rowOf(receiving, sn) != null));

        rowOf(receiving, sn).findViewById(R.id.btn_fee).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(DistrbutionDetailActivity.class.getName(), detail.getComponent().getClassName());
        DistrbutionDetailActivity delivery = Robolectric.buildActivity(DistrbutionDetailActivity.class, detail).setup().get();
        ListView log = delivery.findViewById(R.id.list_distybution);
        // The delivery log loads asynchronously; a paid order is expected to show exactly two
        // steps.
        assertTrue(idleUntil(() -> log.getCount() == 2));
        // the newest step comes first, with the number of its icon
        ShippingBean now = (ShippingBean) log.getAdapter().getItem(0);
        assertEquals("订单已支付，商品已发出 2", now.title + " " + now.status);

        rowOf(receiving, sn).findViewById(R.id.btn_receive).performClick();
        idleUntil(() -> false, 2);
        clickConfirm(orders);
        // Confirming receipt starts a new OrderActivity at tab 3. The test checks only that
        // intent's curitem and switches the existing screen's pager to 3 instead of building it.
        assertTrue(idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null));
        assertEquals(3, shadowOf(orders).getNextStartedActivity().getIntExtra("curitem", 0));
        ListView done = list(orders, 3);
        orders.findViewById(R.id.pager);
        ((ViewPager) orders.findViewById(R.id.pager)).setCurrentItem(3);
        assertTrue(idleUntil(() -> rowOf(done, sn) != null));

        // Only a completed order shows buy-again. It asks for confirmation, then opens checkout,
        // whose name field fills once the default address has loaded.
        View again = rowOf(done, sn).findViewById(R.id.btn_reorder);
        assertEquals(View.VISIBLE, again.getVisibility());
        again.performClick();
        idleUntil(() -> false, 2);
        clickConfirm(orders);
        assertTrue(idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null));
        Intent checkout = shadowOf(orders).getNextStartedActivity();
        assertEquals(CommitOrderActivity.class.getName(), checkout.getComponent().getClassName());
        CommitOrderActivity commit = Robolectric.buildActivity(CommitOrderActivity.class, checkout).setup().get();
        TextView name = commit.findViewById(R.id.tv_name);
        assertTrue(idleUntil(() -> name.getText().length() > 0));
    }

    /** The order list of the tab at index, as the pager made it. */
    public static ListView list(FragmentActivity orders, int index) {
        // Setting the current item makes the pager create the tab's fragment, and the bounded wait
        // lets its view be built. This works only if getItem(index) returns the fragment the pager
        // attached, since that fragment's view is read. If the view never appears, the return line
        // throws NullPointerException.
        ViewPager pager = orders.findViewById(R.id.pager);
        pager.setCurrentItem(index);
        idleUntil(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView() != null, 20);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.list_order);
    }

    /** The row that shows the order with this number, as the list draws it, or null. */
    public static View rowOf(ListView list, String sn) {
        // Every position is drawn afresh with getView(i, null, list), so the row returned is
        // detached from the list but wired to the adapter's click handlers. The first row whose
        // text contains sn wins; a null adapter or an empty list gives null.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (visibleText(row).contains(sn)) {
                return row;
            }
        }
        return null;
    }

    /** The id of the signed-in user's order with this number. */
    public static int idOf(String sn) {
        // Only the page from page() is searched, up to 30 orders of any status. An order beyond it
        // fails with AssertionError, just like one that does not exist.
        for (com.frame.project.modules.order.model.OrderListbean o : ShopSteps.<java.util.ArrayList<com.frame.project.modules.order.model.OrderListbean>>await(
                s -> OrderApiClient.getOrderList(page(), s)).data) {
            if (sn.equals(o.sn)) {
                return o.id;
            }
        }
        throw new AssertionError("no order " + sn);
    }

    /** The first page of orders of every status. */
    public static com.frame.project.modules.order.model.OrderRequest page() {
        com.frame.project.modules.order.model.OrderRequest r = new com.frame.project.modules.order.model.OrderRequest();
        // Offset 1 with limit 30 is what the doc comment calls the first page.
        r.offset = 1;
        r.limit = 30;
        return r;
    }
}
