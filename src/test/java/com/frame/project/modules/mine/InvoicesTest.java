/*
 * Covers invoice requests from the Mine tab: picking invoiceable orders, filling the company or
 * personal form, and reading the history's tabs. invoiceableOrders walks from the main screen to
 * the order list and returns its controller, so a test can pause and resume it to make the list
 * load again. next pops the activity a click started, checks its class and builds it from that
 * intent. One test also calls the parking-invoice API directly and reads the server's stored
 * invoices through ServerState.
 */
package com.frame.project.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.frame.project.R;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.mine.api.apiclick.MineApiClient;
import com.frame.project.modules.mine.m.BillHistoryBean;
import com.frame.project.modules.mine.v.ApplyBillActivity;
import com.frame.project.modules.mine.v.ApplyBillListActivity;
import com.frame.project.modules.mine.v.BillHistoryActivity;
import com.frame.project.modules.shopcart.model.BillOrderList;
import com.frame.project.modules.shopcart.model.BillRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.ServerState;

/** Invoices of shop orders, requested from Mine, listed in the history and opened as a PDF. */
public class InvoicesTest extends AccountTestBase {

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is removed from the shadow, so each started screen can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The invoice list of the history's tab at position, once it has loaded. */
    private static ListView rows(BillHistoryActivity history, int position) {
        // Position 2 is the shop tab. The assertion fails the test if the tab never loads a row.
        ListView list = history.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.auctionPager + ":" + position).getView().findViewById(R.id.list_order);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() > 0));
        return list;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Tab 4 is Mine; its invoice entry must open the list of invoiceable orders.
     */
    private static ActivityController<ApplyBillListActivity> invoiceableOrders() {
        MainActivity main = mainScreen();
        FragmentTabHost tabs = main.findViewById(R.id.main_tabhost);
        tabs.getTabWidget().getChildTabViewAt(4).performClick();
        idleUntil(() -> main.findViewById(R.id.ll_mybill) != null);
        main.findViewById(R.id.ll_mybill).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ApplyBillListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ApplyBillListActivity.class, intent).setup();
    }

    @Test
    public void companyInvoiceIsIssuedAndItsPdfOpens() {
        newUser();
        String order = shippedOrder();
        ActivityController<ApplyBillListActivity> screen = invoiceableOrders();
        ApplyBillListActivity orders = screen.get();
        ListView list = orders.findViewById(R.id.list_order);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1));
        // Pressing the action with nothing selected only shows a toast; select-all is needed
        // before the form opens.
        orders.findViewById(R.id.ll_balance).performClick();
        assertEquals("请选择要开票的订单", ShadowToast.getTextOfLatestToast());
        orders.findViewById(R.id.cb_chooseall).performClick();
        orders.findViewById(R.id.ll_balance).performClick();
        ApplyBillActivity apply = next(orders, ApplyBillActivity.class);

        apply.findViewById(R.id.rb_company).performClick();
        type(apply, R.id.et_company, "幸福物业有限公司");
        type(apply, R.id.et_duty, "91310");
        type(apply, R.id.et_companyaddress, "幸福路1号");
        type(apply, R.id.et_companybank, "6222 0000 1111");
        type(apply, R.id.et_companyphone, "13700000000");
        apply.findViewById(R.id.btn_sure).performClick();
        // "91310" has 5 characters, below the 6 to 20 the form accepts, so nothing is sent.
        assertEquals("请填写6-20位的纳税人识别号", ShadowToast.getTextOfLatestToast());
        // "91310 000" is accepted; the remembered value is checked below as "91310000", without
        // the space.
        type(apply, R.id.et_duty, "91310 000");
        apply.findViewById(R.id.btn_sure).performClick();
        assertTrue(idleUntil(apply::isFinishing));

        // the order is no longer offered; the form remembers the company for the next request
        screen.pause().resume();
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 0));
        // A form built with no intent must show the company tax number from the last request and
        // open on the company layout.
        ApplyBillActivity again = Robolectric.buildActivity(ApplyBillActivity.class).setup().get();
        assertEquals("91310000", ((EditText) again.findViewById(R.id.et_duty)).getText().toString());
        assertTrue(again.findViewById(R.id.ll_company).getVisibility() == View.VISIBLE);

        // the history opens on the shop tab; the issued invoice opens its PDF from the stand-in
        orders.findViewById(R.id.title_right_tv).performClick();
        BillHistoryActivity history = next(orders, BillHistoryActivity.class);
        ListView issued = rows(history, 2);
        assertEquals(1, issued.getAdapter().getCount());
        issued.performItemClick(null, 0, 0);
        Intent pdf = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // The URL is also the assertion's message, so a mismatch shows the actual address.
        assertTrue(pdf.getDataString(), pdf.getDataString().matches("http://127.0.0.1:\\d+/files/invoice/\\d+\\.pdf"));
    }

    @Test
    public void personalInvoiceNeedsTitleAndPhoneAndTabsListEachKind() {
        String phone = newUser();
        shippedOrder();
        ApplyBillListActivity orders = invoiceableOrders().get();
        ListView list = orders.findViewById(R.id.list_order);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1));
        orders.findViewById(R.id.cb_chooseall).performClick();
        orders.findViewById(R.id.ll_balance).performClick();
        ApplyBillActivity apply = next(orders, ApplyBillActivity.class);
        // The personal form checks the title first and the phone second, one toast for each empty
        // field.
        apply.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.et_persion, "张三");
        apply.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.et_phone, "13700000000");
        // "zhangsan" is not a full e-mail address, yet the form accepts it; the reapplication
        // below supplies a good one.
        type(apply, R.id.et_email, "zhangsan");
        apply.findViewById(R.id.btn_sure).performClick();
        assertTrue(idleUntil(apply::isFinishing));

        // a parking invoice, as the parking screens request it, is refused for an order that is not the user's
        BillRequest park = new BillRequest();
        park.invoice_type = 1;
        park.invoice_buyer_name = "张三";
        park.order_list = new ArrayList<>();
        park.order_list.add(new BillOrderList());
        park.order_list.get(0).order_no = "P" + System.nanoTime();
        assertEquals("订单不可开票", call(s -> MineApiClient.commitPartbill(park, s)).msg);

        BillHistoryActivity history = Robolectric.buildActivity(BillHistoryActivity.class).setup().get();
        ViewPager pager = history.findViewById(R.id.auctionPager);
        // The history opens on its first tab and follows the tab buttons: tab2 selects position 1
        // and tab3 position 2.
        assertEquals(0, pager.getCurrentItem());
        history.findViewById(R.id.tab2).performClick();
        assertEquals(1, pager.getCurrentItem());
        history.findViewById(R.id.tab3).performClick();
        ListView shop = rows(history, 2);
        assertEquals("张三", ((BillHistoryBean) shop.getAdapter().getItem(0)).invoice_buyer_name);

        // the e-mail could not take it: 重新申请 with a good one issues that invoice
        shop.getAdapter().getView(0, null, shop).findViewById(R.id.btn_reapplybill).performClick();
        ApplyBillActivity reapply = next(history, ApplyBillActivity.class);
        type(reapply, R.id.et_email, "zs@example.com");
        reapply.findViewById(R.id.btn_sure).performClick();
        assertTrue(idleUntil(reapply::isFinishing));
        // ServerState reads the user's stored invoices; the first one must have invoice_status 2
        // after the reapplication.
        assertEquals(2, ServerState.list(server, phone, "invoices").get(0).getAsJsonObject().get("invoice_status").getAsInt());
    }
}
