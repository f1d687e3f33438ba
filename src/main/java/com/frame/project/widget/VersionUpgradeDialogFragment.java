/*
 * Shows an upgrade prompt that cannot be cancelled, sized to 80% of the screen width. onCreateView
 * removes the title and background and blocks cancelling, and onStart sizes the window once it
 * exists. onViewCreated fills the version and notes from the serialized LastVersionResponse
 * argument and sends both buttons to onClick, which passes the choice to the listener set with
 * setOnActionListener. Neither button dismisses the dialog, so closing it is left to that
 * listener.
 */
package com.frame.project.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.main.m.LastVersionResponse;

/**
 * Tells of a new app version: the argument "lastVersionResponse" gives its number and notes.
 * "立即更新" reports onnUpgrade (the listener downloads it), "以后再说" reports onCancle. Back and
 * outside touches do not close it.
 */
public class VersionUpgradeDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * May be null; onClick then ignores every tap, and because back cannot close the dialog it
     * stays on screen.
     */
    private OnActionListener mOnActionListener;

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    public static VersionUpgradeDialogFragment newInstance() {
        return new VersionUpgradeDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The buttons never dismiss either, so nothing in this class removes the dialog once it
        // shows.
        setCancelable(false);
        return inflater.inflate(R.layout.fragment_version_upgrade_dialog, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        int width = getResources().getDisplayMetrics().widthPixels;
        // 0.8 of widthPixels, truncated to int: a 1080 px wide screen gives an 864 px window.
        getDialog().getWindow().setLayout((int) (0.8 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, or no value under the key, both text views keep the texts from the
        // layout.
        LastVersionResponse response = getArguments() == null ? null
                : (LastVersionResponse) getArguments().getSerializable("lastVersionResponse");
        if (response != null) {
            ((TextView) view.findViewById(R.id.tv_version)).setText("发现新版本 V" + response.newest_version);
            ((TextView) view.findViewById(R.id.tv_remark)).setText(response.app_remark);
        }
        view.findViewById(R.id.btn_cancle).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mOnActionListener == null) {
            return;
        }
        // Only btn_submit means upgrade; btn_cancle, like any other clicked view, is reported as
        // cancel.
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
