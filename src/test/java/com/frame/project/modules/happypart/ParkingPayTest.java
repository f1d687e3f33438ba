package com.frame.project.modules.happypart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.happypart.view.ChoosePartActivity;
import com.frame.project.modules.happypart.view.PartBillListActivity;
import com.frame.project.modules.happypart.view.PartHistoryActivity;
import com.frame.project.modules.happypart.view.PartMainActivity;
import com.frame.project.modules.happypart.view.PartManageActivity;
import com.frame.project.modules.happypart.view.PartMonthPayActivity;
import com.frame.project.modules.happypart.view.PartStoreFragment;
import com.frame.project.modules.happypart.view.PartStorePayActivity;
import com.frame.project.modules.mine.v.BillHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J28 monthly card, J29 stored-value top-up, J30 payment history and parking invoices. */
public class ParkingPayTest extends ParkingTestBase {

    /** A new user's parking screen with 闽D12345 (the seed's monthly card at P1, stored-value card at P2). */
    private static PartMainActivity parkingWithCar() {
        newUser();
        PartMainActivity main = Robolectric.buildActivity(PartMainActivity.class).setup().get();
        main.findViewById(R.id.title_right_tv).performClick();
        addCar(main, "闽D12345");
        return main;
    }

    /** Opens the screen that tapping the only car of tile starts. */
    private static <T extends Activity> T carScreen(PartMainActivity main, int tile, Class<T> type) {
        PartManageActivity manage = cars(main, tile, 1);
        tapCar(manage, 0, R.id.rl_car);
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Pays with UnionPay without an invoice; returns the trade number handed to the UnionPay stand-in. */
    private static String payByUnionPay(FragmentActivity pay) {
        pay.findViewById(R.id.uac_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        confirm(pay);
        assertTrue(idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Intent up = shadowOf(pay).getNextStartedActivity();
        assertEquals("com.unionpay.UPPayActivity", up.getComponent().getClassName());
        shadowOf(pay).receiveResult(up, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        assertEquals(" 你已取消了本次订单的支付！ ", ShadowToast.getTextOfLatestToast());
        return up.getStringExtra("tn");
    }

    /** Three months of the monthly card, priced by the stand-in and left unpaid; returns the trade number. */
    private static String threeMonths(PartMainActivity main) {
        PartMonthPayActivity pay = carScreen(main, R.id.ll_part_month, PartMonthPayActivity.class);
        assertEquals("幸福里停车场", ((TextView) pay.findViewById(R.id.tv_part_adress)).getText().toString());
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("请先选择缴费月数", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.rl_choosetime).performClick();
        AlertDialog months = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        months.getListView().performItemClick(null, 2, 2);
        months.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView money = pay.findViewById(R.id.tv_money);
        assertTrue(idleUntil(() -> "900.00".contentEquals(money.getText())));
        // paying waits for the agreement
        assertTrue(!pay.findViewById(R.id.btn_pay).isEnabled());
        pay.findViewById(R.id.cb_chooseall).performClick();
        return payByUnionPay(pay);
    }

    @Test
    public void monthlyCardMonthsArePricedAndPaidThroughUnionPay() {
        PartMainActivity main = parkingWithCar();
        assertTrue(threeMonths(main).startsWith("PM"));
    }

    @Test
    public void storedValueCardIsToppedUpAtItsOwnCarParkOnly() {
        PartMainActivity main = parkingWithCar();
        PartStorePayActivity pay = carScreen(main, R.id.ll_part_store, PartStorePayActivity.class);
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("请先选择停车场", ShadowToast.getTextOfLatestToast());
        // P1 holds no stored-value card of this car
        pay.findViewById(R.id.rl_part_adress).performClick();
        pick(pay, ChoosePartActivity.class, R.id.list_part, 0);
        ((EditText) pay.findViewById(R.id.et_amount)).setText("50");
        pay.findViewById(R.id.btn_pay).performClick();
        confirm(pay);
        assertTrue(idleUntil(() -> ShadowToast.showedToast("该车辆不是该停车场的储值车")));

        pay.findViewById(R.id.rl_part_adress).performClick();
        pick(pay, ChoosePartActivity.class, R.id.list_part, 1);
        assertEquals("¥50.00", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        ((EditText) pay.findViewById(R.id.et_amount)).setText("0");
        pay.findViewById(R.id.btn_pay).performClick();
        confirm(pay);
        assertTrue(idleUntil(() -> ShadowToast.showedToast("请输入充值金额")));
        ((EditText) pay.findViewById(R.id.et_amount)).setText("50");
        String tn = payByUnionPay(pay);
        assertTrue(tn.startsWith("PS"));

        // once paid, the top-up is listed by the stored-value records
        server.markPaid(tn);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment records = new PartStoreFragment("闽D12345");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, records).commitNow();
        // shown as a pager shows its page
        records.setUserVisibleHint(true);
        ListView list = records.getView().findViewById(R.id.list_notice);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
    }

    @Test
    public void historyListsOnlyPaidOrdersAndTheirInvoicesOpen() {
        PartMainActivity main = parkingWithCar();
        String tn = threeMonths(main);
        server.markPaid(tn);

        PartHistoryActivity history = carScreen(main, R.id.ll_part_history, PartHistoryActivity.class);
        ListView temporary = tabList(history, 0);
        history.findViewById(R.id.tab2).performClick();
        ListView monthly = tabList(history, 1);
        assertTrue(idleUntil(() -> monthly.getAdapter().getCount() == 1));
        assertTrue(visibleText(monthly.getAdapter().getView(0, null, monthly)).contains("900"));
        assertEquals(0, temporary.getAdapter().getCount());
        history.findViewById(R.id.title_right_tv).performClick();
        Intent bills = shadowOf(history).getNextStartedActivity();
        assertEquals(BillHistoryActivity.class.getName(), bills.getComponent().getClassName());
        assertEquals(1, bills.getIntExtra("curritem", 0));

        // the invoice screen (nothing starts it) lists the paid monthly order as invoiceable
        PartBillListActivity invoices = Robolectric.buildActivity(PartBillListActivity.class,
                new Intent().putExtra("carNo", "闽D12345")).setup().get();
        invoices.findViewById(R.id.tab2).performClick();
        ListView invoiceable = tabList(invoices, 1);
        assertTrue(idleUntil(() -> invoiceable.getAdapter().getCount() == 1));
    }

    /** The list of the pager page at position in a. */
    private static ListView tabList(FragmentActivity a, int position) {
        String tag = "android:switcher:" + R.id.auctionPager + ":" + position;
        assertTrue(idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null));
        ListView list = a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.list_notice);
        assertTrue(idleUntil(() -> list.getAdapter() != null));
        return list;
    }
}
