/*
 * Drives the repair screens: filing a repair with an address, a type and two photos, the three
 * status tabs of RepairListActivity, cancelling from the pending tab, the detail screen and its
 * image viewer, which room the finished tab follows, and rating a finished repair once. tab() is
 * the shared way to reach a tab: it taps the tab buttons in order so the pager moves one page at a
 * time, finds the page fragment by its pager tag and waits for the expected row count. Photos are
 * small PNG files written to the cache dir and handed back as the image picker's result. Confirm
 * dialogs are found by their fragment tag and pressed through btn_submit.
 */
package com.frame.project.modules.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.common.PicViewerActivity;
import com.frame.project.modules.manage.view.AddRepairActivity;
import com.frame.project.modules.manage.view.AuthenticationActivity;
import com.frame.project.modules.manage.view.ChooseProteryHomeActivity;
import com.frame.project.modules.manage.view.ChooseRepairTypeActivity;
import com.frame.project.modules.manage.view.RepairDetailActivity;
import com.frame.project.modules.manage.view.RepairListActivity;
import com.frame.project.modules.order.view.RepairCommentActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Repairs: filing with a type and photos, the status tabs, cancelling, the detail and rating. */
public class RepairTest extends PropertyTestBase {

    /** The list of tab (0 未处理, 1 处理中, 2 已完成) once it holds count rows. */
    private static ListView tab(RepairListActivity screen, int tab, int count) {
        ViewPager pager = screen.findViewById(R.id.auctionPager);
        // The pager only gets its adapter after the room loads, so that is awaited before any tab
        // is tapped.
        assertTrue("the room's tabs are shown", idleUntil(() -> pager.getAdapter() != null));
        // the pager moves one page a tap, as a swipe does
        for (int i = 0; i <= tab; i++) {
            // For tab 2 this clicks tab1, tab2 and tab3 in turn; for tab 0 it clicks tab1 only.
            screen.findViewById(new int[]{R.id.tab1, R.id.tab2, R.id.tab3}[i]).performClick();
        }
        // The page fragment is created when the pager reaches it, so it is awaited by its
        // FragmentPagerAdapter tag before its list is read.
        idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.auctionPager + ":" + tab) != null);
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.auctionPager + ":" + tab);
        ListView list = f.getView().findViewById(R.id.list_wallet);
        // The count must match exactly; the assert fails if the list never reaches it.
        assertTrue("tab " + tab + " lists " + count, idleUntil(() -> list.getAdapter().getCount() == count));
        return list;
    }

    private static View row(ListView list, int row) {
        // A fresh row view is built, so clicks on it reach the listeners the adapter set while
        // building it.
        return list.getAdapter().getView(row, null, list);
    }

    private static String photo() throws IOException {
        // Writes a real 8x8 PNG into the app's cache dir and returns its path, so the upload is
        // given a file that decodes.
        File f = File.createTempFile("repair", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Test
    public void aRepairIsFiledWithPhotosCancelledAndShown() throws IOException {
        newUser();
        ActivityController<RepairListActivity> controller = Robolectric.buildActivity(RepairListActivity.class).setup();
        RepairListActivity screen = controller.get();
        // A new user has no room, so the list first shows the authentication dialog.
        assertTrue(idleUntil(() -> screen.diolag != null && screen.diolag.getView() != null));
        screen.diolag.getView().findViewById(R.id.btn_submit).performClick();
        // authenticate fills the authentication screen that the submit started, using room row 1.
        authenticate(screen, 1);
        tab(screen, 0, 0);

        screen.findViewById(R.id.tv_commit).performClick();
        AddRepairActivity add = Robolectric.buildActivity(AddRepairActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // Choosing a type before an address is refused with a toast.
        add.findViewById(R.id.ll_repairtype).performClick();
        assertEquals("请先选择地址", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.ll_community).performClick();
        pick(add, ChooseProteryHomeActivity.class, R.id.list_house, 0);
        add.findViewById(R.id.ll_repairtype).performClick();
        // pick taps row 0 and returns the type screen; the row 1 tap below is what finishes it and
        // puts the type text on add.
        ChooseRepairTypeActivity types = pick(add, ChooseRepairTypeActivity.class, R.id.list_type, 0);
        ListView typeList = types.findViewById(R.id.list_type);
        // A null view is passed, and the click reaches the list's item listener with position 1.
        typeList.performItemClick(null, 1, 1);
        assertTrue(types.isFinishing());
        assertEquals("电梯故障", ((TextView) add.findViewById(R.id.tv_repairtype)).getText().toString());

        add.findViewById(R.id.tv_select_file).performClick();
        ArrayList<ImageItem> images = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ImageItem item = new ImageItem();
            item.path = photo();
            images.add(item);
        }
        // The image picker's answer is given with ImagePicker's own result code and two ImageItems
        // pointing at the temporary PNGs.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, images));
        ((EditText) add.findViewById(R.id.et_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13700000000");
        add.findViewById(R.id.btn_commit).performClick();
        // Name, phone and photos alone are refused until a reason is entered.
        assertEquals("请输入报事原因", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_reason)).setText("电梯门关不上");
        add.findViewById(R.id.btn_commit).performClick();
        assertTrue(idleUntil(add::isFinishing));

        // The first list screen's pending tab now holds the filed repair.
        ListView filed = tab(screen, 0, 1);
        assertEquals("未处理", ((TextView) row(filed, 0).findViewById(R.id.tv_statue)).getText().toString());
        row(filed, 0).findViewById(R.id.rl_item).performClick();
        RepairDetailActivity detail = Robolectric.buildActivity(RepairDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("电梯门关不上", ((TextView) detail.findViewById(R.id.et_reason)).getText().toString());
        // Only two photos were added, so the third image slot has no click listener.
        assertEquals(View.GONE, detail.findViewById(R.id.img3).hasOnClickListeners() ? View.VISIBLE : View.GONE);
        detail.findViewById(R.id.img2).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        // Tapping the second image starts the viewer with the URLs of both photos.
        assertEquals(2, viewer.getStringArrayListExtra("img_url_list_key").size());
        Robolectric.buildActivity(PicViewerActivity.class, viewer).setup();

        // the list opened again cancels it
        controller = Robolectric.buildActivity(RepairListActivity.class).setup();
        RepairListActivity reopened = controller.get();
        ListView pending = tab(reopened, 0, 1);
        // On a pending row, btn_changestatue cancels the repair once the dialog is confirmed.
        row(pending, 0).findViewById(R.id.btn_changestatue).performClick();
        idleUntil(() -> reopened.getSupportFragmentManager().findFragmentByTag("fragment_version_upgrade_dialog") != null);
        DialogFragment confirm = (DialogFragment) reopened.getSupportFragmentManager().findFragmentByTag("fragment_version_upgrade_dialog");
        idleUntil(() -> confirm.getView() != null);
        confirm.getView().findViewById(R.id.btn_submit).performClick();
        tab(reopened, 0, 0);
        // The cancelled repair leaves the pending tab and appears under the finished tab with the
        // 已取消 status.
        ListView done = tab(reopened, 2, 1);
        assertEquals("已取消", ((TextView) row(done, 0).findViewById(R.id.tv_statue)).getText().toString());

        // rebuilt by the system (turned, say), each tab keeps its status
        RepairListActivity turned = controller.recreate().get();
        tab(turned, 2, 1);
        ListView pendingAgain = tab(turned, 0, 0);
        // The condition never holds, so this waits out the bound of 10 and lets late loads land
        // before pending is checked to still be empty.
        idleUntil(() -> false, 10);
        assertEquals(0, pendingAgain.getAdapter().getCount());
    }

    /** A second room picked on the first tab is the one whose repairs the 已完成 tab lists. */
    @Test
    public void theFinishedTabListsTheRoomPickedOnTheFirstTab() {
        newUser();
        AuthenticationActivity rooms = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // Each title click starts a new authentication screen, and authenticate adds room rows 0
        // and 1 in turn.
        for (int room = 0; room < 2; room++) {
            rooms.findViewById(R.id.title_right_tv).performClick();
            authenticate(rooms, room);
        }
        RepairListActivity screen = Robolectric.buildActivity(RepairListActivity.class).setup().get();
        tab(screen, 0, 0);
        screen.findViewById(R.id.ll_community).performClick();
        // The list screen switches to the second room.
        pick(screen, ChooseProteryHomeActivity.class, R.id.list_house, 1);

        // a repair filed on the second room and cancelled there goes to 已完成
        screen.findViewById(R.id.tv_commit).performClick();
        AddRepairActivity add = Robolectric.buildActivity(AddRepairActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.ll_community).performClick();
        // The repair is filed on that same second room.
        pick(add, ChooseProteryHomeActivity.class, R.id.list_house, 1);
        add.findViewById(R.id.ll_repairtype).performClick();
        ((ListView) pick(add, ChooseRepairTypeActivity.class, R.id.list_type, 0).findViewById(R.id.list_type)).performItemClick(null, 1, 1);
        ((EditText) add.findViewById(R.id.et_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13700000000");
        ((EditText) add.findViewById(R.id.et_reason)).setText("水管漏水");
        add.findViewById(R.id.btn_commit).performClick();
        assertTrue(idleUntil(add::isFinishing));
        // Cancelling on the pending tab moves the repair to the finished tab, which must follow
        // the room picked on the first tab and so list this repair.
        row(tab(screen, 0, 1), 0).findViewById(R.id.btn_changestatue).performClick();
        idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("fragment_version_upgrade_dialog") != null);
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_version_upgrade_dialog");
        idleUntil(() -> confirm.getView() != null);
        confirm.getView().findViewById(R.id.btn_submit).performClick();
        tab(screen, 0, 0);
        assertEquals("水管漏水", ((TextView) row(tab(screen, 2, 1), 0).findViewById(R.id.tv_reason)).getText().toString());
    }

    @Test
    public void onlyAFinishedRepairIsRatedAndOnlyOnce() {
        // An existing account that already has one finished repair.
        signIn("13800000001", "123456");
        RepairListActivity screen = Robolectric.buildActivity(RepairListActivity.class).setup().get();
        ListView done = tab(screen, 2, 1);
        // the year picker: filed in 2026, so 2025 lists none of it
        screen.findViewById(R.id.title_right_tv).performClick();
        ListView years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // The adapter item is compared as a boxed Integer, so row 1 must hold the year 2025
        // itself.
        assertEquals(2025, years.getAdapter().getItem(1));
        years.performItemClick(null, 1, 1);
        assertTrue(idleUntil(() -> done.getAdapter().getCount() == 0));
        // a pick loads the list twice (the picker's event and its repost): the second answer lands too
        idleUntil(() -> false, 5);
        screen.findViewById(R.id.title_right_tv).performClick();
        // Row 0 is picked to bring the finished repair back.
        years.performItemClick(null, 0, 0);
        assertTrue(idleUntil(() -> done.getAdapter().getCount() == 1));
        assertEquals("已完成", ((TextView) row(done, 0).findViewById(R.id.tv_statue)).getText().toString());
        // On a finished row the same button opens the rating screen instead of cancelling.
        row(done, 0).findViewById(R.id.btn_changestatue).performClick();
        // The Intent is kept so the same rating can be tried again below.
        Intent rate = shadowOf(screen).getNextStartedActivity();
        RepairCommentActivity comment = Robolectric.buildActivity(RepairCommentActivity.class, rate).setup().get();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("修得很快");
        comment.findViewById(R.id.title_right_tv).performClick();
        assertTrue(idleUntil(comment::isFinishing));
        // Sending the rating finishes the comment screen, and the row's status then changes to
        // 已评价.
        assertTrue(idleUntil(() -> "已评价".contentEquals(((TextView) row(done, 0).findViewById(R.id.tv_statue)).getText())));

        // a second rating of it, and one of a repair that does not exist, are refused
        for (Intent again : new Intent[]{rate, new Intent(rate).putExtra("id", "0")}) {
            // The copy with id 0 names no repair; for both Intents the send must leave the screen
            // open after the bound of 10 has passed.
            RepairCommentActivity refused = Robolectric.buildActivity(RepairCommentActivity.class, again).setup().get();
            refused.findViewById(R.id.title_right_tv).performClick();
            idleUntil(() -> false, 10);
            assertFalse(refused.isFinishing());
        }
    }
}
