/*
 * Checks searching for goods from CategorySeacherActivity. Submitting a keyword starts
 * CategoryActivity with "keyword" and appends the keyword to the history that UserInfoManager
 * keeps, while a keyword that names a page starts that page with a cate_id. The history is cleared
 * through the screen's myDialog confirmation. CategoryActivity is then opened directly, by keyword
 * and by category id, to check matching, sorting by sales and by price, and a one-tap add to the
 * cart that updates the title badge.
 */
package com.frame.project.modules.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.frame.project.AppTestBase;
import com.frame.project.R;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.model.ShopBean;
import com.frame.project.modules.classify.view.CategoryActivity;
import com.frame.project.modules.classify.view.CategorySeacherActivity;
import com.frame.project.modules.manage.view.NewCategoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A keyword search keeps its history, lists matching goods, sorts them and adds one to the cart. */
public class SearchTest extends AppTestBase {

    @Test
    public void searchListSortAndAddToCart() {
        signIn("13800000001", "123456");
        CategorySeacherActivity search = Robolectric.buildActivity(CategorySeacherActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("油");
        // tv_cancel is the button that submits the search on this screen.
        search.findViewById(R.id.tv_cancel).performClick();
        assertTrue(idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null));
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("油", next.getStringExtra("keyword"));
        java.util.List<com.frame.project.modules.classify.model.CategorySeacherBean> kept = UserInfoManager.getInstance().gethisShopInfo().item;
        // The newest keyword is stored at the end of the history list.
        assertEquals("油", kept.get(kept.size() - 1).name);
        // a keyword that names a page opens it
        ((EditText) search.findViewById(R.id.etSearch)).setText("家政");
        search.findViewById(R.id.tv_cancel).performClick();
        assertTrue(idleUntil(() -> shadowOf(search).peekNextStartedActivity() != null));
        Intent housekeeping = shadowOf(search).getNextStartedActivity();
        // 家政 does not start a keyword search; it opens its own page with cate_id "41".
        assertEquals("41", housekeeping.getStringExtra("cate_id"));
        GridView services = Robolectric.buildActivity(NewCategoryActivity.class, housekeeping).setup().get().findViewById(R.id.gv_shop);
        assertTrue(idleUntil(() -> services.getAdapter().getCount() > 2));

        // clearing the history asks first
        search.findViewById(R.id.del_his).performClick();
        // The result is ignored; the next line fails if the dialog's view never appeared.
        idleUntil(() -> search.myDialog.getView() != null, 5);
        search.myDialog.getView().findViewById(R.id.btn_submit).performClick();
        // After clearing, the history's item list is null rather than an empty list.
        assertEquals(null, UserInfoManager.getInstance().gethisShopInfo().item);

        CategoryActivity list = Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra("keyword", "米")).setup().get();
        GridView grid = list.findViewById(R.id.gv_shop);
        assertTrue(idleUntil(() -> grid.getAdapter().getCount() == 1));
        // The keyword "米" matches exactly one of the goods.
        assertEquals("有机大米 5kg", ((ShopBean) grid.getAdapter().getItem(0)).name);

        CategoryActivity all = Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra("id", "1")).setup().get();
        GridView allGrid = all.findViewById(R.id.gv_shop);
        // Category "1" holds three goods before any sorting.
        assertTrue(idleUntil(() -> allGrid.getAdapter().getCount() == 3));
        all.findViewById(R.id.tv_sale).performClick();
        // Sorting by sales puts goods 102 first.
        assertTrue(idleUntil(() -> ((ShopBean) allGrid.getAdapter().getItem(0)).id == 102));
        all.findViewById(R.id.ll_price).performClick();
        // Sorting by price then puts goods 101 first.
        assertTrue(idleUntil(() -> ((ShopBean) allGrid.getAdapter().getItem(0)).id == 101));

        // the oil has no variants: its cart button adds it at once and the badge counts it
        int oil = 0;
        for (int i = 0; i < allGrid.getAdapter().getCount(); i++) {
            // Keeps the index of goods 104; if it is missing, oil stays 0 and the first item is
            // used.
            oil = ((ShopBean) allGrid.getAdapter().getItem(i)).id == 104 ? i : oil;
        }
        allGrid.getAdapter().getView(oil, null, allGrid).findViewById(R.id.img_favoir1).performClick();
        TextView badge = all.findViewById(R.id.title_shop_tv);
        // The badge counts as updated only when it is visible and not blank.
        assertTrue(idleUntil(() -> badge.getVisibility() == View.VISIBLE && !badge.getText().toString().trim().isEmpty()));
    }
}
