/*
 * Takes one order of goods 102 through review. It is paid, refused a review while not received,
 * then received through OrderApiClient.receiveSure. The review is submitted from OrderActivity's
 * tab 3, and the saved review is read back read-only from tab 4. Rows are found by order number
 * with OrderTest.rowOf. CommentActivity is opened by order id from OrderTest.idOf.
 */
package com.frame.project.modules.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.frame.project.R;
import com.frame.project.modules.order.api.apiclient.OrderApiClient;
import com.frame.project.modules.order.view.CommentActivity;
import com.frame.project.modules.order.view.OrderActivity;
import com.frame.project.modules.order.view.OrderCommentListActivity;
import com.frame.project.modules.shopcart.ShopSteps;
import com.frame.project.widget.RatingBarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A received order gets stars and text; the reviewed order shows them read-only; an order not yet received can't be reviewed. */
public class CommentTest extends ShopSteps {

    @Test
    public void reviewReceivedOrderThenReadItBack() {
        signIn("13800000001", "123456");
        String sn = order(102, 1);
        server.markPaid(sn);
        // not received yet: the review is refused and the screen stays
        CommentActivity early = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("id", OrderTest.idOf(sn))).setup().get();
        // title_right_tv is the submit action. The review is refused with a toast, and the screen
        // does not finish.
        early.findViewById(R.id.title_right_tv).performClick();
        assertTrue(idleUntil(() -> "订单完成后才能评价".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(early.isFinishing());

        // await blocks until the receipt call answers, so the lists built next already see the
        // order as received.
        ShopSteps.<com.frame.project.modules.order.model.SureReceiveBean>await(s -> OrderApiClient.receiveSure(String.valueOf(OrderTest.idOf(sn)), s));
        // the 待评价 screen (nothing starts it) lists the received order
        OrderCommentListActivity toReview = Robolectric.buildActivity(OrderCommentListActivity.class).setup().get();
        assertTrue(idleUntil(() -> OrderTest.rowOf(toReview.findViewById(R.id.list_order), sn) != null));
        // "curitem" 3 opens the order tab that holds received orders. OrderTest.list(orders, 3)
        // returns that tab's list.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("curitem", 3)).setup().get();
        ListView done = OrderTest.list(orders, 3);
        assertTrue(idleUntil(() -> OrderTest.rowOf(done, sn) != null));
        OrderTest.rowOf(done, sn).findViewById(R.id.btn_comment).performClick();
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        ((ViewGroup) comment.findViewById(R.id.rb_tv_attitude)).getChildAt(2).performClick();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("送货很快");
        comment.findViewById(R.id.title_right_tv).performClick();
        // Finishing is the sign of a successful submit.
        assertTrue(idleUntil(comment::isFinishing));

        // The same OrderActivity is reused; tab 4 lists the reviewed orders.
        ListView reviewed = OrderTest.list(orders, 4);
        assertTrue(idleUntil(() -> OrderTest.rowOf(reviewed, sn) != null));
        OrderTest.rowOf(reviewed, sn).findViewById(R.id.btn_lookcommend).performClick();
        CommentActivity read = Robolectric.buildActivity(CommentActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        assertEquals("送货很快", ((EditText) read.findViewById(R.id.et_comment)).getText().toString());
        assertFalse(read.findViewById(R.id.et_comment).isEnabled());
        assertEquals(3, ((RatingBarView) read.findViewById(R.id.rb_tv_attitude)).getStarCount());
        // The distribution-service bar was never clicked, yet 5 stars are expected for it.
        assertEquals(5, ((RatingBarView) read.findViewById(R.id.rb_distribution_service)).getStarCount());
        assertEquals(View.GONE, read.findViewById(R.id.title_right_tv).getVisibility());
    }
}
