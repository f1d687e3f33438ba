/*
 * List adapter that binds PatrBillBean rows to item_partbill and reuses views through a ViewHolder
 * tag. The orderType passed to the constructor fixes which time text each row shows. Each row's
 * checkbox mirrors the bean's ischoose flag. When tapped, it writes the new state back and reports
 * the position through the RefreshChoose callback.
 */
package com.frame.project.modules.happypart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.happypart.model.PatrBillBean;
import com.libcore.base.CommonAdapter;
import com.libcore.util.DateFormateUtil;

public class PartBillAdapter extends CommonAdapter<PatrBillBean> {
    public String TAG = getClass().getSimpleName();
    Context context;
    int orderType;

    public PartBillAdapter(Context context, int orderType) {
        super(context);
        this.context = context;
        this.orderType = orderType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        // A row is inflated and its views cached in a tag only when no recycled view is passed;
        // otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_partbill, null);
            holder.tv_carNo = (CheckBox) view.findViewById(R.id.tv_carNo);
            holder.tv_carfee = (TextView) view.findViewById(R.id.tv_carfee);
            holder.tv_part = (TextView) view.findViewById(R.id.tv_part);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.paytime = (TextView) view.findViewById(R.id.paytime);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_carNo.setText(getItem(position).carNo);
        holder.tv_part.setText(getItem(position).parkName);
        holder.tv_carfee.setText("¥" + getItem(position).payMoney);

        // The checked state is set on every bind, so a recycled checkbox shows this item's flag
        // rather than the previous row's.
        if (getItem(position).ischoose) {
            holder.tv_carNo.setChecked(true);
        } else {
            holder.tv_carNo.setChecked(false);
        }
        // The click has already toggled the checkbox, so isChecked gives the new state.
        // refreshChoose is called without a null check, so setRefreshChoose must run before any
        // tap.
        holder.tv_carNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.tv_carNo.isChecked()) {
                    getItem(position).ischoose = true;
                } else {
                    getItem(position).ischoose = false;
                }
                refreshChoose.onRefresh(position);
            }
        });
        // Type 0 shows the entry-to-exit time range, type 1 shows the pay time line plus the month
        // count, and type 2 shows the pay time in tv_time; any other value leaves both time views
        // untouched.
        if (orderType == 0) {
            String entryTime = DateFormateUtil.timeStampDate(getItem(position).entryTime, "yyyy-MM-dd HH:mm:ss");
            String exitTime = DateFormateUtil.timeStampDate(getItem(position).exitTime, "yyyy-MM-dd HH:mm:ss");
            holder.tv_time.setText(entryTime + "至" + exitTime);
            holder.paytime.setVisibility(View.GONE);

        } else if (orderType == 1) {
            holder.paytime.setText("支付时间：" + DateFormateUtil.timeStampDate(getItem(position).payTime, "yyyy-MM-dd HH:mm:ss"));
            holder.tv_time.setText(getItem(position).nums + "个月");
        } else if (orderType == 2) {
            holder.tv_time.setText("支付时间：" + DateFormateUtil.timeStampDate(getItem(position).payTime, "yyyy-MM-dd HH:mm:ss"));
            holder.paytime.setVisibility(View.GONE);
        }


        return view;
    }

    class ViewHolder {
        CheckBox tv_carNo;
        TextView tv_carfee;
        TextView tv_part;
        TextView tv_time;
        TextView paytime;
    }

    public RefreshChoose refreshChoose;

    public void setRefreshChoose(RefreshChoose refreshChoose) {
        this.refreshChoose = refreshChoose;
    }

    public interface RefreshChoose {
        void onRefresh(int position);
    }
}
