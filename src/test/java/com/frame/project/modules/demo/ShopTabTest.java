/*
 * Opens the shop tab of MainActivity without signing in and checks what it shows after loading:
 * the category grid, the group-buy name and the curated grid. The tab's ShopEasyFragment is found
 * through the fragment manager because it exists only after the tab is tapped. The last cell of
 * the grid starts ShopCategoryTwoActivity, whose grid has two entries; the second opens a
 * NewCategoryActivity titled 家电.
 */
package com.frame.project.modules.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.frame.project.AppTestBase;
import com.frame.project.R;
import com.frame.project.modules.demo.v.ShopEasyFragment;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.manage.view.NewCategoryActivity;
import com.frame.project.modules.shopcart.view.ShopCategoryTwoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The shop tab shows the stand-in's categories and group buys; the "more" cell opens all categories. */
public class ShopTabTest extends AppTestBase {

    @Test
    public void shopTabCategoriesThenAllCategories() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabs = main.findViewById(R.id.main_tabhost);
        // Tab index 3 is the shop tab; its fragment is attached only after this click.
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        // The result is ignored; the next line fails if the fragment or its view never appeared.
        idleUntil(() -> shopFragment(main) != null && shopFragment(main).getView() != null, 20);
        GridView grid = shopFragment(main).getView().findViewById(R.id.gv_manager);
        // eleven categories: nine, then the "more" cell; the page of all shows the rest
        assertTrue(idleUntil(() -> grid.getAdapter().getCount() == 10));
        // the group-buy section shows the stand-in's group buys
        TextView group = shopFragment(main).getView().findViewById(R.id.tv_pingtuan_good1_name);
        // The first group-buy slot must show 有机大米 5kg.
        assertTrue(idleUntil(() -> group.getText().toString().equals("有机大米 5kg")));
        // the curated (真选) section shows the stand-in's three goods
        View curated = shopFragment(main).getView().findViewById(R.id.rl_shop_zhenxuan);
        GridView curatedGoods = shopFragment(main).getView().findViewById(R.id.gv_zhenxuan);
        // The curated grid has no adapter until its data arrives, so the null check has to come
        // before the count.
        assertTrue(idleUntil(() -> curated.isShown() && curatedGoods.getAdapter() != null && curatedGoods.getAdapter().getCount() == 3));
        // Position 9 is the tenth cell, the "more" cell that follows the nine categories.
        grid.performItemClick(null, 9, 9);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopCategoryTwoActivity.class.getName(), next.getComponent().getClassName());

        ShopCategoryTwoActivity all = Robolectric.buildActivity(ShopCategoryTwoActivity.class, next).setup().get();
        GridView allGrid = all.findViewById(R.id.gv_manager);
        // The adapter is null until the categories load, so it is checked first.
        assertTrue(idleUntil(() -> allGrid.getAdapter() != null && allGrid.getAdapter().getCount() == 2));
        // 家电 opens its own page
        allGrid.performItemClick(null, 1, 1);
        // The page is built from the Intent that the 家电 tap started, so its title comes from that
        // Intent's extras.
        NewCategoryActivity appliances = Robolectric.buildActivity(NewCategoryActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        TextView title = appliances.findViewById(R.id.title_name);
        assertTrue(idleUntil(() -> title.getText().toString().equals("家电")));
    }

    private static ShopEasyFragment shopFragment(MainActivity main) {
        // Only the activity's own fragment manager is searched, and null is returned until the tab
        // has attached the fragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopEasyFragment) {
                return (ShopEasyFragment) f;
            }
        }
        return null;
    }
}
