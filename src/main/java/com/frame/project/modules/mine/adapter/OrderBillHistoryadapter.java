/*
 * Adapter that fills invoice history rows from `BillHistoryBean` items. `getView` inflates a row
 * once and caches its widgets in a `ViewHolder` tag for reuse. It then picks the status text and
 * which buttons show from `invoice_status` and fills the amount, buyer and number text. It also
 * wires a reapply button that opens `ApplyBillActivity` for that row's order. The `tointent` value
 * given at construction is forwarded in that intent and decides which extras are sent.
 */
package com.frame.project.modules.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.happypart.model.ChooseBillResult;
import com.frame.project.modules.mine.m.BillHistoryBean;
import com.frame.project.modules.mine.v.ApplyBillActivity;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.libcore.base.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderBillHistoryadapter extends CommonAdapter<BillHistoryBean> {
    public String TAG = this.getClass().getSimpleName();

    public MyDialogFragment myDialog;

    public interface OrderPayOnclick {
        public void onclick(int postion);

    }

    private OrderPayOnclick payonclick;
    Context context;
    FragmentManager mFragmentManager;
    /**
     * Forwarded unchanged to `ApplyBillActivity`; the value 3 also switches the reapply extras
     * from the bill itself to a one-order `ChooseBillResult`.
     */
    int tointent;

    public OrderBillHistoryadapter(Context context, int tointent) {
        super(context);
        this.context = context;
        this.tointent = tointent;
    }

    class ViewHolder {
        public TextView tv_time;
        public TextView tv_status;
        public TextView tv_money;
        public TextView tv_billhead;
        public TextView tv_orderNo;
        public TextView btn_lookbill;
        public TextView btn_reapplybill;
        public ImageView img_next;
        public LinearLayout rl_reapply;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A new row is inflated and its views are looked up once; recycled rows get them back from
        // the tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.item_billorderhistory, null);

            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_billhead = (TextView) convertView.findViewById(R.id.tv_billhead);
            viewHolder.tv_orderNo = (TextView) convertView.findViewById(R.id.tv_orderNo);
            viewHolder.btn_lookbill = (TextView) convertView.findViewById(R.id.btn_lookbill);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.btn_reapplybill = (TextView) convertView.findViewById(R.id.btn_reapplybill);
            viewHolder.rl_reapply = (LinearLayout) convertView.findViewById(R.id.rl_reapply);



            viewHolder.img_next=(ImageView)convertView.findViewById(R.id.img_next);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Status 2 shows the arrow and the view-invoice button. Status -1 shows the arrow and the
        // reapply row. Any other value hides all three, so each branch sets every one of them and
        // a recycled row keeps nothing from its last item.
        if (getItem(position).invoice_status == 2) {//状态 2已开具 -1开具失败
            viewHolder.tv_status.setText("开票成功");
            viewHolder.img_next.setVisibility(View.VISIBLE);
            viewHolder.btn_lookbill.setVisibility(View.VISIBLE);
            viewHolder.rl_reapply.setVisibility(View.GONE);
        } else if (getItem(position).invoice_status == -1) {
            viewHolder.tv_status.setText("开票失败");
            viewHolder.img_next.setVisibility(View.VISIBLE);
            viewHolder.rl_reapply.setVisibility(View.VISIBLE);
            viewHolder.btn_lookbill.setVisibility(View.GONE);

        } else {
            // This branch hides btn_lookbill, so a recycled row that earlier showed a
            // successful invoice does not still show it.
            viewHolder.tv_status.setText("开票中");
            viewHolder.img_next.setVisibility(View.GONE);
            viewHolder.rl_reapply.setVisibility(View.GONE);
            viewHolder.btn_lookbill.setVisibility(View.GONE);
        }
        // A non-empty `invoice_status_name` from the item replaces the fixed status text; the
        // visibility set above stays.
        if(!TextUtils.isEmpty(getItem(position).invoice_status_name)){
            viewHolder.tv_status.setText(getItem(position).invoice_status_name);
        }
        viewHolder.tv_time.setText(getItem(position).created_at);
        // Labels are joined by plain concatenation; for example, an amount of 12.5 gives
        // "发票金额:12.5元".
        viewHolder.tv_money.setText("发票金额:" + getItem(position).amount + "元");
        viewHolder.tv_billhead.setText("发票抬头:" + getItem(position).invoice_buyer_name);
        viewHolder.tv_orderNo.setText("发票编号:" + getItem(position).invoice_fpqqlsh);

        // The listener is set again on every bind, so a recycled button refers to the row's
        // current position.
        viewHolder.btn_reapplybill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reapply covers just this row's order, wrapped as a one-element list.
                List<String> list = new ArrayList<>();
                list.add(getItem(position).order_no);
                ChooseBillResult result = new ChooseBillResult();
                result.chooselist = list;
                Intent billintent = new Intent(mContext, ApplyBillActivity.class);
                billintent.putExtra("tointent", tointent);
                billintent.putExtra("intenttype", 1002);
                // With `tointent` 3 only the chosen order list is sent. Otherwise the whole bill
                // item and its id are sent, the id converted to a string.
                if(tointent==3){
                    billintent.putExtra("chooselist", result);
                }else{
                    billintent.putExtra("bill", getItem(position));
                    billintent.putExtra("billId", getItem(position).id + "");
                }
                mContext.startActivity(billintent);
            }
        });
        return convertView;
    }

}
