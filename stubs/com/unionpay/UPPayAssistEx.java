package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the UnionPay payment control. startPay opens the stand-in's own screen
 * (UPPayActivity), which answers the calling activity through onActivityResult with the extra
 * "pay_result": "cancel" (not paid), unless a test has called setNextResultForTest first.
 */
public class UPPayAssistEx {

    static final int REQUEST_CODE = 10;

    private static String nextResultForTest;

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, UPPayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * For tests only (no app code calls it): the next payment answers with this pay_result
     * ("success", "fail" or "cancel") instead of "cancel". Used once.
     */
    public static synchronized void setNextResultForTest(String payResult) {
        nextResultForTest = payResult;
    }

    static synchronized String takeNextResult() {
        String result = nextResultForTest == null ? "cancel" : nextResultForTest;
        nextResultForTest = null;
        return result;
    }
}
