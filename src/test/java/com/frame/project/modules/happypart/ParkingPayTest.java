/*
 * Drives the parking payment screens from the home screen of a new user with one car. The
 * ParkingTestBase helpers are used to reach each tile's car list. carScreen opens the screen that
 * a car tap starts. threeMonths prices a three-month monthly card, and payByUnionPay goes as far
 * as the UnionPay launch, cancels it and returns the trade number. Tests then mark orders paid in
 * server state and check the payment history, the stored-value records and the invoice screens,
 * whose files are fetched back through served.
 */
package com.frame.project.modules.happypart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.happypart.model.ChooseBillResult;
import com.frame.project.modules.happypart.view.ChoosePartActivity;
import com.frame.project.modules.happypart.view.PartBillListActivity;
import com.frame.project.modules.happypart.view.PartHistoryActivity;
import com.frame.project.modules.happypart.view.PartMainActivity;
import com.frame.project.modules.happypart.view.PartManageActivity;
import com.frame.project.modules.happypart.view.PartMonthPayActivity;
import com.frame.project.modules.happypart.view.PartStoreFragment;
import com.frame.project.modules.happypart.view.PartStorePayActivity;
import com.frame.project.modules.mine.v.ApplyBillActivity;
import com.frame.project.modules.mine.v.BillHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import backend.ServerState;

/** Monthly card, stored-value top-up, payment history and parking invoices. */
public class ParkingPayTest extends ParkingTestBase {

    /** A new user's parking screen with 闽D12345 (the seed's monthly card at P1, stored-value card at P2). */
    private static PartMainActivity parkingWithCar() {
        // newUser gives an account with no cars, so the car added here is the only one in each
        // tile's list.
        newUser();
        PartMainActivity main = Robolectric.buildActivity(PartMainActivity.class).setup().get();
        // The title's right button starts adding a car, which addCar completes for the plate.
        main.findViewById(R.id.title_right_tv).performClick();
        addCar(main, "闽D12345");
        return main;
    }

    /** Opens the screen that tapping the only car of tile starts. */
    private static <T extends Activity> T carScreen(PartMainActivity main, int tile, Class<T> type) {
        // The tile's car list is opened with one car expected.
        PartManageActivity manage = cars(main, tile, 1);
        tapCar(manage, 0, R.id.rl_car);
        Intent next = shadowOf(manage).getNextStartedActivity();
        // The started screen is checked against type before it is built, so a wrong tile fails
        // here rather than later.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Pays with UnionPay without an invoice; returns the trade number handed to the UnionPay stand-in. */
    private static String payByUnionPay(FragmentActivity pay) {
        // uac_pay selects UnionPay. confirm answers the dialog shown after pay is pressed.
        pay.findViewById(R.id.uac_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        confirm(pay);
        // peek waits without consuming the intent, so the next call still gets it.
        assertTrue(idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Intent up = shadowOf(pay).getNextStartedActivity();
        assertEquals("com.unionpay.UPPayActivity", up.getComponent().getClassName());
        // A cancel result makes the screen show its cancel toast, which proves the result reached
        // its handler. The order stays unpaid.
        shadowOf(pay).receiveResult(up, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        assertEquals(" 你已取消了本次订单的支付！ ", ShadowToast.getTextOfLatestToast());
        // The tn extra is the trade number the screen passed on to UnionPay for this order.
        return up.getStringExtra("tn");
    }

    /** Three months of the monthly card, priced by the stand-in and left unpaid; returns the trade number. */
    private static String threeMonths(PartMainActivity main) {
        PartMonthPayActivity pay = carScreen(main, R.id.ll_part_month, PartMonthPayActivity.class);
        assertEquals("幸福里停车场", ((TextView) pay.findViewById(R.id.tv_part_adress)).getText().toString());
        // the screen's first quote (no duration yet) answers before the chosen months'
        assertTrue(idleUntil(() -> ShadowToast.showedToast("请选择缴费时长")));
        // With the agreement ticked but no months chosen, paying is refused.
        pay.findViewById(R.id.cb_chooseall).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("请先选择缴费月数", ShadowToast.getTextOfLatestToast());
        // Unticked again, so paying stays disabled after the months are chosen until the final
        // tick.
        pay.findViewById(R.id.cb_chooseall).performClick();
        pay.findViewById(R.id.rl_choosetime).performClick();
        AlertDialog months = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Index 2 is taken as three months. The quoted 900.00 is 300.00 a month, the same price
        // the one-month test sees for index 0.
        months.getListView().performItemClick(null, 2, 2);
        months.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView money = pay.findViewById(R.id.tv_money);
        // contentEquals compares the shown CharSequence directly.
        assertTrue(idleUntil(() -> "900.00".contentEquals(money.getText())));
        // paying waits for the agreement
        assertTrue(!pay.findViewById(R.id.btn_pay).isEnabled());
        // Ticking the agreement enables paying.
        pay.findViewById(R.id.cb_chooseall).performClick();
        return payByUnionPay(pay);
    }

    @Test
    public void monthlyCardMonthsArePricedAndPaidThroughUnionPay() {
        PartMainActivity main = parkingWithCar();
        // Monthly-card trade numbers start with PM.
        assertTrue(threeMonths(main).startsWith("PM"));
    }

    @Test
    public void storedValueCardIsToppedUpAtItsOwnCarParkOnly() {
        PartMainActivity main = parkingWithCar();
        PartStorePayActivity pay = carScreen(main, R.id.ll_part_store, PartStorePayActivity.class);
        pay.findViewById(R.id.cb_chooseall).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // Without a car park chosen, paying is refused before anything is sent.
        assertEquals("请先选择停车场", ShadowToast.getTextOfLatestToast());
        // P1 holds no stored-value card of this car
        pay.findViewById(R.id.rl_part_adress).performClick();
        // Row 0 of the car park list is taken as P1.
        pick(pay, ChoosePartActivity.class, R.id.list_part, 0);
        ((EditText) pay.findViewById(R.id.et_amount)).setText("50");
        pay.findViewById(R.id.btn_pay).performClick();
        confirm(pay);
        // After confirming, the order for P1 is refused with this toast.
        assertTrue(idleUntil(() -> ShadowToast.showedToast("该车辆不是该停车场的储值车")));

        pay.findViewById(R.id.rl_part_adress).performClick();
        // Row 1 is taken as P2, where the stored-value card is.
        pick(pay, ChoosePartActivity.class, R.id.list_part, 1);
        // the refused order turned paying off: ticking the agreement again turns it on
        pay.findViewById(R.id.cb_chooseall).performClick();
        pay.findViewById(R.id.cb_chooseall).performClick();
        // The 50 entered earlier is still shown, formatted with two decimals.
        assertEquals("¥50.00", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        ((EditText) pay.findViewById(R.id.et_amount)).setText("0");
        pay.findViewById(R.id.btn_pay).performClick();
        confirm(pay);
        // An amount of 0 is refused only after the confirm dialog.
        assertTrue(idleUntil(() -> ShadowToast.showedToast("请输入充值金额")));
        ((EditText) pay.findViewById(R.id.et_amount)).setText("50");
        String tn = payByUnionPay(pay);
        // Stored-value top-ups get trade numbers starting with PS.
        assertTrue(tn.startsWith("PS"));

        // once paid, the top-up is listed by the stored-value records
        server.markPaid(tn);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The records fragment takes the plate in its constructor and is hosted in a bare
        // FragmentActivity.
        Fragment records = new PartStoreFragment("闽D12345");
        // commitNow attaches the fragment synchronously, so getView is non-null below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, records).commitNow();
        // shown as a pager shows its page
        records.setUserVisibleHint(true);
        ListView list = records.getView().findViewById(R.id.list_notice);
        // The adapter can still be null until the fragment's load ends, hence the null check
        // inside the wait. The one row is the paid top-up.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
    }

    /** ApplyBillActivity started with intent, as a person asks for the invoice. */
    private static ApplyBillActivity askInvoice(Intent intent) {
        // Fills in the requester's name and phone and submits. Callers wait for the outcome
        // themselves.
        ApplyBillActivity apply = Robolectric.buildActivity(ApplyBillActivity.class, intent).setup().get();
        ((EditText) apply.findViewById(R.id.et_persion)).setText("张三");
        ((EditText) apply.findViewById(R.id.et_phone)).setText("13700000000");
        apply.findViewById(R.id.btn_sure).performClick();
        return apply;
    }

    @Test
    public void historyListsOnlyPaidOrdersAndTheirInvoicesOpen() throws IOException {
        PartMainActivity main = parkingWithCar();
        String tn = threeMonths(main);
        // an unpaid order gets no invoice
        ChooseBillResult order = new ChooseBillResult();
        order.chooselist = new ArrayList<>(Collections.singletonList(tn));
        // tointent 3 with a ChooseBillResult holding this one trade number. The same intent is
        // reused later to ask again once the invoice exists.
        Intent ask = new Intent().putExtra("tointent", 3).putExtra("chooselist", order);
        askInvoice(ask);
        assertTrue(idleUntil(() -> ShadowToast.showedToast("订单不可开票")));
        server.markPaid(tn);

        PartHistoryActivity history = carScreen(main, R.id.ll_part_history, PartHistoryActivity.class);
        // The temporary list is taken before switching tabs. It must stay empty, because only a
        // monthly order was paid.
        ListView temporary = tabList(history, 0);
        history.findViewById(R.id.tab2).performClick();
        ListView monthly = tabList(history, 1);
        assertTrue(idleUntil(() -> monthly.getAdapter().getCount() == 1));
        assertTrue(visibleText(monthly.getAdapter().getView(0, null, monthly)).contains("900"));
        assertEquals(0, temporary.getAdapter().getCount());
        // The title button opens the invoice history with curritem 1. Its intent is kept to build
        // that screen later.
        history.findViewById(R.id.title_right_tv).performClick();
        Intent bills = shadowOf(history).getNextStartedActivity();
        assertEquals(BillHistoryActivity.class.getName(), bills.getComponent().getClassName());
        assertEquals(1, bills.getIntExtra("curritem", 0));

        // the invoice screen (nothing starts it) lists the paid monthly order as invoiceable
        ActivityController<PartBillListActivity> invoicesScreen = Robolectric.buildActivity(PartBillListActivity.class,
                new Intent().putExtra("carNo", "闽D12345")).setup();
        PartBillListActivity invoices = invoicesScreen.get();
        invoices.findViewById(R.id.tab2).performClick();
        ListView invoiceable = tabList(invoices, 1);
        assertTrue(idleUntil(() -> invoiceable.getAdapter().getCount() == 1));
        View row = invoiceable.getAdapter().getView(0, null, invoiceable);
        assertTrue(visibleText(row), visibleText(row).contains("3个月"));

        // a choice left on the invoice screen is dropped when the list comes back from it
        row.findViewById(R.id.tv_carNo).performClick();
        page(invoices, 1).findViewById(R.id.ll_balance).performClick();
        assertEquals(ApplyBillActivity.class.getName(), shadowOf(invoices).getNextStartedActivity().getComponent().getClassName());
        // The shown item is kept so the wait below can detect, by identity, the list being
        // replaced after the reload.
        Object shown = invoiceable.getAdapter().getItem(0);
        // A pause and resume acts as the return from the request screen.
        invoicesScreen.pause().resume();
        assertTrue(idleUntil(() -> invoiceable.getAdapter().getItem(0) != shown));
        page(invoices, 1).findViewById(R.id.ll_balance).performClick();
        // The reloaded list has nothing chosen, so the request is refused and no screen starts.
        assertEquals("请选择开票项目", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(invoices).getNextStartedActivity());

        // its invoice is issued for the order's amount, once; the history opens its file
        row = invoiceable.getAdapter().getView(0, null, invoiceable);
        row.findViewById(R.id.tv_carNo).performClick();
        page(invoices, 1).findViewById(R.id.ll_balance).performClick();
        ApplyBillActivity apply = askInvoice(shadowOf(invoices).getNextStartedActivity());
        // The request screen finishing means the invoice was accepted.
        assertTrue(idleUntil(apply::isFinishing));
        // Asking again with the first intent for the same order is refused as already requested.
        askInvoice(ask);
        assertTrue(idleUntil(() -> ShadowToast.showedToast("该订单已申请发票")));
        BillHistoryActivity invoiced = Robolectric.buildActivity(BillHistoryActivity.class, bills).setup().get();
        ListView issued = page(invoiced, 1).findViewById(R.id.list_order);
        assertTrue(idleUntil(() -> issued.getAdapter().getCount() == 1));
        assertTrue(visibleText(issued.getAdapter().getView(0, null, issued)).contains("发票金额:900.0元"));
        // Tapping the invoice starts an intent whose data string is the file's URL. served fetches
        // the bytes, which are decoded as UTF-8.
        issued.performItemClick(null, 0, 0);
        String file = new String(served(shadowOf(invoiced).getNextStartedActivity().getDataString()), StandardCharsets.UTF_8);
        // The file must name the requester and the amount and include the trade number.
        assertTrue(file, file.contains("发票抬头: 张三") && file.contains("发票金额: 900.00元") && file.contains(tn));
    }

    /** An invoice asked for with the payment: issued once paid, the history looks up and opens its file. */
    @Test
    public void invoiceAskedWithThePaymentOpensItsFile() throws IOException {
        PartMonthPayActivity pay = carScreen(parkingWithCar(), R.id.ll_part_month, PartMonthPayActivity.class);
        // the screen's first quote (no duration yet) answers before the chosen month's
        assertTrue(idleUntil(() -> ShadowToast.showedToast("请选择缴费时长")));
        pay.findViewById(R.id.rl_choosetime).performClick();
        AlertDialog months = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Index 0 of the months dialog is one month, priced at 300.00.
        months.getListView().performItemClick(null, 0, 0);
        months.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> "300.00".contentEquals(((TextView) pay.findViewById(R.id.tv_money)).getText())));
        // rl_bill starts an invoice request from the payment screen. Its result is delivered back
        // so the payment carries the invoice.
        pay.findViewById(R.id.rl_bill).performClick();
        Intent ask = shadowOf(pay).getNextStartedActivity();
        ApplyBillActivity apply = askInvoice(ask);
        shadowOf(pay).receiveResult(ask, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        // WeChat, the default way, sends the invoice with the payment and answers through the WeChat entry
        pay.findViewById(R.id.cb_chooseall).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // The wait consumes the started intent.
        assertTrue(idleUntil(() -> shadowOf(pay).getNextStartedActivity() != null));
        String phone = UserInfoManager.getInstance().getUserInfo().mobile;
        // The user is new, so the first park_orders entry is this payment. Marking it paid is what
        // issues the invoice.
        server.markPaid(ServerState.list(server, phone, "park_orders").get(0).getAsJsonObject().get("orderID").getAsString());

        // Opened directly at the issued page with curritem 1.
        BillHistoryActivity invoiced = Robolectric.buildActivity(BillHistoryActivity.class, new Intent().putExtra("curritem", 1)).setup().get();
        ListView issued = page(invoiced, 1).findViewById(R.id.list_order);
        assertTrue(idleUntil(() -> issued.getAdapter().getCount() == 1));
        // Issued invoice numbers start with FP.
        assertTrue(visibleText(issued.getAdapter().getView(0, null, issued)).contains("发票编号:FP"));
        issued.performItemClick(null, 0, 0);
        // The file is looked up before it opens, hence the wait for the started activity.
        assertTrue(idleUntil(() -> shadowOf(invoiced).peekNextStartedActivity() != null));
        String file = new String(served(shadowOf(invoiced).getNextStartedActivity().getDataString()), StandardCharsets.UTF_8);
        assertTrue(file, file.contains("发票抬头: 张三") && file.contains("发票金额: 300.00元"));
    }
}
