package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay payment control's own screen. Nothing is paid: it closes at once
 * and hands back "pay_result" = "cancel" (or the answer a test set with
 * UPPayAssistEx.setNextResultForTest); a "success" also carries "result_data".
 */
public class UPPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = UPPayAssistEx.takeNextResult();
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        if ("success".equals(result)) {
            data.putExtra("result_data", "{\"tn\":\"" + getIntent().getStringExtra("tn") + "\"}");
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
