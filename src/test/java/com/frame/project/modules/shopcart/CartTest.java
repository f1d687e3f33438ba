package com.frame.project.modules.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.shopcart.view.CommitOrderActivity;
import com.frame.project.modules.shopcart.view.OfferGoodsActivity;
import com.frame.project.modules.shopcart.view.ShopCartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J40: the cart's lines, quantity up to free shipping, add-ons, checkout, delete after confirm. */
public class CartTest extends ShopSteps {

    @Test
    public void cartQuantityFreeShippingCheckoutDelete() {
        signIn("13800000001", "123456");
        cartOf(102, 1);
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        TextView amount = cart.findViewById(R.id.tv_amount);
        assertTrue(idleUntil(() -> amount.getText().toString().equals("¥35.00")));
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

    /** The first goods line of the cart's first group, as the list draws it. */
    static View line(ShopCartActivity cart) {
        ListView groups = cart.findViewById(R.id.list_shopcart);
        View group = groups.getAdapter().getView(0, null, groups);
        ListView goods = group.findViewById(R.id.lv_cartgood);
        return goods.getAdapter().getView(0, null, goods);
    }
}
