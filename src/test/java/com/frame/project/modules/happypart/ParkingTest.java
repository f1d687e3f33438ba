/*
 * Drives the parking screens under Robolectric for a freshly registered user: adding two plates,
 * making one the default and deleting one; paying a temporary stay and finding it in only its own
 * car's payment history; and keeping a single add-car prompt across a pause and resume. Each
 * screen is built from the Intent the previous screen started, so a click that starts a screen
 * must come right before the helper from ParkingTestBase or PropertyTestBase that builds it.
 * Server answers arrive asynchronously, so every check waits through idleUntil instead of reading
 * the view at once.
 */
package com.frame.project.modules.happypart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.constants.OtherConstant;
import com.frame.project.modules.happypart.view.ChoosePartActivity;
import com.frame.project.modules.happypart.view.PartHistoryActivity;
import com.frame.project.modules.happypart.view.PartMainActivity;
import com.frame.project.modules.happypart.view.PartManageActivity;
import com.frame.project.modules.happypart.view.PartSortPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Cars, temporary parking. */
public class ParkingTest extends ParkingTestBase {

    @Test
    public void carsAreAddedMadeDefaultAndDeleted() {
        newUser();
        PartMainActivity main = Robolectric.buildActivity(PartMainActivity.class).setup().get();
        TextView plate = main.findViewById(R.id.car_No);
        // A new user has no car yet, so once the screen's load answers, the plate field shows this
        // no-default text.
        assertTrue(idleUntil(() -> "暂无默认车牌".contentEquals(plate.getText())));
        // The title's right button starts AddCarActivity, and addCar builds that screen from the
        // started Intent, so each click is paired with the addCar call that follows it.
        main.findViewById(R.id.title_right_tv).performClick();
        addCar(main, "闽D12345");
        main.findViewById(R.id.title_right_tv).performClick();
        addCar(main, "闽DA1234");

        // A second main screen is built so the default plate and the tip come from a fresh load
        // made after both adds, not from main's first load.
        PartMainActivity again = Robolectric.buildActivity(PartMainActivity.class).setup().get();
        TextView tip = again.findViewById(R.id.tv_type1);
        assertTrue("the first car is the default, its monthly card reminded",
                idleUntil(() -> "闽D12345".contentEquals((TextView) again.findViewById(R.id.car_No) == null ? "" : ((TextView) again.findViewById(R.id.car_No)).getText())
                        && tip.getText().toString().contains("月卡")));

        // Opens the car list from the manage tile and returns once it holds both cars.
        PartManageActivity manage = cars(again, R.id.ll_part_manage, 2);
        // Tapping the body of row 1 asks to change that car; confirm presses the dialog's submit
        // button.
        tapCar(manage, 1, R.id.rl_car);
        confirm(manage);
        // The list is read again from a new screen so the status below comes from the server after
        // the change, not from the old adapter.
        manage = cars(Robolectric.buildActivity(PartMainActivity.class).setup().get(), R.id.ll_part_manage, 2);
        ListView list = manage.findViewById(R.id.car_list);
        // Row 1's status field must now be 1; the instanceof guard turns any other item type into
        // -1, so the assert fails on a value instead of throwing a ClassCastException.
        assertEquals(1, list.getAdapter().getItem(1) instanceof com.frame.project.modules.happypart.model.CarManageBean
                ? ((com.frame.project.modules.happypart.model.CarManageBean) list.getAdapter().getItem(1)).status : -1);
        // Row 0's delete icon goes through the same confirm dialog.
        tapCar(manage, 0, R.id.img_cardel);
        confirm(manage);
        // list belongs to the manage screen that did the deletion, so its count must fall from 2
        // to 1 in place.
        assertTrue(idleUntil(() -> list.getCount() == 1));
    }

    @Test
    public void temporaryParkingFeeComesFromTheCarParkAndPaymentStaysUnpaid() {
        newUser();
        PartMainActivity main = Robolectric.buildActivity(PartMainActivity.class).setup().get();
        main.findViewById(R.id.title_right_tv).performClick();
        addCar(main, "闽D12345");
        // the car park's community issues invoices, so paying asks about one
        assertTrue(idleUntil(() -> OtherConstant.isOpenInvoice == 1));
        // The temporary-parking tile lists the single car, and tapping it starts
        // PartSortPayActivity.
        PartManageActivity manage = cars(main, R.id.ll_part_shop, 1);
        tapCar(manage, 0, R.id.rl_car);
        PartSortPayActivity pay = Robolectric.buildActivity(PartSortPayActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        TextView money = pay.findViewById(R.id.tv_money);
        // the screen asks for the order again once the park is chosen: wait for that answer (an
        // earlier answer may come while the park list is open)
        pay.findViewById(R.id.rl_part_adress).performClick();
        pick(pay, ChoosePartActivity.class, R.id.list_part, 0);
        // Clearing the amount makes the wait below pass only when a new answer writes a positive
        // number, not on text an earlier answer left behind.
        money.setText("");
        // The length check comes first because parseDouble throws on the empty text set above.
        assertTrue(idleUntil(() -> money.getText().length() > 0 && Double.parseDouble(money.getText().toString()) > 0));

        pay.findViewById(R.id.uac_pay).performClick();
        pay.findViewById(R.id.cb_chooseall).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // no invoice chosen: the screen asks first
        confirm(pay);
        // peek leaves the Intent queued, so the next line can still take it.
        assertTrue(idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Intent up = shadowOf(pay).getNextStartedActivity();
        // Payment leaves the app for this activity, and the order's transaction number rides in
        // the tn extra that markPaid uses below.
        assertEquals("com.unionpay.UPPayActivity", up.getComponent().getClassName());

        // once paid, the stay is in its own car's history only, also when the system rebuilds that screen
        server.markPaid(up.getStringExtra("tn"));
        ListAdapter own = staysAfterRebuild("闽D12345");
        assertTrue(idleUntil(() -> own.getCount() == 1));
        ListAdapter other = staysAfterRebuild("闽D54321");
        // The condition never holds, so the call waits out its whole bound of 20 before the other
        // plate's count is read, which gives a stay listed there by mistake time to show up.
        idleUntil(() -> false, 20);
        assertEquals(0, other.getCount());
    }

    /** The temporary stays that the payment history of this car lists once the system has rebuilt the screen. */
    private static ListAdapter staysAfterRebuild(String carNo) {
        // recreate() destroys and rebuilds the activity as a configuration change would; the list
        // must still be filtered by the carNo extra afterwards.
        PartHistoryActivity history = Robolectric.buildActivity(PartHistoryActivity.class,
                new Intent().putExtra("carNo", carNo)).setup().recreate().get();
        return tabList(history, 0).getAdapter();
    }

    /** With no car, the car choice asks to add one; pulling down the notification shade and back keeps that one dialog. */
    @Test
    public void addCarPromptSurvivesPauseAndResume() {
        newUser();
        PartMainActivity main = Robolectric.buildActivity(PartMainActivity.class).setup().get();
        main.findViewById(R.id.ll_part_shop).performClick();
        // The controller is kept so that the same instance can be paused and resumed below.
        ActivityController<PartManageActivity> controller = Robolectric.buildActivity(PartManageActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        PartManageActivity manage = controller.get();
        assertTrue(idleUntil(() -> manage.getSupportFragmentManager().findFragmentByTag("fragment_version_upgrade_dialog") != null));
        // If the prompt were shown again on resume, a second fragment with the same tag would
        // appear and the count below would be 2.
        controller.pause().resume();
        idleUntil(() -> false, 20);
        // findFragmentByTag returns only one match, so every fragment is scanned to count the ones
        // carrying the dialog tag.
        int prompts = 0;
        for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
            prompts += "fragment_version_upgrade_dialog".equals(f.getTag()) ? 1 : 0;
        }
        assertEquals(1, prompts);
        assertTrue(visibleText(manage.getSupportFragmentManager().findFragmentByTag("fragment_version_upgrade_dialog").getView()).contains("暂无车牌信息,请先添加车牌"));
    }
}
