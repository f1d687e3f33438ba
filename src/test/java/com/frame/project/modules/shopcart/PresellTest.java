/*
 * Opens the pre-sale screen and checks that its list holds a banner row plus three goods. Tapping
 * the first goods must open ShopDetailActivity with the detail url of goods 102.
 */
package com.frame.project.modules.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.frame.project.AppTestBase;
import com.frame.project.R;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.shopcart.view.FetureBuyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The pre-sale list under its banner; a good opens its detail page. */
public class PresellTest extends AppTestBase {

    @Test
    public void presellListOpensDetail() {
        FetureBuyActivity presell = Robolectric.buildActivity(FetureBuyActivity.class).setup().get();
        ListView list = presell.findViewById(R.id.gv_shop);
        // The count is 1 + 3: position 0 is the banner, so position 1 is the first goods.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1 + 3));
        // performItemClick with a null view, position 1 and id 1 fires the list's item listener
        // for that goods.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(presell).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("goods/detail/102", next.getStringExtra("url"));
    }
}
