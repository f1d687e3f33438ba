/*
 * Turns each MonthPayRecordBean into a row of the shared item_partsort layout. A new row is
 * inflated once, and its five TextViews are cached in a ViewHolder kept as the view's tag.
 * Recycled rows reuse those lookups and only get their text replaced.
 */
package com.frame.project.modules.happypart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.happypart.model.MonthPayRecordBean;
import com.libcore.base.CommonAdapter;

/**
 * 月卡缴费记录
 */
public class PartMonthAdapter extends CommonAdapter<MonthPayRecordBean> {

    public PartMonthAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // With no convertView to recycle, inflate and cache the lookups; otherwise the tag set
        // below is the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_partsort, null);
            holder.tv_carNo = (TextView) view.findViewById(R.id.tv_carNo);
            holder.tv_carfee = (TextView) view.findViewById(R.id.tv_carfee);
            holder.tv_part = (TextView) view.findViewById(R.id.tv_part);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.paytime = (TextView) view.findViewById(R.id.paytime);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        MonthPayRecordBean item = getItem(position);
        holder.tv_carNo.setText(item.getCarNo());
        holder.tv_part.setText(item.getParkName());
        // Begin and end time are joined with 至, so "A" and "B" show as "A至B".
        holder.tv_time.setText(item.getRentBeginTime() + "至" + item.getRentEndTime());
        // The double amount prints with Java's default formatting: 200 shows as ¥200.0, and 99.5
        // as ¥99.5.
        holder.tv_carfee.setText("¥" + item.getPaymentAmount());
        holder.paytime.setText(item.getPayTime());
        return view;
    }

    class ViewHolder {
        TextView tv_carNo;
        TextView tv_carfee;
        TextView tv_part;
        TextView tv_time;
        TextView paytime;
    }
}
