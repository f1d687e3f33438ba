/*
 * Exercises the home screen and the screens it links to against the test server. startMain runs
 * the splash and builds main from the intent it starts, keeping the controller in a field so
 * closeScreens can destroy it after the test; the flash-sale test keeps its controller in sale for
 * the same reason. Each test taps views, reads the started intent with started or shadowOf, builds
 * the next screen when its content matters, and waits with idleUntil for server answers. Cart and
 * points are read back from server state and compared with a count taken before the tap, so
 * earlier data on the server does not matter.
 */
package com.frame.project.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.AppTestBase;
import com.frame.project.R;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.demo.v.iview.NewSeckillActivity;
import com.frame.project.modules.home.m.SeckillList;
import com.frame.project.modules.home.util.SeckillCountDownUtil1;
import com.frame.project.modules.home.v.IndexLifeActivity;
import com.frame.project.modules.home.v.NoteListActivity;
import com.frame.project.modules.home.v.RecommendActivity;
import com.frame.project.modules.manage.view.NewCategoryActivity;
import com.frame.project.modules.home.v.SeckilActivity;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.main.v.SplashActivity;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.ServerState;

/** Home page, notices and news, promoted goods, flash sales (both screens). */
public class HomeJobsTest extends AppTestBase {

    private ActivityController<MainActivity> main;
    private ActivityController<NewSeckillActivity> sale;

    /**
     * The home fragment stays on the event bus, and the flash sale's countdown goes on ticking,
     * until their screens are destroyed.
     */
    @After
    public void closeScreens() {
        // Null when the test never started that screen.
        if (main != null) {
            main.pause().stop().destroy();
        }
        if (sale != null) {
            sale.pause().stop().destroy();
        }
    }

    MainActivity startMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Main is the screen the splash starts, so its intent is the next one queued.
        assertTrue(idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        forgetStartedScreens(splash);
        return main.get();
    }

    /**
     * Consumes the next started intent and returns its class name, or null when nothing has been
     * started since the last read.
     */
    static String started(android.app.Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsTheStandInsContentAndAddsAGoodToTheCart() {
        UserInfoManager.getInstance().setLayout();
        // as in a new process, no flash-sale countdown runs yet (main screens of other tests keep theirs)
        SeckillCountDownUtil1.getInstance().removeCallBack();
        MainActivity main = startMain();
        GridView goods = main.findViewById(R.id.gv_recommend);
        assertTrue("recommended goods", idleUntil(() -> goods.getAdapter().getCount() > 0));
        assertTrue("notice", idleUntil(() -> main.findViewById(R.id.tv_notice).getVisibility() == View.VISIBLE));
        // The banner widget wraps a frame whose first child is the pager; the test expects exactly
        // two pages once the answer arrives.
        ViewGroup frame = (ViewGroup) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        ViewPager banner = (ViewPager) frame.getChildAt(0);
        assertTrue("banners", idleUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2));
        // the flash sale counts down, the education and service strips list their goods
        TextView sale = main.findViewById(R.id.tv_timetype);
        // This label means the current session is selling, so the countdown runs toward its end.
        assertTrue("countdown", idleUntil(() -> sale.getText().toString().equals("距本场秒杀结束还有:")));
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.hlv_edu)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.hlv_service)).getAdapter().getItemCount());
        // the education strip's title opens its category's page, which lists its goods
        main.findViewById(R.id.tv_index_edu).performClick();
        // Builds the category screen from the intent main just started and reads its goods grid.
        GridView lessons = Robolectric.buildActivity(NewCategoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get().findViewById(R.id.gv_shop);
        assertTrue("education goods", idleUntil(() -> lessons.getAdapter().getCount() > 2));
        // the promotion module opens its promoted goods
        main.findViewById(R.id.img_Modular1).performClick();
        Intent promoted = shadowOf(main).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), promoted.getComponent().getClassName());
        GridView list = Robolectric.buildActivity(RecommendActivity.class, promoted).setup().get().findViewById(R.id.gv_shop);
        assertTrue("promoted goods", idleUntil(() -> list.getAdapter().getCount() > 2));

        // the first banner (index_type 3) opens the community news
        banner.getChildAt(0).performClick();
        assertEquals(IndexLifeActivity.class.getName(), started(main));
        // a tile that needs login asks for it first: property fee
        GridView tiles = main.findViewById(R.id.gv_manager);
        // Clicks position 3 with id 3; the click needs no view, only the tile's position.
        tiles.performItemClick(null, 3, 3);
        assertEquals("com.frame.project.modules.Login.view.LoginActivity", started(main));

        // Signs in only after the login redirect was checked, and with the phone number cartCount
        // reads.
        signIn("13800000001", "123456");
        int before = cartCount();
        // Position 0 because the home grid has no header row, unlike the promoted list.
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.img_favoir1).performClick();
        assertTrue("the good is in the stand-in's cart", idleUntil(() -> cartCount() == before + 1));
    }

    /**
     * Sums each cart line's num, so adding one more of a good already in the cart still raises the
     * total by one; lines of 2 and 1 give 3.
     */
    static int cartCount() {
        int n = 0;
        for (JsonElement line : ServerState.list(server, "13800000001", "cart")) {
            n += line.getAsJsonObject().get("num").getAsInt();
        }
        return n;
    }

    @Test
    public void promotedGoodsAddToCart() {
        signIn("13800000001", "123456");
        RecommendActivity list = Robolectric.buildActivity(RecommendActivity.class, new Intent().putExtra("index_type", 9)).setup().get();
        GridView grid = list.findViewById(R.id.gv_shop);
        // one header row over two columns: the first good is at position 2
        ListAdapter adapter = grid.getAdapter();
        assertTrue(idleUntil(() -> adapter.getCount() > 2));
        int before = cartCount();
        adapter.getView(2, null, grid).findViewById(R.id.img_favoir1).performClick();
        assertTrue("the good is in the stand-in's cart", idleUntil(() -> cartCount() == before + 1));

        // share the list to WeChat: the share stand-in reports success and the user earns share points
        int points = server.userRecord("13800000001", "point") == null ? 0 : Integer.parseInt(server.userRecord("13800000001", "point"));
        list.findViewById(R.id.title_right_iv).performClick();
        // The share sheet is a popup window, read through the application shadow's latest popup.
        assertTrue(idleUntil(() -> popup() != null && popup().isShowing()));
        popup().getContentView().findViewById(R.id.ll_share_wx).performClick();
        // Any increase over the earlier points passes; the exact number awarded is not checked.
        assertTrue("share points", idleUntil(() -> server.userRecord("13800000001", "point") != null
                && Integer.parseInt(server.userRecord("13800000001", "point")) > points));
    }

    @Test
    public void noticesAndNewsListPageAndMarkRead() {
        signIn("13800000001", "123456");
        NoteListActivity notes = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        ListView list = notes.findViewById(R.id.list_notice);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() > 0));
        list.getAdapter().getView(0, null, list).performClick();
        Intent page = shadowOf(notes).getNextStartedActivity();
        // The opened page is a web page whose url holds the post path.
        assertTrue(page.getStringExtra("url").contains("post/"));
        // Marking as read reaches the server asynchronously, so it is awaited rather than checked
        // right after the click.
        assertTrue("marked read", idleUntil(() -> ServerState.list(server, "13800000001", "read_posts").size() > 0));

        IndexLifeActivity life = Robolectric.buildActivity(IndexLifeActivity.class).setup().get();
        ListView news = life.findViewById(R.id.list_notice);
        assertTrue(idleUntil(() -> news.getAdapter() != null && news.getAdapter().getCount() > 0));
    }

    @Test
    public void flashSaleListOpensTheDetail() {
        SeckilActivity sale = Robolectric.buildActivity(SeckilActivity.class).setup().get();
        GridView grid = sale.findViewById(R.id.gv_shop);
        assertTrue(idleUntil(() -> grid.getAdapter().getCount() > 0));
        // The click needs no view; position 0 is the first good of the listed slot.
        grid.performItemClick(null, 0, 0);
        Intent detail = shadowOf(sale).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getStringExtra("url"));
        // the list asks for slot 2 (20:00), whose good is the oil
        assertEquals(104, detail.getIntExtra("shopid", 0));
    }

    @Test
    public void flashSaleTimeSlotsCountDownAndListTheirGoods() {
        signIn("13800000001", "123456");
        // The controller goes into the field so @After destroys the screen and its countdown
        // stops; the extra marks it as opened from the shop home.
        sale = Robolectric.buildActivity(NewSeckillActivity.class, new Intent().putExtra("intenttohome", "shophome")).setup();
        // The local shadows the field, which keeps the controller.
        NewSeckillActivity sale = this.sale.get();
        RecyclerView slots = sale.findViewById(R.id.hlv_seckildata);
        ListView goods = sale.findViewById(R.id.sc_seckill);
        TextView label = sale.findViewById(R.id.tv_time);
        TextView hours = sale.findViewById(R.id.tv_hour);
        TextView seconds = sale.findViewById(R.id.tv_second);
        // Two time slots, and one good in the slot now selling.
        assertTrue(idleUntil(() -> slots.getAdapter().getItemCount() == 2 && goods.getCount() == 1));
        // the selling slot (10:00, ends in two hours) counts down to its end
        assertEquals("距离秒杀结束还有:", label.getText().toString());
        // The slot ends in two hours and the countdown has already begun, so just under two hours
        // remain and the hour field reads 01.
        assertEquals("01", hours.getText().toString());
        assertEquals("有机大米 5kg", ((SeckillList) goods.getAdapter().getItem(0)).title);
        String second = seconds.getText().toString();
        // Captures the seconds field and waits until it changes, which proves the timer ticks
        // rather than showing a fixed value.
        assertTrue("the countdown runs", idleUntil(() -> !seconds.getText().toString().equals(second)));

        // the coming slot (20:00) counts down to its start and lists its own goods
        idleUntil(() -> slots.findViewHolderForAdapterPosition(1) != null);
        slots.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_ischoose).performClick();
        // Checks both the count and the first title, so the wait ends only when the list holds the
        // new slot's goods.
        assertTrue(idleUntil(() -> goods.getCount() == 3 && "花生油 5L".equals(((SeckillList) goods.getAdapter().getItem(0)).title)));
        assertEquals("距离秒杀开始还有:", label.getText().toString());
        // The hour field now counts down to the slot's start.
        assertEquals("02", hours.getText().toString());

        goods.performItemClick(null, 0, 0);
        Intent detail = shadowOf(sale).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is told it comes from a flash sale, and the good's id matches the one
        // the other flash-sale screen passes for the same slot.
        assertEquals("iseckill", detail.getStringExtra("iseckill"));
        assertEquals(104, detail.getIntExtra("shopid", 0));
    }

    private static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
