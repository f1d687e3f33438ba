/*
 * Checks for installed apps. WeChat is found by asking PackageManager for its package, where
 * NameNotFoundException means it is absent. Alipay is found by whether any activity resolves an
 * alipays-scheme view intent.
 */
package com.frame.project.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Whether the payment and share apps are installed.
 */
public class NoWeChat {

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * Alipay counts as installed when something answers its "alipays:" links.
     */
    public static boolean checkAliPayInstalled(Context context) {
        // This only resolves the intent; nothing is launched.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for basic info only, since the call serves just as an existence test.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
