package com.frame.project.widget.dialog;

/**
 * Asks before leaving for another app (e.g. the JD client); confirm tells the callback to go,
 * cancel stays. Both close the dialog.
 */
public class OpenJdDialog extends MyDialog1 {
}
