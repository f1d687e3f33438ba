/*
 * Adapter for the list of users the current user invited, reusing the wallet row layout: the
 * invitee's name goes in the description slot, the time in the time slot and the commission in the
 * amount slot.
 */
package com.frame.project.modules.myinvitedanddatatotal.adapter;

import android.content.Context;
import android.widget.TextView;

import com.frame.project.modules.myaccount.view.adapter.WalletRowAdapter;
import com.frame.project.modules.myinvitedanddatatotal.model.InvetedBean;

/**
 * 我邀请的用户
 */
public class MyInvitedAdapter extends WalletRowAdapter<InvetedBean> {

    public MyInvitedAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(InvetedBean item, TextView des, TextView time, TextView money) {
        // The three row slots are reused for other data: name in the description, commission in
        // the money field.
        des.setText(item.name);
        time.setText(item.time);
        money.setText(item.commission);
    }
}
