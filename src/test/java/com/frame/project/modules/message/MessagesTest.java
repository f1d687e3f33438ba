/*
 * Drives the message screens under Robolectric for a signed-in or newly made user. It covers the
 * customer-service chat and its unread badge, dialling the property manager, the prompt to
 * authenticate, a quiet exit while the owner check is pending, and welfare and delivery posts that
 * open their page and then show as read. messages() opens MessageActivity on a tab chosen by the
 * "intenttype" extra. page() finds a pager page by the tag the pager's fragment adapter gives it.
 * visibility() reads a row's unread marker.
 */
package com.frame.project.modules.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.modules.manage.view.AddAuthenticationNewActivity;
import com.frame.project.modules.message.api.apiclick.MessageApiClient;
import com.frame.project.modules.message.model.MessageRequest;
import com.frame.project.modules.message.model.MessageResult;
import com.frame.project.modules.message.view.MessageActivity;
import com.frame.project.modules.message.view.MyWelfareActivity;
import com.frame.project.modules.mine.AccountTestBase;
import com.frame.project.modules.order.OrderTest;
import com.frame.project.modules.order.view.DistrbutionDetailActivity;
import com.qiyukf.unicorn.api.ServiceChatActivity;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/** Customer service, property manager, welfare posts, delivery messages. */
public class MessagesTest extends AccountTestBase {

    /**
     * setup() runs create, start and resume. The tests pass 0 for the property tab, 1 for welfare
     * and 2 for delivery.
     */
    private static MessageActivity messages(int tab) {
        Intent intent = new Intent().putExtra("intenttype", tab);
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    /** The view of the pager's page at position. */
    private static View page(MessageActivity activity, int position) {
        // The tag has the form "android:switcher:" + pager id + ":" + position. Only pages the
        // pager has already created are found; any other position makes getView() fail on null.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.auctionPager + ":" + position).getView();
    }

    private static int visibility(View row) {
        return row.findViewById(R.id.tV_new_friend_unread).getVisibility();
    }

    @Test
    public void customerServiceChatAndUnreadBadge() {
        signIn("13800000001", "123456");
        // Logs the customer-service SDK out before the main screen is built, so the chat tested
        // here begins with no SDK session.
        Unicorn.logout();
        MainActivity main = mainScreen();
        FragmentTabHost tabs = main.findViewById(R.id.main_tabhost);
        // Tab 2 is the message list and tab 4 is Mine. Its fragment view appears only after
        // idling, which is why the lookup is polled.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        idleUntil(() -> main.findViewById(R.id.list_message) != null);
        ListView rows = main.findViewById(R.id.list_message);
        rows.performItemClick(null, 0, 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceChatActivity.class.getName(), chat.getComponent().getClassName());

        // a message from the service while the chat is closed shows on the tab and in the row
        Unicorn.receiveMessageForTest("您好，有什么可以帮您？");
        // The badge view is taken once. Later asserts read the same object, so a change made by
        // the chat screen shows without another lookup.
        TextView badge = tabs.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tV_new_friend_unread);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // Without populateItems the ListView lays out no children, and getChildAt(0) would be
        // null.
        shadowOf(rows).populateItems();
        // The row puts the unread count in brackets in front of the last message, so one message
        // gives "[1条]" before its text.
        assertEquals("[1条]您好，有什么可以帮您？", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_des)).getText().toString());

        // opening the chat reads it
        Robolectric.buildActivity(ServiceChatActivity.class, chat).setup();
        assertEquals(View.GONE, badge.getVisibility());

        // Mine's customer-service entry opens the same chat
        tabs.getTabWidget().getChildTabViewAt(4).performClick();
        idleUntil(() -> main.findViewById(R.id.ll_Customerserver) != null);
        main.findViewById(R.id.ll_Customerserver).performClick();
        assertEquals(ServiceChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void propertyManagerOfMyBuildingIsDialled() {
        signIn("13800000001", "123456");
        MessageActivity activity = messages(0);
        TextView building = activity.findViewById(R.id.choose_unit);
        // The building text arrives from the server. idleUntil reports whether the condition came
        // true, and the assert checks that.
        assertTrue(idleUntil(() -> "1栋".contentEquals(building.getText())));
        assertEquals("幸福里", ((TextView) activity.findViewById(R.id.choose_community)).getText().toString());
        idleUntil(() -> {
            activity.findViewById(R.id.img_phone).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The action is ACTION_DIAL with a tel: URI, so the dialler opens with the manager's
        // number rather than placing a call.
        assertEquals("tel:13900000011", dial.getDataString());
    }

    @Test
    public void userWithoutPropertyIsAskedToAuthenticate() {
        newUser();
        MessageActivity activity = messages(0);
        // The authentication prompt reuses the tag "fragment_version_upgrade_dialog". Its
        // btn_submit must lead to AddAuthenticationNewActivity.
        assertTrue(idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_version_upgrade_dialog") != null));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_version_upgrade_dialog");
        dialog.getDialog().findViewById(R.id.btn_submit).performClick();
        assertEquals(AddAuthenticationNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Leaving the messages before the owner check answers is quiet: the answer's handler no longer throws. */
    @Test
    public void leavingBeforeTheOwnerCheckAnswersIsQuiet() {
        newUser();
        List<Throwable> thrown = new ArrayList<>();
        // RxJava 1 allows one error handler per registration, so reset comes first. The reset in
        // finally keeps this handler from reaching other tests.
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                thrown.add(e);
            }
        });
        try {
            // The whole lifecycle, through destroy, runs inside server.holdingAnswers. The
            // activity is therefore gone before the owner check's answer is handled.
            server.holdingAnswers(() -> Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("intenttype", 0))
                    .setup().pause().stop().destroy());
            // Waits up to 50 for any error. An empty list after the wait is the passing case, so
            // the result is not asserted.
            idleUntil(() -> !thrown.isEmpty(), 50);
        } finally {
            RxJavaPlugins.getInstance().reset();
        }
        // Comparing with "[]" puts any caught throwables into the failure message.
        assertEquals("[]", thrown.toString());
    }

    @Test
    public void welfarePostOpensItsPageAndIsRead() {
        newUser();
        MessageActivity activity = messages(1);
        ListView posts = page(activity, 1).findViewById(R.id.list_notice);
        assertTrue(idleUntil(() -> posts.getAdapter().getCount() == 1));
        shadowOf(posts).populateItems();
        View row = posts.getChildAt(0);
        assertEquals("业主专享：年货节满100减20", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, visibility(row));
        row.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(FightGroupsActivity.class.getName(), page.getComponent().getClassName());
        // The opened page gets the post's URL through the "url" extra; here that is post 3.
        assertTrue(page.getStringExtra("url").endsWith("post/3"));

        // the stand-in keeps it read: the stand-alone welfare list shows it without the badge
        MyWelfareActivity welfare = Robolectric.buildActivity(MyWelfareActivity.class).setup().get();
        ListView again = welfare.findViewById(R.id.list_notice);
        // read_status 1 is the read state the separate welfare list must report for the post
        // opened above.
        assertTrue(idleUntil(() -> again.getAdapter().getCount() == 1
                && ((com.frame.project.modules.home.m.PostLiteBean) again.getAdapter().getItem(0)).read_status == 1));
    }

    @Test
    public void deliveryMessageOpensDetailAndIsRead() {
        newUser();
        // shippedOrder returns the order number that the delivery row and the mall list are
        // checked against.
        String sn = shippedOrder();
        MessageActivity activity = messages(2);
        ListView list = page(activity, 2).findViewById(R.id.list_notice);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1));
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("订单编号：" + sn, ((TextView) row.findViewById(R.id.tv_orderno)).getText().toString());
        assertEquals(View.VISIBLE, visibility(row));
        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DistrbutionDetailActivity.class.getName(), detail.getComponent().getClassName());
        DistrbutionDetailActivity screen = Robolectric.buildActivity(DistrbutionDetailActivity.class, detail).setup().get();
        TextView address = screen.findViewById(R.id.tv_address);
        assertTrue(idleUntil(() -> address.getText().toString().contains("幸福里1栋101")));

        // the mall's message list holds it too
        MessageRequest request = new MessageRequest();
        request.page = 1;
        request.size = 20;
        BaseResultEntity<MessageResult> mall = call(s -> MessageApiClient.GetMessagelist(request, s));
        // order_id is a string, so the numeric id from OrderTest.idOf(sn) is converted before
        // comparing.
        assertTrue(mall.data.list.stream().anyMatch(m -> m.order_id.equals(String.valueOf(OrderTest.idOf(sn)))));

        // reopened, the list shows it read
        MessageActivity reopened = messages(2);
        ListView list2 = page(reopened, 2).findViewById(R.id.list_notice);
        assertTrue(idleUntil(() -> list2.getAdapter().getCount() == 1
                && ((com.frame.project.modules.home.m.DistributionLiteBean) list2.getAdapter().getItem(0)).status == 1));
    }
}
