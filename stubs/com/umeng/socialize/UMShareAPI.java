package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Umeng share SDK's entry point. No share app is started, so there is no
 * result to take back from onActivityResult: ShareAction reports to its listener itself.
 */
public class UMShareAPI {

    /** The served common library (UMConfigure) looks for this field as the mark of a share SDK it works with. */
    static boolean isZyb;

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
