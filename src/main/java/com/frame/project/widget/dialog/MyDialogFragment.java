/*
 * Confirm dialog whose texts all come from the arguments. onCreateView drops the title and
 * background and blocks outside touches, and onStart sizes the window. onViewCreated copies the
 * four strings into the layout and binds both buttons. Taps reach the listener through onClick and
 * the back key through onCancel; neither path closes the dialog itself.
 * MyDialogchooseAddresFragment reuses all of it.
 */
package com.frame.project.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.frame.project.R;

/**
 * General confirm dialog. The arguments carry "title", "des" (the question), "cancel" and "sure"
 * (the two button labels). Confirm reports onnUpgrade, cancel and the back key report onCancle;
 * the listener dismisses the dialog.
 */
public class MyDialogFragment extends DialogFragment implements View.OnClickListener {

    private OnActionListener mOnActionListener;

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    public static MyDialogFragment newInstance() {
        return new MyDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back stays active, unlike the dialogs here that call setCancelable(false), and is
        // handled in onCancel.
        getDialog().setCanceledOnTouchOutside(false);
        return inflater.inflate(R.layout.fragment_my_dialog, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 80% of the screen width; set here because the window exists only once shown
        int width = getResources().getDisplayMetrics().widthPixels;
        // For example, 0.8 × 720 px gives a window 576 px wide.
        getDialog().getWindow().setLayout((int) (0.8 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty Bundle is used when there are no arguments, so the four getString calls need no
        // null checks; a missing key gives null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.tv_dialog_des)).setText(args.getString("des"));
        TextView btnCancle = (TextView) view.findViewById(R.id.btn_cancle);
        TextView btnSubmit = (TextView) view.findViewById(R.id.btn_submit);
        btnCancle.setText(args.getString("cancel"));
        btnSubmit.setText(args.getString("sure"));
        btnCancle.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Without a listener back still cancels the dialog; it just reports nothing.
        if (mOnActionListener != null) {
            mOnActionListener.onCancle();
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnActionListener == null) {
            return;
        }
        // btn_cancle, like any view other than btn_submit, reports onCancle.
        if (v.getId() == R.id.btn_submit) {
            mOnActionListener.onnUpgrade();
        } else {
            mOnActionListener.onCancle();
        }
    }

    public interface OnActionListener {
        void onCancle();

        void onnUpgrade();
    }
}
