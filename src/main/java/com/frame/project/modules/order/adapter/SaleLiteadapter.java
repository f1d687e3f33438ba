/*
 * Renders each order as a row listing its goods, and lets the user pick goods whose refund_status
 * is still 0 and open AfterSaleApplyActivity with them. For each position it keeps the order's
 * goods list in hashlist and a freshly built inner adapter in hashadapter; hashlist holds the
 * order bean's own list object, so the ischoose flags written by the checkboxes stay on the beans
 * across rebinds. The choose-all checkbox, the item checkboxes and the apply button all share
 * those flags and this bind's applylist and chooselist, and each listener rebuilds or clears the
 * lists to match the flags. Orders with a single good hide the bottom bar and offer a per-item
 * apply button instead.
 */
package com.frame.project.modules.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.modules.order.model.OrderGoodBean;
import com.frame.project.modules.order.model.OrderListbean;
import com.frame.project.modules.order.view.AfterSaleApplyActivity;
import com.libcore.base.CommonAdapter;
import com.libcore.util.StringUtils;
import com.libcore.widget.ScrollListView;
import com.libcore.widget.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SaleLiteadapter extends CommonAdapter<OrderListbean> {
    public String TAG = getClass().getSimpleName();
     /**
      * Keyed by adapter position, not by order id; each bind overwrites the entry with the goods
      * list of the order now at that position.
      */
     HashMap<Integer,ArrayList<OrderGoodBean>> hashlist = new HashMap<>();
     /**
      * Rebuilt for a position on every bind; the choose-all listener looks it up to redraw the
      * item checkboxes after changing flags.
      */
     HashMap<Integer, com.frame.project.utils.CommonAdapter<OrderGoodBean>> hashadapter = new HashMap<>();
             Context context;
             public SaleLiteadapter(Context context) {
         super(context);
                 this.context = context;
     }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A null convertView means no recycled row, so the layout is inflated and its views are
        // cached in a ViewHolder tag; otherwise only the binding below runs.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_salelistapply, null);
            holder.shoplist = convertView.findViewById(R.id.shoplist);
            holder.tv_time =  convertView.findViewById(R.id.tv_time);
            holder.tv_orderNo =  convertView.findViewById(R.id.tv_orderNo);
            holder.tv_status =  convertView.findViewById(R.id.tv_status);
            holder.tv_total =  convertView.findViewById(R.id.tv_total);
            holder.tv_money =  convertView.findViewById(R.id.tv_money);
            holder.btn_return = convertView.findViewById(R.id.btn_return);
            holder.btn_canel = convertView.findViewById(R.id.btn_canel);
            holder.btn_comment =  convertView.findViewById(R.id.btn_comment);
            holder.btn_pay =  convertView.findViewById(R.id.btn_pay);
            holder.btn_receive = convertView.findViewById(R.id.btn_receive);
            holder.rl_bottom = convertView.findViewById(R.id.rl_bottom);
            holder.btn_apply = (TextView) convertView.findViewById(R.id.btn_apply);
            holder.cb_chooseall = convertView.findViewById(R.id.cb_chooseall);
            holder.tv_distribution_money =  convertView.findViewById(R.id.tv_distribution_money);
            convertView.setTag(holder);
        }  else {
            holder = (ViewHolder) convertView.getTag();
        }
        // These lists are new on every bind and captured only by this row's listeners. They are
        // refilled from the ischoose flags on each bind, so a rebind keeps the current selection.
        ArrayList<OrderGoodBean> applylist = new ArrayList<>();
        ArrayList<OrderGoodBean> chooselist = new ArrayList<>();

        holder.tv_time.setText(""+getItem(position).created_at);
        holder.tv_orderNo.setText("订单编号："+getItem(position).sn);
        // Kept as a string captured by the tap handlers, so they send the id of the order that was
        // bound here.
        String ordetid = ""+getItem(position).id;
        holder.tv_status.setText(getItem(position).status_name);
        // chooselist is the list filled on this bind and updated in place by the checkbox
        // listeners, so a tap sees the current selection; with nothing chosen a toast is shown and
        // no activity starts. The list goes out as a Serializable extra under "goods", so its
        // beans must be serializable for the intent to carry them.
        holder.btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("array",""+chooselist.size());
                if (chooselist.size()==0){
                    ToastManager.showMessage(mContext,"请选择要售后的商品");
                }else
                {
                    Intent intent= new Intent(mContext,AfterSaleApplyActivity.class);
                    intent.putExtra("goods",chooselist);
                    intent.putExtra("order_id",ordetid);
                    mContext.startActivity(intent);
                }
            }
        });

        // goods must be non-null, since size() is called on the stored list straight away.
        hashlist.put(position,getItem(position).goods);
        // Example: goods with refund_status 0, 1, 0 give a count of 2 and the bar shows; statuses
        // 1 and 2 give 0 and it hides; a single good hides it whatever its status.
        if (hashlist.get(position).size()==1){
            holder.rl_bottom.setVisibility(View.GONE);
        }else{
            // count goods that can still be applied for
            int a =0;
            for (int i= 0;i<hashlist.get(position).size();i++){
                    if (hashlist.get(position).get(i).refund_status==0){
                        a++;
                    }
            }
            if (a==0){
                holder.rl_bottom.setVisibility(View.GONE);
            }else{
                holder.rl_bottom.setVisibility(View.VISIBLE);
            }
        }
        ViewHolder finalHolder = holder;
        // applylist gets every good still open for a request and chooselist those of them already
        // flagged. Example: statuses 0, 0, 2 with the first good flagged give sizes 2 and 1, so
        // choose-all starts unchecked.
        for (OrderGoodBean good : hashlist.get(position)){
            if (good.refund_status==0){
                applylist.add(good);
                if (good.ischoose){
                    chooselist.add(good);
                }
            }
        }
        // The size check keeps choose-all unchecked when nothing can be applied for, where both
        // sizes are 0.
        holder.cb_chooseall.setChecked(applylist.size()>0&&applylist.size()==chooselist.size());
        // Acts on the checkbox state after the tap: checking flags every open good and fills both
        // lists with them, unchecking clears those flags and empties both lists. Goods with other
        // statuses are never flagged or listed. The stored inner adapter is then notified so each
        // item checkbox redraws from its flag.
        holder.cb_chooseall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applylist.clear();
                chooselist.clear();
                Log.e("hashlist",""+hashlist.get(position).size());
               if (finalHolder.cb_chooseall.isChecked()){
                   for (int i= 0;i<hashlist.get(position).size();i++){
                       if (hashlist.get(position).get(i).refund_status==0){
                           applylist.add(hashlist.get(position).get(i));
                           chooselist.add(hashlist.get(position).get(i));
                           hashlist.get(position).get(i).ischoose=true;
                       }
                   }
                   if (hashadapter.get(position)!=null){
                       hashadapter.get(position).notifyDataSetChanged();
                   }
               }else{
                   for (int i= 0;i<hashlist.get(position).size();i++){
                       if (hashlist.get(position).get(i).refund_status==0){
                           applylist.clear();
                           chooselist.clear();
                           hashlist.get(position).get(i).ischoose=false;
                       }
                   }
                   if (hashadapter.get(position)!=null){
                       hashadapter.get(position).notifyDataSetChanged();
                   }
               }
            }
        });

        // Built over the same list object kept in hashlist, so pos in convert is also the index of
        // item within hashlist.get(position).
        hashadapter.put(position, new com.frame.project.utils.CommonAdapter<OrderGoodBean>(context, hashlist.get(position),R.layout.item_saleshoplistapply) {
            @Override
            public void convert(com.frame.project.utils.ViewHolder helper, OrderGoodBean item, int pos) {
                ImageView imageView = (ImageView) helper.getView(R.id.img_shop);
                CheckBox cb_chooseitem = (CheckBox) helper.getView(R.id.cb_chooseitem);
                Glide.with(mContext).load(item.image).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                helper.setText(R.id.tv_shopName,item.name);
                helper.setText(R.id.tv_num,"数量:"+item.count);
                // With no integration number only the paid amount shows, with integration and a
                // zero price only the 喵粮 count shows, and otherwise both. Example:
                // intergration_num 3 and price 0.0 hides the paid amount.
                if (item.intergration_num==0){
                    helper.setText(R.id.tv_oneprice,"实付："+"¥"+ StringUtils.save2(item.amount));
                    helper.setVisible(R.id.tv_interage,View.GONE);
                    helper.setVisible(R.id.tv_oneprice,View.VISIBLE);
                }else if (item.intergration_num>0&&item.price==0.0){
                    helper.setVisible(R.id.tv_oneprice,View.GONE);
                    helper.setVisible(R.id.tv_interage,View.VISIBLE);
                    helper.setText(R.id.tv_interage,"喵粮："+item.intergration_num);
                }else{
                    helper.setVisible(R.id.tv_oneprice,View.VISIBLE);
                    helper.setVisible(R.id.tv_interage,View.VISIBLE);
                    helper.setText(R.id.tv_interage,"喵粮："+item.intergration_num);
                    helper.setText(R.id.tv_oneprice,"实付："+"¥"+ StringUtils.save2(item.amount));
                }
                Log.e("shuxin","shuxin"+ item.ischoose+hashlist.get(position).toString());
                // Only goods with refund_status 0 get a live checkbox; every other handled status
                // shows cb_nochoose and a status label instead.
                if (item.refund_status==0){
                    helper.setVisible(R.id.cb_nochoose,View.GONE);
                    helper.setVisible(R.id.cb_chooseitem,View.VISIBLE);
                    // For a single-good order the bottom bar is hidden, so the box is shown
                    // checked and disabled and the per-item apply button takes its place; the
                    // good's ischoose flag is left as it was.
                    if ( hashlist.get(position).size()==1){
                        helper.setVisible(R.id.btn_applysale,View.VISIBLE);
                        cb_chooseitem.setChecked(true);
                        cb_chooseitem.setEnabled(false);
                    }else{
                        Log.e("全选","全选"+ item.ischoose+hashlist.get(position).toString());
                        if (hashlist.get(position).get(pos).ischoose){
                            cb_chooseitem.setChecked(true);
                        }else{
                            cb_chooseitem.setChecked(false);
                        }
                        cb_chooseitem.setEnabled(true);
                        helper.setVisible(R.id.btn_applysale,View.GONE);
                        // Writes the tapped good's flag, rebuilds both lists from all flags, then
                        // syncs choose-all. applylist holds at least the tapped good, since only
                        // open goods get this listener, so equal sizes mean every open good is
                        // chosen. Example: three open goods with two flagged; checking the third
                        // gives sizes 3 and 3 and checks choose-all.
                        cb_chooseitem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                    if (cb_chooseitem.isChecked()){
                                        hashlist.get(position).get(pos).ischoose=true;
                                    }else{
                                        hashlist.get(position).get(pos).ischoose=false;
                                    }
                                applylist.clear();
                                chooselist.clear();
                                for (int i= 0;i<hashlist.get(position).size();i++){
                                    if (hashlist.get(position).get(i).refund_status==0){
                                        applylist.add(hashlist.get(position).get(i));
                                        if (hashlist.get(position).get(i).ischoose==true){
                                            chooselist.add(hashlist.get(position).get(i));
                                        }
                                    }

                                }
                                if (applylist.size()==chooselist.size()){
                                    finalHolder.cb_chooseall.setChecked(true);
                                }else{
                                    finalHolder.cb_chooseall.setChecked(false);
                                }
                            }
                        });
                    }
                    helper.setVisible(R.id.btn_waite,View.GONE);
                    // Sends the whole goods list; this button is only shown for single-good
                    // orders, so that list is the one open good.
                    helper.setOnClickListener(R.id.btn_applysale,new View.OnClickListener(){

                        @Override
                        public void onClick(View v) {
                            Intent intent= new Intent(mContext,AfterSaleApplyActivity.class);
                            intent.putExtra("goods",hashlist.get(position));
                            intent.putExtra("order_id",ordetid);
                            mContext.startActivity(intent);
                        }
                    });
                }else if (item.refund_status==1){
                    helper.setVisible(R.id.cb_nochoose,View.VISIBLE);
                    helper.setVisible(R.id.cb_chooseitem,View.GONE);
                    cb_chooseitem.setEnabled(false);
                    cb_chooseitem.setChecked(false);
                    helper.setVisible(R.id.btn_waite,View.VISIBLE);
                    helper.setText(R.id.btn_waite,"等待处理");
                    helper.setVisible(R.id.btn_applysale,View.GONE);
                }else if (item.refund_status==2){
                    helper.setVisible(R.id.cb_nochoose,View.VISIBLE);
                    helper.setVisible(R.id.cb_chooseitem,View.GONE);
                    cb_chooseitem.setEnabled(false);
                    cb_chooseitem.setChecked(false);
                    helper.setVisible(R.id.btn_waite,View.VISIBLE);
                    helper.setText(R.id.btn_waite,"退款完成");
                    helper.setVisible(R.id.btn_applysale,View.GONE);
                }else if (item.refund_status==3){
                    helper.setVisible(R.id.cb_nochoose,View.VISIBLE);
                    helper.setVisible(R.id.cb_chooseitem,View.GONE);
                    cb_chooseitem.setEnabled(false);
                    cb_chooseitem.setChecked(false);
                    helper.setVisible(R.id.btn_waite,View.VISIBLE);
                    helper.setText(R.id.btn_waite,"拒绝退款");
                    helper.setVisible(R.id.btn_applysale,View.GONE);
                }else if (item.refund_status==4){
                    helper.setVisible(R.id.cb_nochoose,View.VISIBLE);
                    helper.setVisible(R.id.cb_chooseitem,View.GONE);
                    cb_chooseitem.setEnabled(false);
                    cb_chooseitem.setChecked(false);
                    helper.setVisible(R.id.btn_waite,View.VISIBLE);
                    helper.setText(R.id.btn_waite,"同意退款");
                    helper.setVisible(R.id.btn_applysale,View.GONE);
                }
            }

        });
        // Attaches the adapter built above for this position, replacing any a recycled row had.
        holder.shoplist.setAdapter(hashadapter.get(position));
           return convertView;
    }

    /**
     * Child views of item_salelistapply, looked up once per inflated row and stored in its tag.
     */
    class ViewHolder {
        ScrollListView shoplist;
        TextView tv_time,btn_comment,tv_orderNo,tv_status,tv_total,tv_money,btn_return,btn_receive,btn_pay,btn_canel,btn_apply,tv_distribution_money;
        RelativeLayout rl_bottom;
        CheckBox cb_chooseall;
    }
}
