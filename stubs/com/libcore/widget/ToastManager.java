// Stand-in for com.libcore.widget.ToastManager of the maker's helper library (libcore), which no
// registry serves: shows short messages as toasts.
package com.libcore.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastManager {

    /**
     * Shows the message as a short toast; an empty message shows nothing.
     */
    public static void showMessage(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
