/*
 * Exercises the address screens under Robolectric. Each started activity is built from the intent
 * the previous one recorded, and picker results are delivered back by hand. The pick helper walks
 * a multi-level picker by tapping the first row until the picker finishes. The row helper finds a
 * list row by a name its drawn text holds in brackets. The main test relies on a pause and resume
 * of the list screen to reload it after each change.
 */
package com.frame.project.modules.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.frame.project.R;
import com.frame.project.modules.Login.view.CommunityAddressActivity;
import com.frame.project.modules.address.model.AddressBean;
import com.frame.project.modules.address.view.AddAddressActivity;
import com.frame.project.modules.address.view.AddressListActivity;
import com.frame.project.modules.address.view.EditAddressActivity;
import com.frame.project.modules.address.view.GeneraListActivity;
import com.frame.project.modules.shopcart.ShopSteps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Add an address through the community and region pickers, make it the default, edit it, choose it, delete it. */
public class AddressTest extends ShopSteps {

    @Test
    public void addDefaultEditChooseDelete() {
        signIn("13800000001", "123456");
        // The controller is kept so the list can be paused and resumed later, which reloads it
        // after the add and edit screens finish.
        ActivityController<AddressListActivity> controller = Robolectric.buildActivity(AddressListActivity.class).setup();
        AddressListActivity list = controller.get();
        list.findViewById(R.id.btn_add).performClick();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Saving with every field blank is refused, and the name prompt comes first.
        add.findViewById(R.id.title_right_tv).performClick();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.ll_community).performClick();
        // Up to three first-row taps through the community picker. The loop in pick stops early if
        // the picker finishes sooner.
        pick(add, CommunityAddressActivity.class, R.id.lv_list, 3);
        add.findViewById(R.id.ll_area).performClick();
        // Three first-row taps choose the province, city and district, whose joined names the row
        // text is checked for later.
        pick(add, GeneraListActivity.class, R.id.plv, 3);
        ((EditText) add.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) add.findViewById(R.id.et_mobile)).setText("13900000002");
        ((EditText) add.findViewById(R.id.et_address)).setText("2号");
        add.findViewById(R.id.title_right_tv).performClick();
        assertTrue(idleUntil(add::isFinishing));

        // A pause and resume makes the list fetch its addresses again, so the new one can appear.
        controller.pause().resume();
        ListView rows = list.findViewById(R.id.list_address);
        assertTrue(idleUntil(() -> row(rows, "赵六") != null));
        assertTrue(visibleText(row(rows, "赵六")).contains("福建省厦门市思明区"));
        // Tapping the checkbox asks to make this address the default. clickConfirm answers the
        // dialog after a short idle.
        row(rows, "赵六").findViewById(R.id.checkbox_address_item).performClick();
        idleUntil(() -> false, 2);
        clickConfirm(list);
        // Default status is read from a freshly drawn row, because row builds new views each time
        // it is called.
        assertTrue(idleUntil(() -> ((CheckBox) row(rows, "赵六").findViewById(R.id.checkbox_address_item)).isChecked()));

        row(rows, "赵六").findViewById(R.id.tv_address_item_edit).performClick();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("赵七");
        edit.findViewById(R.id.title_right_tv).performClick();
        assertTrue(idleUntil(edit::isFinishing));
        controller.pause().resume();
        // The rename must replace the old row, not add a second one.
        assertTrue(idleUntil(() -> row(rows, "赵七") != null && row(rows, "赵六") == null));
        // The edited address keeps its default mark.
        assertTrue(((CheckBox) row(rows, "赵七").findViewById(R.id.checkbox_address_item)).isChecked());

        // checkout's address choice returns the tapped address
        AddressListActivity choose = Robolectric.buildActivity(AddressListActivity.class,
                new Intent().putExtra("intent", "shopintent")).setup().get();
        ListView choices = choose.findViewById(R.id.list_address);
        assertTrue(idleUntil(() -> row(choices, "赵七") != null));
        row(choices, "赵七").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("赵七", ((AddressBean) shadowOf(choose).getResultIntent().getSerializableExtra("addressbean")).name);

        // rows still belongs to the first list screen, so the delete runs there and not on the
        // chooser.
        row(rows, "赵七").findViewById(R.id.tv_address_item_delete).performClick();
        idleUntil(() -> false, 2);
        clickConfirm(list);
        assertTrue(idleUntil(() -> row(rows, "赵七") == null));
    }

    /** Tapping a row again before the community's buildings arrive does nothing; the buildings then show. */
    @Test
    public void secondTapBeforeTheBuildingsArriveIsIgnored() {
        signIn("13800000001", "123456");
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        add.findViewById(R.id.ll_community).performClick();
        Activity picker = Robolectric.buildActivity(CommunityAddressActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        ListView list = picker.findViewById(R.id.lv_list);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() > 0));
        // Both taps land before any reply. The list must still end up holding exactly the first
        // community's buildings.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        assertTrue(idleUntil(() -> "1栋".equals(list.getAdapter().getItem(0))));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("[选择楼栋]", visibleText(picker.findViewById(R.id.title_name)));
    }

    /** Opened straight at a city's districts, back leaves the picker. */
    @Test
    public void backFromDistrictsOpenedDirectlyLeaves() {
        GeneraListActivity picker = Robolectric.buildActivity(GeneraListActivity.class, new Intent().putExtra("area", 11)).setup().get();
        ListView list = picker.findViewById(R.id.plv);
        // A single district row shows the list has loaded before back is pressed.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1));
        // The title's left handler is called directly as the back action. With no earlier level to
        // return to, it finishes the activity.
        picker.onClickLeft(null);
        assertTrue(picker.isFinishing());
    }

    /** Opens the picker the screen started, taps the first row each time the list fills, hands back its result. */
    static void pick(Activity from, Class<? extends Activity> screen, int listId, int steps) {
        // The caller must have just clicked the view that starts the picker; otherwise this fails
        // at once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        Activity picker = Robolectric.buildActivity(screen, intent).setup().get();
        ListView list = picker.findViewById(listId);
        // steps is an upper bound. A picker that finishes after two taps ends the loop even when
        // steps is 3, and a steps of 0 taps nothing.
        for (int i = 0; i < steps && !picker.isFinishing(); i++) {
            assertTrue(idleUntil(() -> list.getAdapter().getCount() > 0));
            // The first row's text is captured so the wait below can tell when the next level has
            // replaced it.
            String first = visibleText(list.getAdapter().getView(0, null, list));
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            // The wait ends when the picker finishes or the first row's text changes. Its result
            // is not asserted, so a level whose first row reads the same only costs the timeout.
            idleUntil(() -> picker.isFinishing() || !visibleText(list.getAdapter().getView(0, null, list)).equals(first));
        }
        assertTrue(picker.isFinishing());
        // The picker's result code and intent go to the opener under the intent that started it,
        // as they would when the screen returns.
        shadowOf(from).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The drawn row of the address of this name, or null. */
    static View row(ListView list, String name) {
        // Each row is drawn anew with a null convertView, so the view returned is not attached to
        // the ListView. Clicks on it run that view's own listeners.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // visibleText brackets each text, as the picker title check shows. This therefore
            // matches a text view holding exactly the name, not one that merely contains it.
            if (visibleText(row).contains("[" + name + "]")) {
                return row;
            }
        }
        return null;
    }
}
