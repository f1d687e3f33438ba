/*
 * Exercises property-fee payment, its history and invoice, owner authentication, the older address
 * screens, the coupon gift after a payment, and the fee list's month-order rules.
 * authenticatedFeeScreen is the shared starting point: a new user's PropertyActivity asks for
 * authentication, the user fills AddAuthenticationNewActivity, and the controller is returned so a
 * test can later pause and resume that same screen. A payment runs from PropertyActivity to
 * ProperyPayActivity to an external payment activity whose result is fed back with receiveResult,
 * while server.markPaid marks the order paid so the history, the invoice and the coupons can be
 * checked. addThenEditTo101 and confirmRoom carry the address flow for two tests that differ only
 * in the unit.
 */
package com.frame.project.modules.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.coupon.view.ConponActivity;
import com.frame.project.modules.Login.view.HouseChoseActivity;
import com.frame.project.modules.manage.model.UserPropertyList;
import com.frame.project.modules.manage.view.AddAuthenticationNewActivity;
import com.frame.project.modules.manage.view.AuthenticationActivity;
import com.frame.project.modules.manage.view.ChooseProteryHomeActivity;
import com.frame.project.modules.manage.view.PropertyActivity;
import com.frame.project.modules.manage.view.ProperyAddressActivty;
import com.frame.project.modules.manage.view.ProperyAddressListActivity;
import com.frame.project.modules.manage.view.ProperyHistoryActivity;
import com.frame.project.modules.manage.view.ProperyPayActivity;
import com.frame.project.modules.mine.v.BillHistoryActivity;
import com.frame.project.widget.dialog.CouPonDialogNewFragment1;
import com.libcore.util.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import backend.ServerState;

/** Property fee, its history and its invoice, owner authentication. */
public class PropertyFeeTest extends PropertyTestBase {

    /**
     * Opens the fee screen for the user already signed in and returns once the fee list has rows,
     * so it suits only accounts that already own a room.
     */
    private static PropertyActivity feeScreen() {
        PropertyActivity fee = Robolectric.buildActivity(PropertyActivity.class).setup().get();
        ListView items = fee.findViewById(R.id.list_propertymoney);
        assertTrue("fee items listed", idleUntil(() -> items.getCount() > 0));
        return fee;
    }

    /** Ticks row's check box as the user does. */
    private static void tick(PropertyActivity fee, int row) {
        ListView items = fee.findViewById(R.id.list_propertymoney);
        // The row is built from the adapter and its check box is clicked, so the adapter's own
        // listener applies the tick rules, such as ticking earlier months too.
        View v = items.getAdapter().getView(row, null, items);
        v.findViewById(R.id.cb_choose).performClick();
    }

    /** A new user's fee screen asks for the owner authentication; the user adds room 102 of 幸福里 1栋. */
    private static ActivityController<PropertyActivity> authenticatedFeeScreen() {
        newUser();
        ActivityController<PropertyActivity> screen = Robolectric.buildActivity(PropertyActivity.class).setup();
        PropertyActivity fee = screen.get();
        // diolag is the screen's own dialog field; both it and its view are awaited before its
        // submit button can be clicked.
        assertTrue(idleUntil(() -> fee.diolag != null && fee.diolag.getView() != null));
        fee.diolag.getView().findViewById(R.id.btn_submit).performClick();
        AddAuthenticationNewActivity add = Robolectric.buildActivity(AddAuthenticationNewActivity.class,
                shadowOf(fee).getNextStartedActivity()).setup().get();
        // Submitting the empty form first shows the name-missing toast.
        add.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("李四");
        // Opening the building picker before a community is chosen is refused with a toast;
        // pickRoom then goes through community, building and room in that order.
        add.findViewById(R.id.rl_Ban).performClick();
        assertEquals("请先选择社区", ShadowToast.getTextOfLatestToast());
        // Row 1 of the room picker is the room that another test later finds as 102 in the fee
        // screen's room text.
        pickRoom(add, 1);
        add.findViewById(R.id.btn_sure).performClick();
        assertTrue(idleUntil(add::isFinishing));
        // The controller, not the activity, is returned so that callers can drive the screen's
        // lifecycle.
        return screen;
    }

    @Test
    public void ownerPaysTheFeeAndTheHistoryListsWhatWasPaid() throws IOException {
        PropertyActivity fee = authenticatedFeeScreen().get();
        ListView items = fee.findViewById(R.id.list_propertymoney);
        assertTrue(idleUntil(() -> items.getCount() > 0));
        // The first item's money is a float; the total label is expected to show it after ¥
        // through StringUtils.save2.
        UserPropertyList first = (UserPropertyList) items.getAdapter().getItem(0);
        tick(fee, 0);
        assertEquals("¥" + StringUtils.save2(first.money), ((TextView) fee.findViewById(R.id.tv_amount)).getText().toString());
        // With an item ticked, ll_balance starts ProperyPayActivity, and its Intent carries the
        // amount under the ammount key.
        fee.findViewById(R.id.ll_balance).performClick();
        assertTrue(idleUntil(() -> shadowOf(fee).peekNextStartedActivity() != null));
        Intent payIntent = shadowOf(fee).getNextStartedActivity();
        // A delta of 0.001 absorbs float rounding between the item and the extra.
        assertEquals(first.money, payIntent.getFloatExtra("ammount", 0), 0.001);

        ProperyPayActivity pay = Robolectric.buildActivity(ProperyPayActivity.class, payIntent).setup().get();
        pay.findViewById(R.id.uac_pay).performClick();
        pay.findViewById(R.id.cb_chooseall).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        // the UnionPay stand-in answers unpaid
        Intent up = shadowOf(pay).getNextStartedActivity();
        // The payment result is handed back as RESULT_OK with pay_result set to cancel, which the
        // screen turns into the cancel toast checked next.
        shadowOf(pay).receiveResult(up, android.app.Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        assertEquals(" 你已取消了本次订单的支付！ ", ShadowToast.getTextOfLatestToast());

        fee.findViewById(R.id.title_right_tv).performClick();
        Intent historyIntent = shadowOf(fee).getNextStartedActivity();
        ProperyHistoryActivity unpaid = Robolectric.buildActivity(ProperyHistoryActivity.class, historyIntent).setup().get();
        // The condition never holds, so this waits out the bound of 10 and lets the unpaid history
        // finish loading before its count is taken as the baseline.
        idleUntil(() -> false, 10);
        int before = ((ListView) unpaid.findViewById(R.id.list_properthistory)).getCount();

        // paymemt_id is the order created by the pay tap; marking it paid is what the fresh
        // history must now show.
        server.markPaid(pay.paymemt_id);
        // A new activity built from the same historyIntent loads again from the server, whereas
        // the earlier one would keep its old list.
        ProperyHistoryActivity history = Robolectric.buildActivity(ProperyHistoryActivity.class, historyIntent).setup().get();
        ListView paid = history.findViewById(R.id.list_properthistory);
        // Comparing with before counts only this payment, whatever the history held already.
        assertTrue(idleUntil(() -> paid.getCount() == before + 1));

        // the payment asked for the owner's invoice: issued once paid, its file opens from the invoice history
        BillHistoryActivity bills = Robolectric.buildActivity(BillHistoryActivity.class).setup().get();
        // Page 0 of the invoice pager is looked up by its FragmentPagerAdapter tag with no wait,
        // so the page and its view must already exist right after setup.
        ListView issued = bills.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.auctionPager + ":0")
                .getView().findViewById(R.id.list_order);
        assertTrue(idleUntil(() -> issued.getAdapter().getCount() == 1));
        View invoice = issued.getAdapter().getView(0, null, issued);
        // The expected text joins first.money as Java prints a float, so a money of 120 gives
        // 120.0 rather than save2's two decimals.
        assertTrue(visibleText(invoice), visibleText(invoice).contains("发票金额:" + first.money + "元"));
        invoice.findViewById(R.id.btn_lookbill).performClick();
        // btn_lookbill starts a viewer whose data string points at the invoice file; served
        // returns its bytes, which are decoded as UTF-8 so the title name and the order id can be
        // checked.
        String file = new String(served(shadowOf(bills).getNextStartedActivity().getDataString()), StandardCharsets.UTF_8);
        assertTrue(file, file.contains("发票抬头: 李四") && file.contains(pay.paymemt_id));
    }

    /** The older address screens: the check before saving shows the room, confirmed with the phone's last four digits; then it is added, and edited. */
    @Test
    public void theOlderAddressScreensAddAndEditAfterTheirCheck() {
        // With an empty unit, the check text carries no unit part.
        String phone = addThenEditTo101("", "幸福里1栋102", "幸福里1栋101");
        // ServerState.list reads the user's saved properties as JSON, and the first entry must now
        // hold room 101.
        assertEquals("101", ServerState.list(server, phone, "properties").get(0).getAsJsonObject().get("room").getAsString());
    }

    /** Editing a saved address's room keeps the unit it was saved with. */
    @Test
    public void editingAnAddressKeepsItsUnit() {
        String phone = addThenEditTo101("2", "幸福里1栋2单元102", "幸福里1栋2单元101");
        // Only the room was edited, so the unit 2单元 saved at the add must remain.
        assertEquals("2单元", ServerState.list(server, phone, "properties").get(0).getAsJsonObject().get("unit").getAsString());
    }

    /** A new user adds room 102 with unit on the older address screen, then edits it to room 101; the checks show added and edited. Returns the user's phone. */
    private String addThenEditTo101(String unit, String added, String edited) {
        // The phone is kept because both the last-four-digit check and the ServerState lookups
        // need it.
        String phone = newUser().mobile;
        ProperyAddressListActivity list = Robolectric.buildActivity(ProperyAddressListActivity.class).setup().get();
        // The list's title button starts ProperyAddressActivty for a new address.
        list.findViewById(R.id.title_right_tv).performClick();
        ProperyAddressActivty add = Robolectric.buildActivity(ProperyAddressActivty.class, shadowOf(list).getNextStartedActivity()).setup().get();
        pickRoom(add, 1);
        ((EditText) add.findViewById(R.id.et_unit)).setText(unit);
        confirmRoom(add, phone, added);
        // The wait is on the list screen that started the add, and the success toast is read only
        // after it finishes.
        assertTrue(idleUntil(list::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // A new list screen reloads the saved address, which is the only row.
        ProperyAddressListActivity again = Robolectric.buildActivity(ProperyAddressListActivity.class).setup().get();
        RecyclerView rows = again.findViewById(R.id.rv_list);
        // A RecyclerView only has a holder for a row once it is laid out, so the wait is for that
        // holder.
        assertTrue(idleUntil(() -> rows.findViewHolderForAdapterPosition(0) != null));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_address).performClick();
        ProperyAddressActivty edit = Robolectric.buildActivity(ProperyAddressActivty.class, shadowOf(again).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.rl_house).performClick();
        // Only the room is changed; row 0 of the room picker is the room that the edit check
        // expects as 101.
        pick(edit, HouseChoseActivity.class, R.id.lv_list, 0);
        confirmRoom(edit, phone, edited);
        assertTrue(idleUntil(edit::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        return phone;
    }

    /** Submits the address screen; its check shows room and is confirmed with the last four digits of phone. */
    private static void confirmRoom(ProperyAddressActivty a, String phone, String room) {
        // The latest popup is captured first so the wait can tell a new check popup from one left
        // by an earlier call, as when an edit follows an add.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        a.findViewById(R.id.title_right_tv).performClick();
        assertTrue(idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before));
        View check = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(visibleText(check), visibleText(check).contains(room));
        ((EditText) check.findViewById(R.id.et_search_key)).setText(phone.substring(7));
        check.findViewById(R.id.tv_sure).performClick();
    }

    /** A paid fee earns the stand-in's gift of four coupons: the dialog for more than three sums them up. */
    @Test
    public void aPaidFeeEarnsItsCouponGift() {
        ActivityController<PropertyActivity> screen = authenticatedFeeScreen();
        PropertyActivity fee = screen.get();
        ListView items = fee.findViewById(R.id.list_propertymoney);
        assertTrue(idleUntil(() -> items.getCount() > 0));
        tick(fee, 0);
        fee.findViewById(R.id.ll_balance).performClick();
        assertTrue(idleUntil(() -> shadowOf(fee).peekNextStartedActivity() != null));
        ProperyPayActivity pay = Robolectric.buildActivity(ProperyPayActivity.class, shadowOf(fee).getNextStartedActivity()).setup().get();
        // by bank card, through the UnionPay control
        pay.findViewById(R.id.rl_bank).performClick();
        pay.findViewById(R.id.cb_chooseall).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        // markPaid runs before receiveResult so that the server already holds the payment when the
        // screen reacts to success.
        server.markPaid(pay.paymemt_id);
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().putExtra("pay_result", "success").putExtra("result_data", "{}"));
        // A success result ends the pay screen at once.
        assertTrue(pay.isFinishing());

        // No new screen is built: the gift dialog is awaited on the same fee screen after it is
        // paused and resumed.
        screen.pause().resume();
        assertTrue(idleUntil(() -> gift(fee) != null && gift(fee).getView() != null));
        View dialog = gift(fee).getView();
        assertEquals("缴费有礼", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        // A hidden coupon list marks the summary layout, and the server list of the user's coupons
        // confirms that four were given.
        assertEquals(View.GONE, dialog.findViewById(R.id.lv_coupon).getVisibility());
        assertEquals(4, backend.ServerState.list(server, UserInfoManager.getInstance().getUserInfo().mobile, "coupons").size());
        dialog.findViewById(R.id.btn_coupon).performClick();
        // The dialog's button opens ConponActivity.
        assertEquals(ConponActivity.class.getName(), shadowOf(fee).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The same tag is also used by the confirm dialogs in these tests, so only a
     * CouPonDialogNewFragment1 counts; anything else gives null and the wait keeps going.
     */
    static Fragment gift(PropertyActivity fee) {
        Fragment f = fee.getSupportFragmentManager().findFragmentByTag("fragment_version_upgrade_dialog");
        return f instanceof CouPonDialogNewFragment1 ? f : null;
    }

    @Test
    public void earlierMonthsComeFirstAndNothingChosenSendsNoOrder() {
        // An existing account whose fee list has at least three months, since row 2 is ticked
        // below.
        signIn("13800000001", "123456");
        PropertyActivity fee = feeScreen();
        ListView items = fee.findViewById(R.id.list_propertymoney);
        // With nothing ticked, the pay tap stops with a toast.
        fee.findViewById(R.id.ll_balance).performClick();
        assertEquals("请先选择缴费项目", ShadowToast.getTextOfLatestToast());
        // ticking a later month ticks the earlier ones too
        tick(fee, 2);
        assertTrue(((UserPropertyList) items.getAdapter().getItem(0)).isChoose);
        // a month left out between chosen ones is refused
        ((UserPropertyList) items.getAdapter().getItem(1)).isChoose = false;
        fee.findViewById(R.id.ll_balance).performClick();
        assertEquals("您有历史月份物业费未缴纳，请优先选择", ShadowToast.getTextOfLatestToast());
        // the room switch hands the rooms over and takes the chosen one back
        fee.findViewById(R.id.ll_community).performClick();
        pick(fee, ChooseProteryHomeActivity.class, R.id.list_house, 0);
        assertTrue(idleUntil(() -> items.getCount() > 0));
    }

    @Test
    public void anOwnerWithoutPropertyAuthenticatesAndTheFeeScreenGoesOn() {
        PropertyActivity fee = authenticatedFeeScreen().get();
        TextView room = fee.findViewById(R.id.tv_communityName);
        ListView items = fee.findViewById(R.id.list_propertymoney);
        // The authentication screen finishing must leave the fee screen open, now showing room 102
        // and its fee items.
        assertTrue(idleUntil(() -> room.getText().toString().contains("102") && items.getCount() > 0));
        assertTrue(!fee.isFinishing());

        AuthenticationActivity mine = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        RecyclerView rows = mine.findViewById(R.id.rv_list);
        // The user's authentication list holds exactly the one room just added.
        assertTrue(idleUntil(() -> rows.getAdapter().getItemCount() == 1));
    }

    @Test
    public void leavingTheAuthenticationEndsTheScreenThatAskedForIt() {
        newUser();
        PropertyActivity fee = Robolectric.buildActivity(PropertyActivity.class).setup().get();
        assertTrue(idleUntil(() -> fee.diolag != null && fee.diolag.getView() != null));
        fee.diolag.getView().findViewById(R.id.btn_submit).performClick();
        AddAuthenticationNewActivity add = Robolectric.buildActivity(AddAuthenticationNewActivity.class,
                shadowOf(fee).getNextStartedActivity()).setup().get();
        // Leaving through the title's back button without saving must finish the fee screen that
        // asked for the authentication.
        add.findViewById(R.id.title_left).performClick();
        assertTrue(idleUntil(fee::isFinishing));
    }
}
