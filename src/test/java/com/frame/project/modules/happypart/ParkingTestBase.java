/*
 * Supplies the screen steps that the parking tests share: typing a plate on AddCarActivity's
 * keyboard, pressing a confirm dialog, opening the car list from a PartMainActivity tile, tapping
 * a view inside a car row, and reaching pager pages. Each step that opens a screen builds it from
 * the Intent the caller's last click started, so that click must come right before the call. Waits
 * go through idleUntil because loads and saves answer asynchronously.
 */
package com.frame.project.modules.happypart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.frame.project.R;
import com.frame.project.modules.happypart.view.AddCarActivity;
import com.frame.project.modules.happypart.view.PartMainActivity;
import com.frame.project.modules.happypart.view.PartManageActivity;
import com.frame.project.modules.manage.PropertyTestBase;

import org.robolectric.Robolectric;

/** Parking tests: adding a car, confirming dialogs, the car list of a PartMainActivity tile. */
public abstract class ParkingTestBase extends PropertyTestBase {

    /** Types plate on AddCarActivity's own keyboard and saves it. */
    protected static void addCar(Activity from, String plate) {
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        GridView keys = add.findViewById(R.id.gv_input);
        for (char ch : plate.toCharArray()) {
            int i = 0;
            // Finds the key whose adapter item equals the character; a character the keyboard
            // lacks never matches, so the loop keeps going past the adapter's end.
            while (!String.valueOf(ch).equals(keys.getAdapter().getItem(i))) {
                i++;
            }
            // A real key view is built so that performItemClick hands the listener a row, with the
            // position also used as the id.
            keys.performItemClick(keys.getAdapter().getView(i, null, keys), i, i);
        }
        add.findViewById(R.id.btn_commit).performClick();
        // The save answers asynchronously, and the screen finishing is the sign that it is done.
        assertTrue(idleUntil(add::isFinishing));
    }

    /** Confirms the screen's MyDialogFragment. */
    protected static void confirm(FragmentActivity a) {
        // Waits first for a fragment with the dialog tag and then for its view, because btn_submit
        // only exists once the view has been created.
        assertTrue(idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("fragment_version_upgrade_dialog") != null));
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("fragment_version_upgrade_dialog");
        idleUntil(() -> d.getView() != null);
        d.getView().findViewById(R.id.btn_submit).performClick();
    }

    /**
     * Taps the tile, builds PartManageActivity from the Intent it started and returns only when
     * car_list holds exactly count rows; any other count fails the assert.
     */
    protected static PartManageActivity cars(PartMainActivity main, int tile, int count) {
        main.findViewById(tile).performClick();
        PartManageActivity manage = Robolectric.buildActivity(PartManageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = manage.findViewById(R.id.car_list);
        assertTrue(idleUntil(() -> list.getCount() == count));
        return manage;
    }

    protected static void tapCar(PartManageActivity manage, int row, int view) {
        ListView list = manage.findViewById(R.id.car_list);
        // getView builds a fresh row for that position; the click reaches whatever listener the
        // adapter set on the view while building it, even though the row is not on screen.
        list.getAdapter().getView(row, null, list).findViewById(view).performClick();
    }

    /** The view of the pager page at position in a. */
    protected static View page(FragmentActivity a, int position) {
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>. The wait
        // covers both the fragment and its view, because the view is created after the fragment is
        // added.
        String tag = "android:switcher:" + R.id.auctionPager + ":" + position;
        assertTrue(idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null));
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The list of the pager page at position in a. */
    protected static ListView tabList(FragmentActivity a, int position) {
        ListView list = page(a, position).findViewById(R.id.list_notice);
        // Only the adapter's presence is awaited, not its rows, so callers wait for the count they
        // expect themselves.
        assertTrue(idleUntil(() -> list.getAdapter() != null));
        return list;
    }
}
