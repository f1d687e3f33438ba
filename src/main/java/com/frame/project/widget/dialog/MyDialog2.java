/*
 * Adds setters that change views of the dialog built by the parent's show. Until a dialog has been
 * shown the dialog field is null, and either setter throws a NullPointerException.
 */
package com.frame.project.widget.dialog;

import android.view.View;
import android.widget.TextView;

import com.frame.project.R;

/**
 * Question dialog with cancel and confirm buttons; either closes it and tells the callback which
 * was pressed. The confirm label and the cancel button can be changed once it shows.
 */
public class MyDialog2 extends MyDialog1 {

    /**
     * Relabels the confirm button of the dialog being shown; call it after showDialog.
     */
    public void setSureText(String text) {
        ((TextView) dialog.findViewById(R.id.btn_sure)).setText(text);
    }

    /**
     * Hides (true) or shows (false) the cancel button of the dialog being shown.
     */
    public void setCancleGone(boolean gone) {
        // GONE rather than INVISIBLE, so the cancel button and its divider v_btnline give up their
        // space in the button row.
        int visibility = gone ? View.GONE : View.VISIBLE;
        dialog.findViewById(R.id.btn_cancle).setVisibility(visibility);
        dialog.findViewById(R.id.v_btnline).setVisibility(visibility);
    }
}
