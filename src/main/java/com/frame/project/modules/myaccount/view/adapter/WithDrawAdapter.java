/*
 * Adapter for the withdrawal record list: every row shows the same fixed label, the record's time,
 * and its amount with a minus sign in front, in the shared wallet row layout.
 */
package com.frame.project.modules.myaccount.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.frame.project.modules.myaccount.model.WithDrawListEntity;

/**
 * 提现记录
 */
public class WithDrawAdapter extends WalletRowAdapter<WithDrawListEntity> {

    public WithDrawAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(WithDrawListEntity item, TextView des, TextView time, TextView money) {
        // The description is the same fixed text on every row; the entity's own fields are not
        // used for it.
        des.setText("提现");
        time.setText(item.time);
        // The amount is shown as an outflow: an amount of "50" shows as "-50".
        money.setText("-" + item.amount);
    }
}
