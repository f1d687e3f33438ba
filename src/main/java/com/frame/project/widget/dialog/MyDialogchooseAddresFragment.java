/*
 * Adds no behaviour of its own. Its newInstance returns this type, so its instances belong to a
 * separate class while using the same arguments, layout and listener.
 */
package com.frame.project.widget.dialog;

/**
 * The "choose your community first" prompt: the general confirm dialog, kept apart so that it
 * can be shown and dismissed independently of other MyDialogFragment instances. Its sure button
 * (go and choose) reports onnUpgrade.
 */
public class MyDialogchooseAddresFragment extends MyDialogFragment {

    public static MyDialogchooseAddresFragment newInstance() {
        return new MyDialogchooseAddresFragment();
    }
}
