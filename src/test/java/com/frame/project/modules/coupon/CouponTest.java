/*
 * Checks coupons from the user's coupon list through to checkout. ShopSteps helpers sign in, claim
 * coupons, add an address and fill the cart. checkout opens the order screen from the cart once
 * its consignee name has loaded, and tapCoupon drives the coupon chooser and delivers its result
 * by hand. The second test also walks the delivery-time popup and the payment popup, then checks
 * the order recorded in server state.
 */
package com.frame.project.modules.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.coupon.view.ConponActivity;
import com.frame.project.modules.coupon.view.OrderConponActivity;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.shopcart.ShopSteps;
import com.frame.project.modules.shopcart.view.CommitOrderActivity;
import com.frame.project.modules.shopcart.view.OfferGoodsActivity;
import com.unionpay.UPPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.ServerState;

/** My coupons and their goods; the 满50减10 coupon only for an order of at least 50, where it takes 10 off. */
public class CouponTest extends ShopSteps {

    @Test
    public void couponListedAndChosenOnlyAboveItsMinimum() {
        signIn("13800000001", "123456");
        // Waits on the coupon-claiming call so the account holds the coupon before any screen asks
        // for it. The type argument fixes the result type that await expects.
        ShopSteps.<com.frame.project.modules.manage.model.CouponReuslt>await(ManageApiClient::getcoupon);
        addAddress("钱八");
        ConponActivity mine = Robolectric.buildActivity(ConponActivity.class).setup().get();
        ListView coupons = mine.findViewById(R.id.rl_coupon);
        assertTrue(idleUntil(() -> row(coupons, "满50减10") != null));
        // its goods: it is for the whole shop
        for (int i = 0; i < coupons.getAdapter().getCount(); i++) {
            if (visibleText(coupons.getAdapter().getView(i, null, coupons)).contains("满50减10")) {
                coupons.performItemClick(null, i, i);
                break;
            }
        }
        OfferGoodsActivity couponGoods = Robolectric.buildActivity(OfferGoodsActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        GridView goods = couponGoods.findViewById(R.id.gv_shop);
        // The goods grid must settle at seven items once loaded.
        assertTrue(idleUntil(() -> goods.getAdapter().getCount() == 7));
        // by sales: the eggs (300 sold) first
        couponGoods.findViewById(R.id.tv_sale).performClick();
        // Sorting by sales must put the eggs in the first cell.
        assertTrue(idleUntil(() -> visibleText(goods.getAdapter().getView(0, null, goods)).contains("土鸡蛋 30枚")));

        // 35.00 of goods: below the coupon's minimum
        cartOf(102, 1);
        CommitOrderActivity small = checkout();
        small.findViewById(R.id.rl_coupon).performClick();
        assertEquals("暂无优惠券", ShadowToast.getTextOfLatestToast());

        // Two of the same goods come to 70.00 against the 35.00 of one, which clears the 50
        // minimum.
        cartOf(102, 2);
        CommitOrderActivity commit = checkout();
        TextView amount = commit.findViewById(R.id.tv_amount);
        // The total is read before choosing so the discount can be checked as a difference.
        // substring(1) drops the currency sign before parsing, and 0.001 absorbs double rounding.
        String before = amount.getText().toString();
        tapCoupon(commit);
        TextView coupon = commit.findViewById(R.id.tv_coupon);
        assertTrue(idleUntil(() -> coupon.getText().toString().equals("- ¥10.00")));
        assertEquals(Double.parseDouble(before.substring(1)) - 10, Double.parseDouble(amount.getText().toString().substring(1)), 0.001);
    }

    /** A delivery time chosen at checkout outlives the reloads that a coupon chosen and given up brings, and goes with the order. */
    @Test
    public void chosenDeliveryTimeOutlivesTheReloadsAndGoesWithTheOrder() {
        signIn("13800000001", "123456");
        ShopSteps.<com.frame.project.modules.manage.model.CouponReuslt>await(ManageApiClient::getcoupon);
        addAddress("孙九");
        cartOf(102, 2);
        CommitOrderActivity commit = checkout();
        // timed delivery, tomorrow, its first slot
        commit.findViewById(R.id.rl_distrbution_time).performClick();
        // The delivery-time chooser is a popup window, found through the application's shadow as
        // the latest one shown.
        View times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView kinds = times.findViewById(R.id.lv_choosetype);
        // Item 1 of the kinds list is taken as timed delivery. The click goes to the text view
        // inside the drawn item.
        kinds.getAdapter().getView(1, null, kinds).findViewById(R.id.item_tv).performClick();
        times.findViewById(R.id.rb_tomorrow).performClick();
        ListView slots = times.findViewById(R.id.lv_chooseTime);
        slots.getAdapter().getView(0, null, slots).findViewById(R.id.rl_content).performClick();
        TextView time = commit.findViewById(R.id.tv_distubiontime);
        String chosen = time.getText().toString();
        // After the day word, characters 2 to 6 of this text hold the slot's HH:mm start, which
        // the order check cuts out.
        assertTrue(chosen, chosen.startsWith("明天"));

        TextView coupon = commit.findViewById(R.id.tv_coupon);
        // The first pass chooses the coupon and the second gives it up. Each return reloads the
        // order screen, and the chosen time must be unchanged after both.
        for (String shown : new String[]{"- ¥10.00", "未使用"}) {
            tapCoupon(commit);
            assertTrue(idleUntil(() -> coupon.getText().toString().equals(shown)));
            assertEquals(chosen, time.getText().toString());
        }
        commit.findViewById(R.id.tv_balance).performClick();
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // rl_upay selects bank-card payment before paying.
        pay.findViewById(R.id.rl_upay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // The expected prefix is tomorrow's ISO date, a space, the HH:mm from the chosen text and
        // :00 seconds.
        String from = LocalDate.now().plusDays(1) + " " + chosen.substring(2, 7) + ":00";
        // The orders list is matched as raw JSON text, so the check ignores whatever other fields
        // the order has.
        assertTrue(idleUntil(() -> ServerState.list(server, "13800000001", "orders").toString().contains("\"distribution_time\":\"" + from)));
        // paid by bank card: the app hands the payment's answer to the UnionPay control
        assertTrue(idleUntil(() -> shadowOf(commit).peekNextStartedActivity() != null));
        assertEquals(UPPayActivity.class.getName(), shadowOf(commit).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the coupon row, then 满50减10 on the list it opens (a second time gives it up), and confirms. */
    static void tapCoupon(CommitOrderActivity commit) {
        commit.findViewById(R.id.rl_coupon).performClick();
        Intent pick = shadowOf(commit).getNextStartedActivity();
        OrderConponActivity choose = Robolectric.buildActivity(OrderConponActivity.class, pick).setup().get();
        ListView usable = choose.findViewById(R.id.rl_coupon);
        assertTrue(idleUntil(() -> row(usable, "满50减10") != null));
        // The click goes to the rl_coupon view inside the drawn row. Calling this a second time
        // toggles the choice off.
        row(usable, "满50减10").findViewById(R.id.rl_coupon).performClick();
        choose.findViewById(R.id.title_right_tv).performClick();
        // Delivers the chooser's result to the order screen, which then reloads.
        shadowOf(commit).receiveResult(pick, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    static CommitOrderActivity checkout() {
        // type cart makes the order screen take its goods from the cart that cartOf filled.
        CommitOrderActivity commit = Robolectric.buildActivity(CommitOrderActivity.class, new Intent().putExtra("type", "cart")).setup().get();
        TextView name = commit.findViewById(R.id.tv_name);
        // A non-empty consignee name shows the screen's data has arrived, and callers tap only
        // after this.
        assertTrue(idleUntil(() -> name.getText().length() > 0));
        return commit;
    }

    /** The drawn row that shows this text, or null. */
    static View row(ListView list, String text) {
        // Unlike the address lookup, this matches plain text anywhere in the row, so a coupon name
        // inside longer text is found.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (visibleText(row).contains(text)) {
                return row;
            }
        }
        return null;
    }
}
