/*
 * Shows a non-cancellable dialog whose text carries two tappable, colored titles, each opening
 * ProvisionActivity with a URL extra, plus cancel and submit buttons that report to an
 * OnActionListener. The creator may pass a Bundle through newInstance, and onCreate reads a
 * serialized LastVersionResponse from it. The dialog is configured in onCreateView, sized in
 * onStart, and wired up in onViewCreated. Register the listener with setOnActionListener before
 * the user can tap; without one, the buttons do nothing.
 */
package com.frame.project.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.api.NetH5Url;
import com.frame.project.app.BaseApplication;
import com.frame.project.modules.Login.view.ProvisionActivity;
import com.frame.project.modules.main.m.LastVersionResponse;

public class ServiceAndPrivacyPolicyDialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView mBtnCancle;
    private TextView mBtnSubmit;
    private TextView mTvVersion;
    /**
     * Set in onCreate from the "lastVersionResponse" argument; stays null when no arguments were
     * given or the key is absent.
     */
    private LastVersionResponse mLastVersionResponse;

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    /**
     * May be null, so both button branches in onClick check it before calling.
     */
    private OnActionListener mOnActionListener;

    public static ServiceAndPrivacyPolicyDialogFragment newInstance() {
        return new
                ServiceAndPrivacyPolicyDialogFragment();
    }

    public static ServiceAndPrivacyPolicyDialogFragment newInstance(Bundle args) {
        ServiceAndPrivacyPolicyDialogFragment fragment = new
                ServiceAndPrivacyPolicyDialogFragment();
        // Arguments set here are kept by the fragment framework and read back in onCreate,
        // including after the fragment is recreated.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The key must match the one the caller put into the Bundle, or this yields null.
            mLastVersionResponse = (LastVersionResponse)getArguments().getSerializable("lastVersionResponse");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs before the layout
        // is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Together with the key listener below, neither an outside tap nor back closes the dialog,
        // so closing is left to the listener's code.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                if (keyCode == KeyEvent.KEYCODE_BACK) { //监听返回键
                    // Returning true consumes the back key so the dialog is not cancelled; any
                    // other key returns false and is handled normally.
                    return true;
                }
                return false;
            }
        });
        return inflater.inflate(R.layout.fragment_service_and_privacy_policy_dialog, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            // Width is 80% of the screen width, e.g. 1080 px gives (int)(0.8 * 1080) = 864 px;
            // height wraps the content.
            dialog.getWindow().setLayout((int) (0.8 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnCancle = (TextView) view.findViewById(R.id.btn_cancle);
        mBtnSubmit = (TextView) view.findViewById(R.id.btn_submit);
        mBtnCancle.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);

        TextView tv = view.findViewById(R.id.tv_version);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("您可以查阅完整的《服务协议》及《隐私政策》条款。");
        // Offsets index into the appended text: chars 8 through 13 are 《服务协议》 with both brackets,
        // so end 14 is exclusive and leaves 及 plain; editing the sentence means recomputing all
        // four ranges.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Built with the application context but started through the fragment, so it
                // launches from the host activity.
                Intent intent = new Intent(BaseApplication.getInstance(), ProvisionActivity.class);
                intent.putExtra("url", NetH5Url.MY_REGISETPROPERTY);
                startActivity(intent);
            }
        }, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Range 15 to 21 covers 《隐私政策》 (chars 15 through 20), stopping before 条.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(BaseApplication.getInstance(), ProvisionActivity.class);
                intent.putExtra("url", NetH5Url.MY_REGISETPROPERTY);
                startActivity(intent);
            }
        }, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Color spans reuse the click ranges so exactly the tappable titles are tinted.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#B01F24")),8, 14,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#B01F24")),15, 21,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan onClick
        // handlers.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        tv.setText(builder);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Ids come from the two buttons registered in onViewCreated; other ids fall through
        // untouched.
        switch (v.getId()) {
            case R.id.btn_cancle:
                if(mOnActionListener!=null){
                    mOnActionListener.onCancle();
                }
                break;
            case R.id.btn_submit:
                if(mOnActionListener!=null){
                    mOnActionListener.onnUpgrade();
                }
                break;
        }
    }
    /**
     * Implemented by the host: onCancle runs for the cancel button, onnUpgrade for the submit
     * button.
     */
    public interface OnActionListener{
        void onCancle();
        void onnUpgrade();
    }

}
