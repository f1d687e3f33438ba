/*
 * Opens four goods lists, each with the extras its screen needs, and checks that their sort
 * controls reorder the rows. reorders waits for enough goods, then for each tap takes a text
 * snapshot with rows and waits until a new snapshot differs. Three taps thus prove that sales
 * sorting and both price directions each change the order.
 */
package com.frame.project.modules.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.frame.project.AppTestBase;
import com.frame.project.R;
import com.frame.project.modules.home.v.RecommendActivity;
import com.frame.project.modules.home.v.SeckilActivity;
import com.frame.project.modules.shopcart.view.FetureBuyActivity;
import com.frame.project.modules.shopcart.view.OfferGoodsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The promoted, flash-sale, pre-sale and add-on goods lists follow their sort tabs. */
public class GoodsSortTest extends AppTestBase {

    @Test
    public void eachListReordersOnSalesAndOnEachPriceTap() {
        // The second argument is the first goods row: the promoted list starts at 2, after a
        // header spanning two columns, the pre-sale list at 1 and the others at 0.
        reorders(Robolectric.buildActivity(RecommendActivity.class, new Intent().putExtra("index_type", 9)).setup().get(), 2);
        Activity sale = Robolectric.buildActivity(SeckilActivity.class).setup().get();
        reorders(sale, 0);
        sale.findViewById(R.id.title_left).performClick();
        assertTrue("返回 closes the flash sale", sale.isFinishing());
        reorders(Robolectric.buildActivity(FetureBuyActivity.class).setup().get(), 1);
        // as the cart's add-ons link opens it
        reorders(Robolectric.buildActivity(OfferGoodsActivity.class, new Intent().putExtra("id", "0").putExtra("title", "凑单")).setup().get(), 0);
    }

    /** Taps 销量, then 价格 twice: after each tap the goods (the rows from first on) stand in another order. */
    static void reorders(Activity screen, int first) {
        AdapterView<?> list = screen.findViewById(R.id.gv_shop);
        // Needs at least two goods past first, since a single good cannot change order and the
        // wait would never end.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() > first + 1));
        for (int tab : new int[]{R.id.tv_sale, R.id.ll_price, R.id.ll_price}) {
            String before = rows(list, first);
            screen.findViewById(tab).performClick();
            // The failure message carries the screen name and the rows before the tap.
            assertTrue(screen.getClass().getSimpleName() + " " + before, idleUntil(() -> !rows(list, first).equals(before)));
        }
    }

    static String rows(AdapterView<?> list, int first) {
        StringBuilder rows = new StringBuilder();
        for (int i = first; i < list.getAdapter().getCount(); i++) {
            // Each row view is built anew with a null convertView, so the text follows the
            // adapter's current data rather than a recycled view.
            rows.append(visibleText(list.getAdapter().getView(i, null, list))).append(" | ");
        }
        return rows.toString();
    }
}
