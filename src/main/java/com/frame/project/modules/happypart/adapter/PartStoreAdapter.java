/*
 * Uses the same row layout and holder caching as the monthly record list, filled from
 * PartStoreBean's public fields for a stored-value car's top-ups. Rows are inflated only when no
 * recycled view arrives. Every bind overwrites all five texts, so a recycled row keeps nothing
 * from its previous item.
 */
package com.frame.project.modules.happypart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.happypart.model.PartStoreBean;
import com.libcore.base.CommonAdapter;

/**
 * 储值车充值记录
 */
public class PartStoreAdapter extends CommonAdapter<PartStoreBean> {

    public PartStoreAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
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
        PartStoreBean item = getItem(position);
        holder.tv_carNo.setText(item.carNo);
        holder.tv_part.setText(item.parkName);
        // The middle line, held in tv_time, carries the order number here rather than a time
        // range.
        holder.tv_time.setText(item.orderNo);
        // The amount gets a ¥ prefix and is otherwise printed in its own string form.
        holder.tv_carfee.setText("¥" + item.rechargeAmount);
        holder.paytime.setText(item.payTime);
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
