/*
 * Covers ShopDetailActivity, which loads a goods detail H5 page and exposes a JavaScript bridge
 * under the name "android". The first test checks the URL right after creation, then completes the
 * lifecycle and calls buyNow, addCart and appLogin through call, checking for CommitOrderActivity
 * with type "quick", a "javascript:" load back into the page, and LoginActivity. The second test
 * calls share while signed out and expects the share popup to contain the WeChat option.
 */
package com.frame.project.modules.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.frame.project.AppTestBase;
import com.frame.project.R;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.shopcart.view.CommitOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

/** The goods detail page loads its H5 URL; its bridge buys now, counts the cart, asks for login. */
public class ShopDetailTest extends AppTestBase {

    @Test
    public void detailPageBridge() throws Exception {
        signIn("13800000001", "123456");
        // Only create() runs here, so the URL check below shows that the page is loaded during
        // creation, before start or resume.
        ActivityController<ShopDetailActivity> controller = Robolectric.buildActivity(ShopDetailActivity.class,
                new Intent().putExtra("shopid", 102)).create();
        ShopDetailActivity detail = controller.get();
        WebView web = detail.findViewById(R.id.web_gooddetail);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url != null && url.startsWith("http://127.0.0.1:18080/h5/goods/detail/102"));
        // The rest of the lifecycle runs before any bridge call, since those calls start
        // activities or load into the WebView.
        controller.start().resume().visible();
        Object bridge = shadowOf(web).getJavascriptInterface("android");

        // goods_id and goods_num are sent as strings inside the JSON.
        call(bridge, "buyNow", "{\"goods_id\":\"102\",\"goods_num\":\"2\"}");
        assertTrue(idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Intent commit = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommitOrderActivity.class.getName(), commit.getComponent().getClassName());
        assertEquals("quick", commit.getStringExtra("type"));

        call(bridge, "addCart", "");
        // addCart reports back to the page by loading a "javascript:" URL into the same WebView.
        assertTrue(idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:")));

        call(bridge, "appLogin", "detail");
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareWhileSignedOutOpensTheShareWindow() throws Exception {
        // setLayout puts the app in the signed-out state that this test needs.
        UserInfoManager.getInstance().setLayout();
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class,
                new Intent().putExtra("shopid", 102)).setup().get();
        Object bridge = shadowOf((WebView) detail.findViewById(R.id.web_gooddetail)).getJavascriptInterface("android");
        call(bridge, "share", "{\"title\":\"t\",\"url\":\"http://127.0.0.1:18080/h5/goods/detail/102\"}");
        assertTrue(idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_share_wx));
    }

    /**
     * Looks up a public method by name that takes one String and invokes it on the bridge; a wrong
     * name throws NoSuchMethodException, and an exception inside the method comes back wrapped in
     * InvocationTargetException. setAccessible allows the call even when the bridge's class is not
     * public.
     */
    static void call(Object bridge, String name, String arg) throws Exception {
        Method m = bridge.getClass().getMethod(name, String.class);
        m.setAccessible(true);
        m.invoke(bridge, arg);
    }
}
