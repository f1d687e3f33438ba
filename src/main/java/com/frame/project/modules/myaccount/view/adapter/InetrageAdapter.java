/*
 * Wallet row for a points record. bind puts the description, the time and the signed point amount
 * into the three views that WalletRowAdapter supplies.
 */
package com.frame.project.modules.myaccount.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.frame.project.modules.myaccount.model.InterageBean;

/**
 * 喵粮明细
 */
public class InetrageAdapter extends WalletRowAdapter<InterageBean> {

    public InetrageAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(InterageBean item, TextView des, TextView time, TextView money) {
        des.setText(item.des);
        // The time is shown as the record's raw string.
        time.setText(item.time);
        // type 1 is points earned, any other type points spent
        money.setText((item.type == 1 ? "+" : "-") + item.point);
    }
}
