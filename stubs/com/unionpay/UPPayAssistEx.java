package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the UnionPay payment control. startPay opens the stand-in's own screen
 * (UPPayActivity), which answers the calling activity through onActivityResult with the extra
 * "pay_result": "cancel" (not paid).
 */
public class UPPayAssistEx {

    static final int REQUEST_CODE = 10;

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, UPPayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
