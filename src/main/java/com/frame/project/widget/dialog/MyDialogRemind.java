/*
 * Overrides the one-argument showDialog so that an empty message falls back to the tax_num_remind
 * string. It also adds a setCancleGone without arguments that always hides cancel through
 * MyDialog2.
 */
package com.frame.project.widget.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.frame.project.R;

/**
 * Explanation dialog. An empty message shows what a tax number is. Cancel can be hidden and the
 * confirm button relabelled once it shows; either button closes it and tells the callback.
 */
public class MyDialogRemind extends MyDialog2 {

    @Override
    public void showDialog(Context context, String content) {
        // TextUtils.isEmpty treats a null and a zero-length message alike, and both get the string
        // resource.
        show(context, null, TextUtils.isEmpty(content) ? context.getString(R.string.tax_num_remind) : content);
    }

    /**
     * Hides the cancel button of the dialog being shown, leaving only the confirm button.
     */
    public void setCancleGone() {
        setCancleGone(true);
    }
}
