/*
 * Covers the after-sale screen, whose pager shows orders that can get a request on page 0 and the
 * request history on page 1. One test applies for a paid order's goods with a reason, an amount
 * and one photo, checks what the server stored, and then cancels the request from the history. The
 * other test checks that goods ticked with select-all stay ticked when the row is drawn again.
 * Orders are created and marked paid on the server first, and page() switches the pager and waits
 * for the page's fragment view before returning its list.
 */
package com.frame.project.modules.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.frame.project.R;
import com.frame.project.modules.order.model.OrderListbean;
import com.frame.project.modules.order.view.AfterSaleActivity;
import com.frame.project.modules.order.view.AfterSaleApplyActivity;
import com.frame.project.modules.shopcart.ShopSteps;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** A paid order's goods get an after-sale request with reason and photo; the history lists it; cancelling removes it. */
public class AfterSaleTest extends ShopSteps {

    @Test
    public void applyWithPhotoThenHistoryThenCancel() throws Exception {
        signIn("13800000001", "123456");
        // An unpaid order, created only to show that the list leaves it out.
        String unpaid = order(102, 1);
        String sn = order(102, 1);
        server.markPaid(sn);
        ActivityController<AfterSaleActivity> controller = Robolectric.buildActivity(AfterSaleActivity.class).setup();
        AfterSaleActivity sale = controller.get();
        ListView history = page(sale, 1);
        assertTrue(idleUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() >= 0, 20));
        // The condition never holds, so the wait runs to its bound and any late loads land before
        // the count is taken.
        idleUntil(() -> false, 10);
        // Later checks expect the new request at this position and the count to return to this
        // number after cancelling.
        int before = history.getAdapter().getCount();
        ListView orders = page(sale, 0);
        assertTrue(idleUntil(() -> OrderTest.rowOf(orders, sn) != null));
        assertNull(OrderTest.rowOf(orders, unpaid));
        // the row offers the after-sale only, none of the order list's buttons (the list wires none of them)
        String row = visibleText(OrderTest.rowOf(orders, sn));
        assertFalse(row, row.matches(".*\\[(退款|取消订单|评价|去付款|确认收货)].*"));
        ListView goods = OrderTest.rowOf(orders, sn).findViewById(R.id.shoplist);
        // The apply button on the first goods row of the paid order opens the request screen.
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.btn_applysale).performClick();
        AfterSaleApplyActivity apply = Robolectric.buildActivity(AfterSaleApplyActivity.class, shadowOf(sale).getNextStartedActivity()).setup().get();

        // one photo chosen in the picker
        apply.findViewById(R.id.tv_select_file).performClick();
        Intent picker = shadowOf(apply).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        // Written into the app's cache directory as an 8 by 8 JPEG.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> chosen = new ArrayList<>();
        chosen.add(item);
        shadowOf(apply).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, chosen));

        ((EditText) apply.findViewById(R.id.et_comment)).setText("包装破损");
        ((EditText) apply.findViewById(R.id.et_money)).setText("35");
        apply.findViewById(R.id.btn_commit).performClick();
        assertTrue(idleUntil(apply::isFinishing));
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // The server's refund list for this user; the new request is its last entry.
        com.google.gson.JsonArray refunds = backend.ServerState.list(server, "13800000001", "refunds");
        com.google.gson.JsonObject request = refunds.get(refunds.size() - 1).getAsJsonObject();
        assertEquals("包装破损", request.get("user_refund_reason").getAsString());
        // The photo was sent inline as a base64 JPEG data URI.
        assertTrue(request.getAsJsonArray("albums").get(0).getAsString().startsWith("data:image/jpeg;base64,/9j/"));

        // back on the after-sale screen the history lists the request; cancelling it removes it
        controller.pause().resume();
        // Switches the pager back to the history page.
        page(sale, 1);
        assertTrue(idleUntil(() -> history.getAdapter().getCount() == before + 1));
        // The new request sits at position before, the end of the list, and its return button
        // cancels it.
        history.getAdapter().getView(before, null, history).findViewById(R.id.btn_return).performClick();
        assertTrue(idleUntil(() -> history.getAdapter().getCount() == before));
    }

    /** A paid order of two goods, both ticked with select-all: apply opens the request for both, also once the list has drawn the row again. */
    @Test
    public void goodsTickedOnARedrawnRowAreApplied() {
        signIn("13800000001", "123456");
        // One order holding goods 102 and 107, both wanted in a single request.
        String sn = order(102, 1, 107);
        server.markPaid(sn);
        AfterSaleActivity sale = Robolectric.buildActivity(AfterSaleActivity.class).setup().get();
        ListView orders = page(sale, 0);
        assertTrue(idleUntil(() -> OrderTest.rowOf(orders, sn) != null));
        int at = 0;
        // Finds the order's position; rowOf has already shown the order is listed, so the loop
        // ends.
        while (!sn.equals(((OrderListbean) orders.getAdapter().getItem(at)).sn)) {
            at++;
        }
        View row = orders.getAdapter().getView(at, null, orders);
        // Ticking select-all ticks both goods.
        row.findViewById(R.id.cb_chooseall).performClick();
        // the list draws the row again in the same view, as when it is scrolled away and back
        orders.getAdapter().getView(at, row, orders).findViewById(R.id.btn_apply).performClick();
        Intent apply = shadowOf(sale).getNextStartedActivity();
        // If no screen started, the failure message is the latest toast, which tells why the app
        // refused.
        assertNotNull(ShadowToast.getTextOfLatestToast(), apply);
        assertEquals(AfterSaleApplyActivity.class.getName(), apply.getComponent().getClassName());
        // Both goods travel in the goods extra.
        assertEquals(2, ((ArrayList<?>) apply.getSerializableExtra("goods")).size());
    }

    static ListView page(AfterSaleActivity sale, int index) {
        ViewPager pager = sale.findViewById(R.id.auctionPager);
        // Both pages hold their list under the same id, list_wallet.
        pager.setCurrentItem(index);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // Waits for the page fragment's view to exist, and the assertion below fails if it never
        // appears.
        idleUntil(() -> adapter.getItem(index).getView() != null, 20);
        View view = adapter.getItem(index).getView();
        assertNotNull(view);
        return view.findViewById(R.id.list_wallet);
    }
}
