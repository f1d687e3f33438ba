/*
 * Checks the prompts MainActivity shows on start and how it routes pushes and links. startMain
 * builds main while the server holds its answers, so setup and the first 100 ms of the main looper
 * run before any reply, and it keeps each controller in started so it is destroyed after the test.
 * shown finds a showing dialog fragment of a given type, and hint finds a showing plain dialog
 * that has a content text view. Most tests set the agreement preference to "1" to skip the policy
 * dialog, and tests that publish a new version restore the old one in finally so later tests see
 * no upgrade prompt.
 */
package com.frame.project.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.AppTestBase;
import com.frame.project.R;
import com.frame.project.constants.AppConstant;
import com.frame.project.api.NetH5Url;
import com.frame.project.modules.Login.view.AddressChoseActivity;
import com.frame.project.modules.Login.view.ProvisionActivity;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.home.v.IndexLifeActivity;
import com.frame.project.modules.home.v.RecommendActivity;
import com.frame.project.modules.main.v.MainActivity;
import com.frame.project.preferences.Preferences;
import com.frame.project.preferences.PreferencesSecurity;
import com.frame.project.widget.ServiceAndPrivacyPolicyDialogFragment;
import com.frame.project.widget.VersionUpgradeDialogFragment;
import com.frame.project.widget.dialog.MyDialogchooseAddresFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * New-version prompt and download, permission hints, agreement and privacy policy, the community,
 * push and deep links.
 */
public class StartPromptsTest extends AppTestBase {
    private static final Class<ServiceAndPrivacyPolicyDialogFragment> POLICY = ServiceAndPrivacyPolicyDialogFragment.class;
    /**
     * Every main built by startMain, in start order; tests use the last entry to send new intents
     * to the running screen.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    /** MainActivity as the app starts it: its first frame, and so its home tab, comes before the server's answers. */
    private MainActivity startMain(Intent intent) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent);
        server.holdingAnswers(() -> {
            c.setup();
            // The 100 ms idle lets main's work after setup run while replies are still held.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        });
        started.add(c);
        return c.get();
    }

    @After
    public void closeMain() {
        for (ActivityController<MainActivity> c : started) {
            c.pause().stop().destroy();
        }
    }

    /** The dialog of this class that main shows, or null. */
    private static DialogFragment shown(MainActivity main, Class<? extends DialogFragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A fragment can stay in the manager after its dialog is dismissed, so the dialog's
            // showing state is checked too.
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** The permission hint (MyDialog2) on show, or null. */
    private static Dialog hint() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The content view id tells the hint apart from other dialogs that may be showing.
            if (d.isShowing() && d.findViewById(R.id.tv_content) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void newVersionIsOfferedDownloadedAndInstalled() throws Exception {
        Preferences.saveString("AgreeServiceAndPrivacyPolicy", "1");
        // the app builds its download folder once per process from the external storage, which
        // Robolectric makes anew for each test
        AppConstant.FileOrDir.APP_DOWNLOAD = android.os.Environment.getExternalStorageDirectory()
                + "/com.evriria/app_download/";
        // Version 1.7.0 with flag 1 makes main offer the upgrade; the finally block republishes
        // 1.6.2 with 0.
        server.publishVersion("1.7.0", 1);
        try {
            MainActivity main = startMain(null);
            assertTrue(idleUntil(() -> shown(main, VersionUpgradeDialogFragment.class) != null));
            DialogFragment dialog = shown(main, VersionUpgradeDialogFragment.class);
            assertEquals("发现新版本 V1.7.0", ((TextView) dialog.getView().findViewById(R.id.tv_version)).getText().toString());

            dialog.getView().findViewById(R.id.btn_submit).performClick();
            // The install intent follows the download, so the wait is for an ACTION_VIEW start,
            // not just the next start.
            assertTrue(idleUntil(() -> {
                Intent i = shadowOf(main).peekNextStartedActivity();
                return i != null && Intent.ACTION_VIEW.equals(i.getAction());
            }));
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The file name joins the app_ prefix with the offered version under the download
            // folder set above.
            File apk = new File(android.os.Environment.getExternalStorageDirectory(), "com.evriria/app_download/app_1.7.0.apk");
            assertEquals("stand-in file files/app.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        } finally {
            server.publishVersion("1.6.2", 0);
        }
    }

    @Test
    public void versionPromptOutlivesAPushToTheRunningApp() {
        Preferences.saveString("AgreeServiceAndPrivacyPolicy", "1");
        server.publishVersion("1.7.0", 1);
        try {
            MainActivity main = startMain(null);
            assertTrue(idleUntil(() -> shown(main, VersionUpgradeDialogFragment.class) != null));
            // A push reaches the running main while the dialog is up; the dialog must still be
            // there to take the cancel click.
            started.get(0).newIntent(new Intent().putExtra("intenttype", "jushintent")
                    .putExtra("strjson", "{\"index_type\":9,\"name\":\"\",\"url\":\"\",\"title\":\"t\"}"));
            shown(main, VersionUpgradeDialogFragment.class).getView().findViewById(R.id.btn_cancle).performClick();
            assertNull(shown(main, VersionUpgradeDialogFragment.class));
        } finally {
            server.publishVersion("1.6.2", 0);
        }
    }

    @Test
    public void generalHintOnceThenLockScreenHintWhereMissing() {
        Preferences.saveString("AgreeServiceAndPrivacyPolicy", "1");
        MainActivity main = startMain(null);
        // No wait is needed: the hint is already showing when startMain returns.
        Dialog first = hint();
        assertNotNull(first);
        assertTrue(((TextView) first.findViewById(R.id.tv_content)).getText().toString().contains("自启动"));
        first.findViewById(R.id.btn_sure).performClick();
        // Confirming the hint opens the app's details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // The second start shares saved preferences with the first, so the general hint is not
        // shown again.
        startMain(null);
        assertNull("the general hint shows once", hint());

        // a vivo phone whose permission manager says lock-screen display is forbidden: shown every start
        ShadowBuild.setManufacturer("vivo");
        // Queries to this authority now reach VivoForbids, so every permission state reads as
        // forbidden.
        ShadowContentResolver.registerProviderInternal("com.vivo.permissionmanager.provider.permission", new VivoForbids());
        startMain(null);
        Dialog lock = hint();
        assertNotNull(lock);
        String text = ((TextView) lock.findViewById(R.id.tv_content)).getText().toString();
        // The lock-screen hint also names background pop-ups and auto-start.
        assertTrue(text, text.contains("锁屏显示") && text.contains("后台弹出界面") && text.contains("自启动"));
    }

    @Test
    public void agreementLinksOpenThePolicyAndAgreeingIsRemembered() {
        MainActivity main = startMain(null);
        assertTrue(idleUntil(() -> shown(main, POLICY) != null));
        TextView text = shown(main, POLICY).getView().findViewById(R.id.tv_version);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Intent provision = shadowOf(main).getNextStartedActivity();
        assertEquals(ProvisionActivity.class.getName(), provision.getComponent().getClassName());
        ProvisionActivity page = Robolectric.buildActivity(ProvisionActivity.class, provision).setup().get();
        // The page's web view must have loaded exactly this url.
        assertEquals(NetH5Url.MY_REGISETPROPERTY, shadowOf((WebView) page.findViewById(R.id.web_provision)).getLastLoadedUrl());

        shown(main, POLICY).getView().findViewById(R.id.btn_submit).performClick();
        // The result is ignored; the assertNull that follows checks that the dialog has gone.
        idleUntil(() -> shown(main, POLICY) == null, 20);
        assertNull(shown(main, POLICY));
        assertEquals("1", Preferences.getString("AgreeServiceAndPrivacyPolicy", "0"));
        MainActivity again = startMain(null);
        // Waits the full limit of 30 and expects the policy dialog never to appear on a start
        // after agreeing.
        assertFalse(idleUntil(() -> shown(again, POLICY) != null, 30));
    }

    @Test
    public void refusingTheAgreementClosesTheApp() {
        MainActivity main = startMain(null);
        assertTrue(idleUntil(() -> shown(main, POLICY) != null));
        shown(main, POLICY).getView().findViewById(R.id.btn_cancle).performClick();
        // Checked right after the click: refusing finishes main at once.
        assertTrue(main.isFinishing());
        // The preference stays "0", the same value the default gives when nothing was saved.
        assertEquals("0", Preferences.getString("AgreeServiceAndPrivacyPolicy", "0"));
    }

    @Test
    public void chosenCommunityIsKeptAndTheTabsShowIt() {
        Preferences.saveString("AgreeServiceAndPrivacyPolicy", "1");
        MainActivity main = startMain(null);
        // no community yet: the home tab asks for one
        assertTrue(idleUntil(() -> shown(main, MyDialogchooseAddresFragment.class) != null));
        shown(main, MyDialogchooseAddresFragment.class).getView().findViewById(R.id.btn_submit).performClick();
        // The address chooser is started for a result, so its answer must be delivered back to
        // main.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddressChoseActivity.class.getName(), request.intent.getComponent().getClassName());

        AddressChoseActivity chose = Robolectric.buildActivity(AddressChoseActivity.class, request.intent).setup().get();
        ListView list = chose.findViewById(R.id.lv_list);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 2));
        // Position 1 is the second of the two communities; the name and id asserted below come
        // from it.
        list.performItemClick(null, 1, 1);
        assertTrue(chose.isFinishing());
        // Robolectric does not return the result by itself, so the chooser's result code and data
        // are handed to main here.
        shadowOf(main).receiveResult(request.intent, shadowOf(chose).getResultCode(), shadowOf(chose).getResultIntent());

        assertEquals("阳光花园", PreferencesSecurity.getCommunity());
        assertEquals("2", PreferencesSecurity.getCommunityId());
        // Tab fragments are tagged with their tab titles.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("首页");
        assertEquals("阳光花园", ((TextView) home.getView().findViewById(R.id.tv_community)).getText().toString());
        ((FragmentTabHost) main.findViewById(R.id.main_tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("商城") != null, 20);
        Fragment shop = main.getSupportFragmentManager().findFragmentByTag("商城");
        assertEquals("阳光花园", ((TextView) shop.getView().findViewById(R.id.tv_community)).getText().toString());
    }

    @Test
    public void pushAndDeepLinkOpenTheirScreens() {
        Preferences.saveString("AgreeServiceAndPrivacyPolicy", "1");
        // A community is preset so no community dialog comes up during these starts.
        PreferencesSecurity.setCommunity("幸福里");
        PreferencesSecurity.setCommunityId("1");
        Class<?>[] screens = {IndexLifeActivity.class, RecommendActivity.class};
        int[] types = {3, 9};
        // Each push carries an index_type: 3 opens the community news and 9 the promoted goods,
        // and main starts that screen as soon as it is set up.
        for (int k = 0; k < types.length; k++) {
            Intent intent = new Intent().putExtra("intenttype", "jushintent")
                    .putExtra("strjson", "{\"index_type\":" + types[k] + ",\"name\":\"\",\"url\":\"\",\"title\":\"t\"}");
            MainActivity main = startMain(intent);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[k].getName(), next.getComponent().getClassName());
            // Building the target screen checks that it can start from that intent.
            Robolectric.buildActivity(screens[k].asSubclass(Activity.class), next).setup();
        }

        String url = "http://127.0.0.1:18080/h5/spell_group/1";
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("evriria://main?d=" + Uri.encode("{\"index_type\":17,\"url\":\"" + url + "\"}")));
        MainActivity main = startMain(link);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FightGroupsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("url"));
        Robolectric.buildActivity(FightGroupsActivity.class, next).setup();

        // the running app (singleTask) gets a push and a link as new intents
        forgetStartedScreens(main);
        // The last controller is the running main; newIntent delivers the push to it without a new
        // start.
        started.get(started.size() - 1).newIntent(new Intent().putExtra("intenttype", "jushintent")
                .putExtra("strjson", "{\"index_type\":9,\"name\":\"\",\"url\":\"\",\"title\":\"t\"}"));
        assertEquals(RecommendActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        started.get(started.size() - 1).newIntent(link);
        assertEquals(FightGroupsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A vivo permission manager that reports every permission of the app forbidden (state 1). */
    public static class VivoForbids extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One row with currentstate 1, whatever the uri, projection or selection.
            MatrixCursor c = new MatrixCursor(new String[]{"currentstate"});
            c.addRow(new Object[]{1});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods change nothing and return null or 0; the test relies only on
            // query.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
