/*
 * Adapter over the user's bound cards. Each row shows the bank name followed by the end of the
 * card number in brackets. Rows and their ViewHolder tags are recycled when convertView is given.
 */
package com.frame.project.modules.myaccount.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.myaccount.model.UserBankBean;
import com.libcore.base.CommonAdapter;

/**
 * 用户已绑定的银行卡
 */
public class UserBankAdapter extends CommonAdapter<UserBankBean> {

    public UserBankAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_textview, null);
            holder.item_tv = (TextView) view.findViewById(R.id.item_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        UserBankBean item = getItem(position);
        // A null card number is treated as empty, so the row shows the bank name followed by "()"
        // instead of crashing.
        String no = item.bank_no == null ? "" : item.bank_no;
        // Only the last four digits of the card number are shown.
        if (no.length() > 4) {
            // Example: "6222020200001234" becomes "1234". A number of four digits or fewer is
            // shown whole.
            no = no.substring(no.length() - 4);
        }
        holder.item_tv.setText(item.bank_name + "(" + no + ")");
        return view;
    }

    class ViewHolder {
        TextView item_tv;
    }
}
