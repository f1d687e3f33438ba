/*
 * List adapter that binds PayRecordBean rows to item_partsort and caches the child views in a
 * ViewHolder tag, so recycled rows skip the lookups. Each row shows the plate, the park name, a
 * time range and the amount with a yuan sign.
 */
package com.frame.project.modules.happypart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.happypart.model.PayRecordBean;
import com.libcore.base.CommonAdapter;

public class PartSortAdapter extends CommonAdapter<PayRecordBean> {
    public String TAG = getClass().getSimpleName();
    Context context;

    public PartSortAdapter(Context context) {
        super(context);
        this.context = context;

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
        holder.tv_carNo.setText(getItem(position).getCarNo());
        holder.tv_part.setText(getItem(position).getParkName());
        // A null exit time becomes an empty string, so the row shows the entry time and separator
        // with nothing after them.
        String exitTime = "";
        if (getItem(position).getExitParkTime() != null) {
            exitTime = getItem(position).getExitParkTime();
        }
        holder.tv_time.setText(getItem(position).getEnterParkTime() + "至" + exitTime);
        holder.tv_carfee.setText("¥" + getItem(position).getPaymentAmount());
        // The pay time view is hidden on every bind, so no row, recycled or new, ever shows it.
        holder.paytime.setVisibility(View.GONE);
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
