/*
 * Coupon dialog. onCreateView drops the title and background and blocks outside touches but leaves
 * the back key active, and onStart sets the width to 80% of the screen. onViewCreated sets the
 * title from the arguments, binds the three buttons and fills lv_coupon through an anonymous
 * CommonAdapter over mlist. Button taps arrive through onClick and the back key through onCancel;
 * both end at the same OnActionListener. CouPonDialogNewFragment1 reuses all of this and only
 * changes which views are visible.
 */
package com.frame.project.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.manage.model.ProPeryCouponBean;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupon gift dialog listing the coupons passed to setList (used for up to three), under the
 * argument "title". "查看优惠券" reports onCoupon, "去商城逛逛" onnUpgrade, the close icon and the
 * back key onCancle; the listener dismisses the dialog.
 */
public class CouPonDialogNewFragment extends DialogFragment implements View.OnClickListener {

    private OnActionListener mOnActionListener;
    /**
     * Read by the adapter created in onViewCreated, so the coupons must be set before the view is
     * built.
     */
    private final List<ProPeryCouponBean> mlist = new ArrayList<>();

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    public static CouPonDialogNewFragment newInstance() {
        return new CouPonDialogNewFragment();
    }

    /**
     * Copies the coupons; call before show.
     */
    public void setList(List<ProPeryCouponBean> list) {
        mlist.clear();
        mlist.addAll(list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Only outside touches are blocked; the fragment stays cancelable, so back still cancels
        // and reaches onCancel.
        getDialog().setCanceledOnTouchOutside(false);
        return inflater.inflate(R.layout.fragment_coupon_dialog, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        int width = getResources().getDisplayMetrics().widthPixels;
        getDialog().getWindow().setLayout((int) (0.8 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the title view keeps the text from the layout.
        if (getArguments() != null) {
            ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(getArguments().getString("title"));
        }
        view.findViewById(R.id.img_close).setOnClickListener(this);
        view.findViewById(R.id.btn_coupon).setOnClickListener(this);
        view.findViewById(R.id.btn_shop).setOnClickListener(this);
        ListView lvCoupon = (ListView) view.findViewById(R.id.lv_coupon);
        lvCoupon.setAdapter(new CommonAdapter<ProPeryCouponBean>(getActivity(), mlist, R.layout.item_coupon_dialog) {
            // Any type other than 1 takes the cash form: amount 20 shows as "¥20", while type 1
            // with amount 8 shows as "8折".
            @Override
            public void convert(ViewHolder helper, ProPeryCouponBean item, int position) {
                // type 0 is a cash coupon (amount in yuan), 1 a discount (amount in tenths)
                helper.setText(R.id.tv_amount, item.type == 1 ? item.amount + "折" : "¥" + item.amount);
                helper.setText(R.id.tv_name, item.coupon_name);
                helper.setText(R.id.tv_require, item.require_name);
                // The validity period is the two bean values joined by 至, unformatted.
                helper.setText(R.id.tv_time, item.exp_start_at + "至" + item.exp_end_at);
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back is reported as onCancle, the same as the close icon, so the listener handles both
        // alike; with no listener back still cancels the dialog but no one is told.
        if (mOnActionListener != null) {
            mOnActionListener.onCancle();
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnActionListener == null) {
            return;
        }
        // img_close falls to the default branch, so any view other than the two buttons reports
        // onCancle.
        switch (v.getId()) {
            case R.id.btn_coupon:
                mOnActionListener.onCoupon();
                break;
            case R.id.btn_shop:
                // The shop button reports onnUpgrade, the same callback name the other dialogs use
                // for confirm.
                mOnActionListener.onnUpgrade();
                break;
            default:
                mOnActionListener.onCancle();
                break;
        }
    }

    public interface OnActionListener {
        void onCancle();

        void onCoupon();

        void onnUpgrade();
    }
}
