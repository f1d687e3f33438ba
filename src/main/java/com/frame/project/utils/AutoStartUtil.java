/*
 * Checks the auto-start, lock-screen and background-start permissions on the two ROMs that
 * RomCheckUtil detects, and opens a page where the user can grant them. One ROM family is read
 * through AppOpsManager.checkOpNoThrow, called by reflection with the op codes below; the other
 * through a content provider keyed by this app's package name. Both paths turn any failure into
 * "allowed" or -1, so callers prompt the user only when a state is read as forbidden.
 */
package com.frame.project.utils;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Checks of the MIUI and vivo permissions that the video-intercom call and push need (auto start,
 * lock-screen display, starting a screen from the background), and a jump to the settings page.
 * Used through {@link #INSTANCE}. A status that cannot be read never counts as missing.
 */
public class AutoStartUtil {

    /**
     * The constructor is private, so this is the only instance.
     */
    public static final AutoStartUtil INSTANCE = new AutoStartUtil();

    /** MIUI app-ops codes. */
    private static final int OP_AUTO_START = 10008;
    private static final int OP_SHOW_WHEN_LOCKED = 10020;
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    /**
     * Each query adds a table name to this address.
     */
    private static final String VIVO_PERMISSION = "content://com.vivo.permissionmanager.provider.permission/";

    private AutoStartUtil() {
    }

    public boolean getXiaomiLockStatus(Context context) {
        return isMiuiOpAllowed(context, OP_SHOW_WHEN_LOCKED);
    }

    public boolean getXiaomiAutoStart(Context context) {
        return isMiuiOpAllowed(context, OP_AUTO_START);
    }

    public boolean getXiaomiBackgroundStartActivity(Context context) {
        return isMiuiOpAllowed(context, OP_BACKGROUND_START_ACTIVITY);
    }

    /**
     * vivo lock-screen display state: 0 allowed, 1 forbidden, -1 unknown.
     */
    public int getVivoLockStatus(Context context) {
        return queryVivoState(context, "control_locked_screen_action");
    }

    /**
     * vivo background start state: 0 allowed, 1 forbidden, -1 unknown.
     */
    public int getvivoBgStartActivityPermissionStatus(Context context) {
        return queryVivoState(context, "start_bg_activity");
    }

    public boolean getVivoAutoStart(Context context) {
        // Only an explicit 1 counts as forbidden; -1 (unknown) counts as allowed.
        return queryVivoState(context, "bg_start_up_apps") != 1;
    }

    /**
     * Opens the system's auto-start page, or the app's details page when that cannot be opened.
     */
    public void startToAutoStartSetting(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the two ROMs RomCheckUtil reports get an explicit component; on any other device no
        // component is set and the app details page opens.
        if (RomCheckUtil.isMiui()) {
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        } else if (RomCheckUtil.isVivo()) {
            intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
        }
        if (intent.getComponent() != null) {
            // A component that is absent or not exported throws ActivityNotFoundException or
            // SecurityException; both are caught so the details page is tried instead.
            try {
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                // the page is not there on this version; fall back to the app details
            }
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(details);
    }

    private boolean isMiuiOpAllowed(Context context, int op) {
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Looked up by reflection; a missing method, a blocked call or a null service lands in
            // the catch and counts as allowed.
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Integer mode = (Integer) method.invoke(ops, op, Process.myUid(), context.getPackageName());
            // The boxed result is unboxed for the comparison; any mode other than MODE_ALLOWED,
            // such as ignored or errored, reads as denied.
            return mode == null || mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    private int queryVivoState(Context context, String table) {
        Cursor cursor = null;
        try {
            // Filters rows by this app's package name; the first matching row's currentstate
            // column is the answer.
            cursor = context.getContentResolver().query(Uri.parse(VIVO_PERMISSION + table),
                    null, "pkgname = ?", new String[]{context.getPackageName()}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("currentstate");
                // A missing column gives -1 instead of letting getInt fail.
                return index < 0 ? -1 : cursor.getInt(index);
            }
        } catch (Exception e) {
            // no such provider
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Also reached when the provider returns no cursor or no matching row.
        return -1;
    }
}
