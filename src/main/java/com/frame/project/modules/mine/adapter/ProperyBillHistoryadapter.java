/*
 * Binds invoice history records into rows that show the creation time, the order number, the
 * invoice amount in 元 and the invoice buyer name. Each row has a receipt button and an invoice
 * button, and each is shown only when its matching receipt_url or invoice_url is non-empty. Taps
 * on them reach the host as the row position through LookReceipt and LookBill. The status label
 * and the reapply button are hidden on every bind of this list.
 */
package com.frame.project.modules.mine.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.mine.m.BillHistoryBean;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.libcore.base.CommonAdapter;

public class ProperyBillHistoryadapter extends CommonAdapter<BillHistoryBean> {

    public String TAG = this.getClass().getSimpleName();
    public MyDialogFragment myDialog;

    FragmentManager mFragmentManager;
    Context context;

    public ProperyBillHistoryadapter(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * Both callbacks are called without a null check, so the host must register them with
     * lookReceipt and lookBill before a button with a non-empty url can be tapped.
     */
    private LookReceipt lookReceipt;
    private LookBill lookBill;

    /**
     * 查看小票按钮回调
     */
    public interface LookReceipt {
        /**
         * Gets the adapter position of the row whose receipt button was tapped; that row's
         * receipt_url is non-empty.
         */
        void OnLookReceipt(int pos);
    }

    public void lookReceipt(LookReceipt lookSureClickListener) {
        this.lookReceipt = lookSureClickListener;
    }

    /**
     * 查看发票按钮回调
     */
    public interface LookBill {
        /**
         * Gets the adapter position of the row whose invoice button was tapped; that row's
         * invoice_url is non-empty.
         */
        void OnLookBill(int pos);
    }

    public void lookBill(LookBill lookBill) {
        this.lookBill = lookBill;
    }


    /**
     * Child views of item_billorderproperyhistory, looked up once for each inflated row and kept
     * in its tag.
     */
    class ViewHolder {

        TextView tv_time;
        TextView tv_status;
        TextView   tv_orderNo;
        TextView   tv_billhead;//发票抬头
        TextView tv_money;
        TextView btn_lookReceipt;//查看小票
        TextView btn_lookbill;//查看发票
        TextView btn_reapplybill;//重新申请发票
        LinearLayout rl_reapply;
        ImageView img_next;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_billorderproperyhistory,

                    null);

            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_billhead = (TextView) convertView.findViewById(R.id.tv_billhead);
            holder.tv_orderNo = (TextView) convertView.findViewById(R.id.tv_orderNo);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.btn_reapplybill = (TextView) convertView.findViewById(R.id.btn_reapplybill);

            holder.btn_lookReceipt = (TextView) convertView.findViewById(R.id.btn_lookReceipt);
            holder.btn_lookbill = (TextView) convertView.findViewById(R.id.btn_lookbill);
            holder.rl_reapply = (LinearLayout) convertView.findViewById(R.id.rl_reapply);
            holder.img_next = (ImageView) convertView.findViewById(R.id.img_next);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is reset on every bind because a recycled row may still carry the GONE state
        // set for an earlier item. The reapply area is shown while the status label and reapply
        // button stay hidden.
        holder.rl_reapply.setVisibility(View.VISIBLE);
        holder.tv_status.setVisibility(View.GONE);
        holder.btn_reapplybill.setVisibility(View.GONE);
        holder.tv_time.setText(getItem(position).created_at);
        holder.tv_orderNo.setText("订单编号:"+getItem(position).order_sn);
        holder.tv_money.setText("发票金额:"+getItem(position).amount+"元");
        holder.tv_billhead.setText("发票抬头:"+getItem(position).invoice_buyer_name);
        // The invoice button starts visible with its label set, and the url checks below may then
        // hide it.
        holder.btn_lookbill.setVisibility(View.VISIBLE);
        holder.btn_lookbill.setText("查看发票");

        holder.btn_lookReceipt.setVisibility(View.VISIBLE);



        // TextUtils.isEmpty treats both null and zero-length values as empty, so a record with
        // receipt_url but no invoice_url shows only the receipt button, and the reverse also
        // holds.
        if(TextUtils.isEmpty(getItem(position).receipt_url)){
            holder.btn_lookReceipt.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(getItem(position).invoice_url)){
            holder.btn_lookbill.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(getItem(position).receipt_url)&&TextUtils.isEmpty(getItem(position).invoice_url)){
            holder.btn_lookbill.setVisibility(View.GONE);
            holder.btn_lookReceipt.setVisibility(View.GONE);
        }

        // Listeners are rebuilt on each bind so that each captures the current position rather
        // than the one the recycled view last showed.
        holder.btn_lookReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lookReceipt.OnLookReceipt(position);
            }
        });

        holder.btn_lookbill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lookBill.OnLookBill(position);
            }
        });


        return convertView;

    }




}
