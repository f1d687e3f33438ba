/*
 * Checks the favourites screen in three steps. A goods subscribed through the server's HTTP
 * endpoint must show up as the only favourite, and a recommended goods must open the detail
 * screen. Tapping the favourite icon and confirming must then remove the favourite until the empty
 * view shows. Rows and cells are built through each adapter's getView, because the lists are not
 * laid out in the test.
 */
package com.frame.project.modules.myfavority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.frame.project.R;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.myfavority.view.MyFaviroteActivity;
import com.frame.project.modules.shopcart.ShopSteps;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;

/** A goods the detail page subscribed to is listed; removed after confirm; recommended goods open their detail. */
public class FavoriteTest extends ShopSteps {

    @Test
    public void favouriteListedRemovedAfterConfirmAndRecommendationsOpen() throws Exception {
        signIn("13800000001", "123456");
        // the H5 goods detail page subscribes the user to goods 103
        try (InputStream in = new URL(backend.StandInServer.HOST + "shop/subscribe_user_goods?goodsId=103&token="
                + UserInfoManager.getInstance().getUserInfo().token).openStream()) {
            // The endpoint answers with JSON whose code is 0 on success.
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"code\":0"));
        }
        MyFaviroteActivity favourites = Robolectric.buildActivity(MyFaviroteActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.list_favoirtes);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1));

        GridView recommended = favourites.findViewById(R.id.gv_favoirtes);
        assertTrue(idleUntil(() -> recommended.getAdapter().getCount() > 0));
        // Builds the first grid cell and clicks it at position 0.
        recommended.performItemClick(recommended.getAdapter().getView(0, null, recommended), 0, 0);
        assertEquals(ShopDetailActivity.class.getName(), shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());

        list.getAdapter().getView(0, null, list).findViewById(R.id.img_favoir).performClick();
        // The condition never holds, so this call only lets queued work run up to its bound,
        // giving the removal prompt time to appear before clickConfirm looks for it.
        idleUntil(() -> false, 2);
        clickConfirm(favourites);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 0));
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.nodata).getVisibility());
    }
}
