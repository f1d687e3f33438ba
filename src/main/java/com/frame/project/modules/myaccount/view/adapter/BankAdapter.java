/*
 * Adapter over BankBean rows that shows each bank's name in a single TextView. getView reuses a
 * recycled row and its ViewHolder tag when convertView is given, and inflates item_textview only
 * when convertView is null.
 */
package com.frame.project.modules.myaccount.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.myaccount.model.BankBean;
import com.libcore.base.CommonAdapter;

/**
 * 可选银行列表
 */
public class BankAdapter extends CommonAdapter<BankBean> {

    public BankAdapter(Context context) {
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
            // The holder is stored as the row's tag so a recycled row skips findViewById.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        BankBean item = getItem(position);
        holder.item_tv.setText(item.name);
        return view;
    }

    class ViewHolder {
        TextView item_tv;
    }
}
