/*
 * Covers the property tab's life-payment and housekeeping pages by driving real activities under
 * Robolectric. propertyTile opens the main screen, switches to the property tab, taps one tile of
 * the ManagerFragment grid and waits for the launch it causes. Each test then builds the launched
 * activity from that captured intent. grid finds a fragment's grid once it has a view, and tap
 * clicks a tile. Toasts, started intents and adapter contents are the only outputs checked, and
 * waits go through idleUntil because answers arrive after queued work runs.
 */
package com.frame.project.modules.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.manage.view.EduFragment;
import com.frame.project.modules.manage.view.LifeFragment;
import com.frame.project.modules.manage.view.LifePaymentActivity;
import com.frame.project.modules.manage.view.ManagerFragment;
import com.frame.project.modules.manage.view.NewCategoryActivity;
import com.frame.project.modules.manage.view.ServiceFragment;
import com.frame.project.modules.shopcart.model.CateGoryGoodBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Life payment (utility links, service and education tiles), the housekeeping / education shop page. */
public class LifeServiceTest extends PropertyTestBase {

    /** The grid of the first fragment of type shown in a. */
    private static GridView grid(FragmentActivity a, Class<? extends Fragment> type) {
        // A one-element array lets the lambda below fill in the match, since a local captured by a
        // lambda must stay effectively final.
        Fragment[] found = new Fragment[1];
        idleUntil(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // A non-matching fragment, or one not yet inflated, keeps the earlier value, so
                // the last matching fragment that has a view wins.
                found[0] = type.isInstance(f) && f.getView() != null ? f : found[0];
            }
            return found[0] != null;
        });
        // idleUntil's result is ignored above, so this is where a fragment that never appeared
        // fails, with the type's name in the message.
        assertNotNull(type.getSimpleName() + " shown", found[0]);
        // Every fragment this helper is used with holds its grid under the same id, gv_manager.
        return found[0].getView().findViewById(R.id.gv_manager);
    }

    private static void tap(GridView grid, int i) {
        // performItemClick needs a child view, so the adapter builds a fresh one with no
        // convertView; the position is passed as the id as well.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    /** The property tab of the main screen, tile tapped; returns the main screen. */
    private static MainActivity propertyTile(int tile) {
        // setup() drives the activity to resumed and visible, so the tab host and its first
        // fragment exist before any click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabs = main.findViewById(R.id.main_tabhost);
        // Tab indices count from 0, so this is the second tab, the one that holds ManagerFragment.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        tap(grid(main, ManagerFragment.class), tile);
        // peekNextStartedActivity leaves the intent queued, so the caller can still take it with
        // getNextStartedActivity.
        assertTrue(idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        return main;
    }

    @Test
    public void utilityTilesOpenAlipayAndTheOtherTabsSayComingSoon() {
        MainActivity main = propertyTile(1);
        // Building from the captured intent gives the activity the extras the tile put on its
        // launch.
        LifePaymentActivity life = Robolectric.buildActivity(LifePaymentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView bills = grid(life, LifeFragment.class);
        // The life-payment fragment lists six bill tiles.
        assertEquals(6, bills.getAdapter().getCount());
        tap(bills, 0);
        // No app is registered for the Alipay scheme yet, so the first tile can only show the
        // install prompt instead of starting anything.
        assertEquals("请先安装支付宝客户端", ShadowToast.getTextOfLatestToast());

        // with Alipay installed the electricity tile opens its bill page there
        Intent electric = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                "alipays://platformapi/startapp?appId=20000193&url=/www/setNewAccount.htm?subBizType=ELECTRIC"));
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "Alipay";
        // The resolve info is registered for exactly this intent, so only the electricity link
        // resolves, and the next tap starts it instead of toasting.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(electric, alipay);
        tap(bills, 1);
        Intent opened = shadowOf(life).getNextStartedActivity();
        // Only the tail of the link is checked, which is enough to tell the electricity tile from
        // the others.
        assertTrue(opened.getDataString().endsWith("subBizType=ELECTRIC"));

        life.findViewById(R.id.tab2).performClick();
        // The toast count is taken as a baseline because earlier steps already showed toasts; each
        // later tile must add exactly one.
        int toasts = ShadowToast.shownToastCount();
        tap(grid(life, ServiceFragment.class), 0);
        // The toast may be posted after the click returns, so the count is awaited rather than
        // read at once.
        assertTrue(idleUntil(() -> ShadowToast.shownToastCount() == toasts + 1));
        life.findViewById(R.id.tab3).performClick();
        GridView edu = grid(life, EduFragment.class);
        // The education fragment lists five tiles, and its first one also answers with a single
        // toast.
        assertEquals(5, edu.getAdapter().getCount());
        tap(edu, 0);
        assertTrue(idleUntil(() -> ShadowToast.shownToastCount() == toasts + 2));
    }

    @Test
    public void housekeepingPageFiltersBySubCategoryAndAddsToTheCart() {
        // A fresh user starts with an empty cart, so the badge count checked at the end comes only
        // from this test.
        newUser();
        MainActivity main = propertyTile(4);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Tile 4 of the property grid opens the category page; the component name shows which
        // screen the intent targets.
        assertEquals(NewCategoryActivity.class.getName(), next.getComponent().getClassName());
        NewCategoryActivity page = Robolectric.buildActivity(NewCategoryActivity.class, next).setup().get();
        GridView goods = page.findViewById(R.id.gv_shop);
        // the header row spans two columns: goods start at position 2
        assertTrue(idleUntil(() -> goods.getAdapter().getCount() == 2 + 2));
        assertEquals("家政服务", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
        assertEquals("专业保洁 上门服务", ((TextView) page.findViewById(R.id.categorydes)).getText().toString());
        GridView subs = page.findViewById(R.id.gv_category);
        assertEquals(2, subs.getAdapter().getCount());

        // a sub-category narrows the goods, a second tap on it clears the filter
        View cleaning = subs.getAdapter().getView(1, null, subs).findViewById(R.id.item_tv);
        cleaning.performClick();
        assertTrue(idleUntil(() -> goods.getAdapter().getCount() == 2 + 1));
        ListAdapter items = goods.getAdapter();
        // Position 2 is the first good after the two header cells.
        assertEquals("空调清洗", ((CateGoryGoodBean) items.getItem(2)).name);
        // it is sold out
        items.getView(2, null, goods).findViewById(R.id.img_favoir1).performClick();
        assertEquals("该商品已售罄", ShadowToast.getTextOfLatestToast());
        // Clicking the same label again toggles the filter off, so the count returns to both
        // goods.
        cleaning.performClick();
        assertTrue(idleUntil(() -> goods.getAdapter().getCount() == 2 + 2));

        // the price sort: dearest first, then on a second tap cheapest first
        page.findViewById(R.id.ll_price).performClick();
        // A condition that never holds just lets the first sort's answer land before the second
        // tap, so the two loads cannot interleave.
        idleUntil(() -> false, 10);
        page.findViewById(R.id.ll_price).performClick();
        // After the second tap the cheapest good comes first, so it sits at position 2, just after
        // the header.
        assertTrue(idleUntil(() -> "空调清洗".equals(((CateGoryGoodBean) goods.getAdapter().getItem(2)).name)));

        TextView badge = page.findViewById(R.id.title_shop_tv);
        // The loop starts at 2 to skip the header cells and taps only goods with stock, since a
        // sold-out one only toasts.
        for (int i = 2; i < goods.getAdapter().getCount(); i++) {
            if (((CateGoryGoodBean) goods.getAdapter().getItem(i)).stock > 0) {
                goods.getAdapter().getView(i, null, goods).findViewById(R.id.img_favoir1).performClick();
            }
        }
        // getText returns a CharSequence, so contentEquals compares it with the expected badge
        // text without relying on its concrete type.
        assertTrue(idleUntil(() -> "1".contentEquals(badge.getText())));
    }
}
