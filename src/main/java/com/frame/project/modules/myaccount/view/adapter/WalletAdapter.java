/*
 * Adapter for the wallet detail list: each WalletBean row shows its des, time and money texts
 * exactly as they arrive, through the shared wallet row layout.
 */
package com.frame.project.modules.myaccount.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.frame.project.modules.myaccount.model.WalletBean;

/**
 * 钱包明细
 */
public class WalletAdapter extends WalletRowAdapter<WalletBean> {

    public WalletAdapter(Context context) {
        super(context);
    }

    /**
     * Copies the three fields unchanged, with no formatting or sign added.
     */
    @Override
    protected void bind(WalletBean item, TextView des, TextView time, TextView money) {
        des.setText(item.des);
        time.setText(item.time);
        money.setText(item.money);
    }
}
