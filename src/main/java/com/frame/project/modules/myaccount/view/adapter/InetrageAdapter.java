package com.frame.project.modules.myaccount.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.myaccount.model.InterageBean;
import com.libcore.base.CommonAdapter;

/**
 * 喵粮明细
 */
public class InetrageAdapter extends CommonAdapter<InterageBean> {

    public InetrageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_wallet, null);
            holder.tv_des = (TextView) view.findViewById(R.id.tv_des);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        InterageBean item = getItem(position);
        holder.tv_des.setText(item.des);
        holder.tv_time.setText(item.time);
        // type 1 is points earned, any other type points spent
        holder.tv_money.setText((item.type == 1 ? "+" : "-") + item.point);
        return view;
    }

    class ViewHolder {
        TextView tv_des;
        TextView tv_time;
        TextView tv_money;
    }
}
