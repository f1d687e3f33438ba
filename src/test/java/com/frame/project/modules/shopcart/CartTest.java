package com.frame.project.modules.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.shopcart.model.CateGoryGoodBean;
import com.frame.project.modules.shopcart.model.Gifts;
import com.frame.project.modules.shopcart.view.CommitOrderActivity;
import com.frame.project.modules.shopcart.view.OfferGoodsActivity;
import com.frame.project.modules.shopcart.view.ShopCartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The cart's lines, quantity up to free shipping, add-ons, checkout, delete after confirm. */
public class CartTest extends ShopSteps {

    @Test
    public void cartQuantityFreeShippingCheckoutDelete() {
        ShopCartActivity cart = cartOf(102, "¥35.00");
        TextView amount = cart.findViewById(R.id.tv_amount);
        // under the free-shipping amount the add-ons link shows
        View addOns = cart.findViewById(R.id.tv_gotobuy);
        assertEquals(View.VISIBLE, addOns.getVisibility());
        addOns.performClick();
        assertEquals(OfferGoodsActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        line(cart).findViewById(R.id.add).performClick();
        assertTrue(idleUntil(() -> amount.getText().toString().equals("¥70.00")));
        line(cart).findViewById(R.id.add).performClick();
        assertTrue(idleUntil(() -> amount.getText().toString().equals("¥105.00")));
        assertEquals(View.GONE, addOns.getVisibility());

        cart.findViewById(R.id.ll_balance).performClick();
        assertTrue(idleUntil(() -> shadowOf(cart).peekNextStartedActivity() != null));
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(CommitOrderActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("cart", checkout.getStringExtra("type"));

        line(cart).findViewById(R.id.tv_delete).performClick();
        idleUntil(() -> false, 2);
        clickConfirm(cart);
        assertTrue(idleUntil(() -> cart.findViewById(R.id.ll_carshop).getVisibility() == View.GONE));
    }

    @Test
    public void giftOfferChosenAtCheckoutJoinsTheCart() {
        ShopCartActivity cart = cartOf(101, "¥59.90");
        TextView amount = cart.findViewById(R.id.tv_amount);
        // the goods meet their offer: its header and its gifts button show
        assertTrue(visibleText(group(cart)).contains("[满赠] [添加赠品] [满50元赠1件好礼]"));

        // checkout first offers the gifts; the chosen one joins the cart at no cost
        cart.findViewById(R.id.ll_balance).performClick();
        assertTrue(idleUntil(() -> cart.getSupportFragmentManager().findFragmentByTag("fragment_version_upgrade_dialog") != null, 5));
        DialogFragment dialog = (DialogFragment) cart.getSupportFragmentManager().findFragmentByTag("fragment_version_upgrade_dialog");
        ListView offers = dialog.getDialog().findViewById(R.id.lv_addbuy);
        ListView gifts = offers.getAdapter().getView(0, null, offers).findViewById(R.id.lv_gifts);
        gifts.getAdapter().getView(0, null, gifts).findViewById(R.id.cb_choose).performClick();
        dialog.getDialog().findViewById(R.id.btn_submit).performClick();
        TextView saved = cart.findViewById(R.id.tv_distribution);
        assertTrue(idleUntil(() -> saved.getText().toString().equals("已优惠：¥35.00")));
        ListView chosen = group(cart).findViewById(R.id.lv_gifts);
        assertEquals("土鸡蛋 30枚", ((Gifts) chosen.getAdapter().getItem(0)).name);
        // the gift's row opens its goods
        chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.rl_content).performClick();
        assertEquals(102, shadowOf(cart).getNextStartedActivity().getIntExtra("shopid", 0));
        assertEquals("¥59.90", amount.getText().toString());
    }

    @Test
    public void addOnOfferShortOfItsAmountListsItsGoods() {
        ShopCartActivity cart = cartOf(104, "¥45.00");
        assertTrue(visibleText(group(cart)).contains("[加价购] [去换购] [再买¥35.00，满80元可加价换购]"));
        // short of its amount, the offer's header opens the goods that make it up (凑单)
        group(cart).findViewById(R.id.rl_middle).performClick();
        GridView goods = Robolectric.buildActivity(OfferGoodsActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get().findViewById(R.id.gv_shop);
        assertTrue(idleUntil(() -> goods.getAdapter().getCount() == 1));
        assertEquals("花生油 5L", ((CateGoryGoodBean) goods.getAdapter().getItem(0)).name);
    }

    /** The cart's first group, as the list draws it. */
    static View group(ShopCartActivity cart) {
        ListView groups = cart.findViewById(R.id.list_shopcart);
        return groups.getAdapter().getView(0, null, groups);
    }

    /** The first goods line of the cart's first group, as the list draws it. */
    static View line(ShopCartActivity cart) {
        ListView goods = group(cart).findViewById(R.id.lv_cartgood);
        return goods.getAdapter().getView(0, null, goods);
    }

    /** The seed user's cart holding one of goodsId, once it shows amount to pay. */
    private static ShopCartActivity cartOf(int goodsId, String amount) {
        signIn("13800000001", "123456");
        cartOf(goodsId, 1);
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        TextView pay = cart.findViewById(R.id.tv_amount);
        assertTrue(idleUntil(() -> pay.getText().toString().equals(amount)));
        return cart;
    }
}
