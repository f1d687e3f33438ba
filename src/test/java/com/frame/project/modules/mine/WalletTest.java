/*
 * Exercises the wallet screens, which are opened by starting their activities directly. The tests
 * cover adding a bank card, withdrawing to it, the points log, the invitation list and the checks
 * that block a withdrawal. Screens are chained through the intent each one started, and
 * returnResult passes a list picker's answer back the way the system delivers setResult to the
 * caller. Lists are read only once their adapter holds rows, because their data arrives from the
 * server after setup. Fragment pages in the wallet and points screens are found by the tag
 * FragmentPagerAdapter gives each page.
 */
package com.frame.project.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.mine.api.apiclick.MineApiClient;
import com.frame.project.modules.myaccount.api.apiclent.MyAccountApiClient;
import com.frame.project.modules.myaccount.model.AddBankReuqest;
import com.frame.project.modules.myaccount.model.InterageBean;
import com.frame.project.modules.myaccount.model.WalletBean;
import com.frame.project.modules.myaccount.view.MyInterageActivity;
import com.frame.project.modules.myinvitedanddatatotal.model.InvetedBean;
import com.frame.project.modules.myinvitedanddatatotal.view.MyInvitedActivity;
import com.frame.project.modules.myaccount.view.AddBankCardActivity;
import com.frame.project.modules.myaccount.view.BankListActivity;
import com.frame.project.modules.myaccount.view.MyWalletActivity;
import com.frame.project.modules.myaccount.view.UserBankListActivity;
import com.frame.project.modules.myaccount.view.WithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Wallet, bank cards, withdrawal, points log and invitations (screens without a route). */
public class WalletTest extends AccountTestBase {

    /**
     * Unlike the helper of the same name in the profile test, this returns the controller, so a
     * caller can drive the screen's lifecycle later, as the card list's pause and resume below do.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Hands the result that picker set back to the screen that started it, as the system does. */
    private static void returnResult(Activity from, Activity picker) {
        // Passes the picker's own starting intent so the caller's shadow matches it to the request
        // it made, along with the code and data the picker set through setResult.
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView rows(Activity a, int id) {
        return rows(a.getWindow().getDecorView(), id);
    }

    private static ListView rows(View root, int id) {
        ListView list = root.findViewById(id);
        // Fails the test if the list stays empty for the whole wait, so callers can click row
        // positions straight away.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        return list;
    }

    @Test
    public void cardIsAddedAndMoneyWithdrawnToIt() {
        signIn("13800000001", "123456");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        assertTrue(idleUntil(() -> !text(wallet, R.id.tv_balance).isEmpty()));
        // The balance before withdrawing, compared with the new balance at the end.
        double before = Double.parseDouble(text(wallet, R.id.tv_balance));

        wallet.findViewById(R.id.tv_width).performClick();
        WithdrawActivity withdraw = next(wallet, WithdrawActivity.class).get();
        withdraw.findViewById(R.id.rl_chooseBank).performClick();
        ActivityController<UserBankListActivity> cardsScreen = next(withdraw, UserBankListActivity.class);
        UserBankListActivity cards = cardsScreen.get();
        cards.findViewById(R.id.title_right_iv).performClick();
        AddBankCardActivity add = next(cards, AddBankCardActivity.class).get();
        add.findViewById(R.id.rl_bankname).performClick();
        BankListActivity banks = next(add, BankListActivity.class).get();
        // Clicks the second row of the bank list; the assertion below expects that row to be
        // 中国建设银行 once the result reaches the add screen.
        rows(banks, R.id.list_bank).performItemClick(null, 1, 1);
        returnResult(add, banks);
        assertEquals("中国建设银行", text(add, R.id.tv_bankname));

        add.findViewById(R.id.cb_chooseall).performClick();
        ((EditText) add.findViewById(R.id.et_hasName)).setText("张三");
        ((EditText) add.findViewById(R.id.et_bankcard)).setText("6222021234567890124");
        add.findViewById(R.id.title_right_tv).performClick();
        // The two card numbers differ only in their last digit. The app rejects the one ending in
        // 4 with this toast and accepts the one ending in 8.
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_bankcard)).setText("6222021234567890128");
        add.findViewById(R.id.title_right_tv).performClick();
        assertTrue(idleUntil(add::isFinishing));

        // Pausing and resuming the card screen makes it load its list again, now including the new
        // card, which is then picked as the last row.
        cardsScreen.pause().resume();
        ListView cardRows = rows(cards, R.id.list_bank);
        cardRows.performItemClick(null, cardRows.getCount() - 1, 0);
        returnResult(withdraw, cards);
        // The label is the bank name followed by the card's last four digits, 0128.
        assertEquals("中国建设银行(0128)", text(withdraw, R.id.tv_bankName));
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText("20");
        withdraw.findViewById(R.id.btn_sure).performClick();
        assertTrue(idleUntil(withdraw::isFinishing));

        // the wallet opened again shows the new balance and the withdrawal in its second tab
        MyWalletActivity again = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        assertTrue(idleUntil(() -> !text(again, R.id.tv_balance).isEmpty()
                && Double.parseDouble(text(again, R.id.tv_balance)) == before - 20));
        again.findViewById(R.id.tab2).performClick();
        // "android:switcher:" plus the pager id and a position is the tag FragmentPagerAdapter
        // gives its pages, so this finds the second tab's fragment.
        ListView log = rows(again.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.auctionPager + ":1").getView(), R.id.list_wallet);
        // The newest entry comes first and is shown with two decimals and a minus sign for money
        // going out.
        assertEquals("-20.00", ((WalletBean) log.getAdapter().getItem(0)).money);
    }

    @Test
    public void pointsLogAndInvitations() {
        String inviter = newUser();
        // The inviter's code, read while the inviter is still the signed-in user.
        String code = UserInfoManager.getInstance().getUserInfo().invite_code;
        // A daily sign-in, which earns the points that the log below must list first.
        call(MineApiClient::sign);
        // Registering the invited user signs that user in, so the inviter has to sign in again
        // before the screens open.
        String invited = newUser(code);
        signIn(inviter, "123456");

        MyInterageActivity points = Robolectric.buildActivity(MyInterageActivity.class).setup().get();
        View earned = points.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.auctionPager + ":0").getView();
        // Page 0 holds the points earned and page 1 the points spent. The inviter has spent none,
        // so page 1 shows the empty message.
        assertEquals("每日签到", ((InterageBean) rows(earned, R.id.list_wallet).getAdapter().getItem(0)).des);
        assertTrue(idleUntil(() -> !text(points, R.id.tv_interage).isEmpty()));
        assertFalse("the sign-in's points count", "0".equals(text(points, R.id.tv_interage)));
        View spent = points.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.auctionPager + ":1").getView();
        TextView none = spent.findViewById(R.id.tv_nodata);
        assertTrue(idleUntil(() -> "您暂无喵粮使用记录".equals(none.getText().toString())));
        assertEquals(View.VISIBLE, spent.findViewById(R.id.nodata).getVisibility());

        MyInvitedActivity invites = Robolectric.buildActivity(MyInvitedActivity.class).setup().get();
        assertEquals(code, text(invites, R.id.tv_invited_code));
        ListView people = rows(invites, R.id.list_invited);
        // The list masks the middle of the phone number, so 13812345678 is shown as 138****5678.
        assertEquals(invited.substring(0, 3) + "****" + invited.substring(7), ((InvetedBean) people.getAdapter().getItem(0)).name);
        // The short wait must end without the list growing past one row, which proves the
        // invitation is not listed twice.
        assertFalse("listed once", idleUntil(() -> people.getAdapter().getCount() > 1, 10));
    }

    @Test
    public void withdrawalNeedsACardAndEnoughMoney() {
        // A fresh user with no card, whose balance the test expects to be below 5.
        newUser();
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        // Saving without a chosen bank stops at this toast.
        add.findViewById(R.id.title_right_tv).performClick();
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());

        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText("5");
        // With an amount but no card, the withdrawal stops before any request is sent.
        withdraw.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择要提现的银行卡", ShadowToast.getTextOfLatestToast());

        AddBankReuqest card = new AddBankReuqest();
        card.bank_id = 1;
        card.bank_no = "6222021234567890128";
        card.user_name = "李四";
        // Adds the card through the API directly, skipping the add screen covered by the first
        // test.
        call(s -> MyAccountApiClient.addBank(card, s));
        withdraw.findViewById(R.id.rl_chooseBank).performClick();
        UserBankListActivity cards = next(withdraw, UserBankListActivity.class).get();
        rows(cards, R.id.list_bank).performItemClick(null, 0, 0);
        returnResult(withdraw, cards);
        withdraw.findViewById(R.id.btn_sure).performClick();
        // The server refuses the withdrawal, the toast shows, and the screen stays open.
        assertTrue(idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(withdraw.isFinishing());
    }
}
