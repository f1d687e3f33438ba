/*
 * Renders each after-sale service record as a row with its service number, goods count, total and
 * delivery fee, plus an inner list of its goods with their refund amounts and refund states.
 * getView reuses row views through a ViewHolder kept in the view tag, and on every bind it builds
 * a fresh inner adapter over a list of at most one goods bean. The inner convert also sets the
 * visibility of the outer row's return button, so the goods' refund state decides whether that
 * button shows. Taps on the button go to the listener registered through setReturnClickListener,
 * which receives the row position.
 */
package com.frame.project.modules.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.modules.order.model.AfterSaleHistoryListbean;
import com.frame.project.modules.order.model.OrderGoodBean;
import com.libcore.base.CommonAdapter;
import com.libcore.util.StringUtils;
import com.libcore.widget.ScrollListView;

import java.util.ArrayList;

public class SaleHistoryadapter extends CommonAdapter<AfterSaleHistoryListbean> {
    public String TAG = getClass().getSimpleName();
    /**
     * Reassigned on every getView call, so it only refers to the inner adapter of the row bound
     * most recently.
     */
    com.frame.project.utils.CommonAdapter<OrderGoodBean> shopadapter;
     Context context;
     /**
      * The context is kept here for building the inner goods adapter and for Glide image loading
      * in convert.
      */
     public SaleHistoryadapter(Context context) {
         super(context);
         this.context = context;
     }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once and cached in the tag; otherwise the cached holder is reused
        // and only the binding below runs.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_salelist, null);
            holder.shoplist = convertView.findViewById(R.id.shoplist);
            holder.tv_time =  convertView.findViewById(R.id.tv_time);
            holder.tv_orderNo =  convertView.findViewById(R.id.tv_orderNo);
            holder.tv_status =  convertView.findViewById(R.id.tv_status);
            holder.tv_total =  convertView.findViewById(R.id.tv_total);
            holder.tv_money =  convertView.findViewById(R.id.tv_money);
            holder.btn_return = convertView.findViewById(R.id.btn_return);
            holder.btn_receive = convertView.findViewById(R.id.btn_receive);
            holder.tv_distribution_money =  convertView.findViewById(R.id.tv_distribution_money);
            convertView.setTag(holder);
        }  else {
            holder = (ViewHolder) convertView.getTag();
        }

            holder.tv_time.setText(getItem(position).created_at);
            holder.tv_orderNo.setText("服务单号："+getItem(position).id);
            holder.tv_total.setText("共"+getItem(position).goods_count+"件商品  合计:");
            holder.tv_money.setText("¥"+getItem(position).amount);
            // tv_time is filled and then hidden, so the creation time is not shown in this row.
            holder.tv_time.setVisibility(View.GONE);
            holder.tv_distribution_money.setText("(含配送费"+getItem(position).distribution_fee+")");
        // Set again on each bind so the listener captures this call's position, and a recycled row
        // reports the record it now shows. onclick is read at tap time, so setReturnClickListener
        // must be called before the first tap.
        holder.btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.onclick(position);
            }
        });
            // The record carries a single goods bean, so the inner list has one entry, or none
            // when goods is null; with none, convert never runs and the return button and refund
            // labels are not touched on this bind.
            ArrayList<OrderGoodBean> shoplist = new ArrayList<>();
        if (getItem(position).goods!=null){
            shoplist.add(getItem(position).goods);
        }
        holder.tv_status.setText("退货");
        int status = getItem(position).status;
        String user_refund_money = getItem(position).user_refund_money;
        // holder is copied to a final local because the anonymous inner adapter captures it to
        // reach the outer row's button.
        ViewHolder finalHolder = holder;
        shopadapter = new com.frame.project.utils.CommonAdapter<OrderGoodBean>(context,shoplist,R.layout.item_saleshoplist) {
            @Override
            public void convert(com.frame.project.utils.ViewHolder helper, OrderGoodBean item, int position) {
                ImageView imageView = (ImageView) helper.getView(R.id.img_shop);
                Glide.with(context).load(item.image).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                helper.setText(R.id.tv_shopName,item.name);
                helper.setText(R.id.tv_num,"数量:"+item.count);
                // With no integration number the refund shown is the record-level
                // user_refund_money captured above, while the mixed branch shows the goods bean's
                // own user_refund_money. Example: intergration_num 5 with price 0.0 shows only the
                // 喵粮 count and hides the refund text.
                if (item.intergration_num==0){
                    helper.setText(R.id.tv_oneprice,"退款金额："+"¥"+ StringUtils.save2(user_refund_money));
                    helper.setVisible(R.id.tv_interage,View.GONE);
                    helper.setVisible(R.id.tv_oneprice,View.VISIBLE);
                }else if (item.intergration_num>0&&item.price==0.0){
                    helper.setText(R.id.tv_interage,"喵粮："+item.intergration_num);
                    helper.setVisible(R.id.tv_interage,View.VISIBLE);
                    helper.setVisible(R.id.tv_oneprice,View.GONE);
                }else{
                    helper.setVisible(R.id.tv_interage,View.VISIBLE);
                    helper.setVisible(R.id.tv_oneprice,View.VISIBLE);
                    helper.setText(R.id.tv_interage,"喵粮："+item.intergration_num);
                    helper.setText(R.id.tv_oneprice,"退款金额："+"¥"+ StringUtils.save2(item.user_refund_money));
                }
                // Each branch first shows btn_return and then sets its final state, so
                // refund_status 1 leaves it visible, 0, 2, 3 and 4 hide it, and any other value
                // matches no branch and leaves it as the recycled row had it.
                if (item.refund_status==0){
                    finalHolder.btn_return.setVisibility(View.VISIBLE);
                    helper.setVisible(R.id.btn_waite,View.VISIBLE);
                    helper.setVisible(R.id.btn_applysale,View.GONE);
                    finalHolder.btn_return.setVisibility(View.GONE);
                    helper.setText(R.id.btn_waite,"未申请");

                }else if (item.refund_status==1){
                    finalHolder.btn_return.setVisibility(View.VISIBLE);
                    helper.setVisible(R.id.btn_waite,View.VISIBLE);
                    helper.setText(R.id.btn_waite,"等待处理");
                    helper.setVisible(R.id.btn_applysale,View.GONE);
                    finalHolder.btn_return.setVisibility(View.VISIBLE);
                }else if (item.refund_status==2){
                    finalHolder.btn_return.setVisibility(View.VISIBLE);
                    helper.setVisible(R.id.btn_waite,View.VISIBLE);
                    helper.setText(R.id.btn_waite,"退款完成");
                    helper.setVisible(R.id.btn_applysale,View.GONE);
                    finalHolder.btn_return.setVisibility(View.GONE);
                }else if (item.refund_status==3){
                    finalHolder.btn_return.setVisibility(View.VISIBLE);
                    helper.setVisible(R.id.btn_waite,View.VISIBLE);
                    helper.setText(R.id.btn_waite,"拒绝退款");
                    helper.setVisible(R.id.btn_applysale,View.GONE);
                    finalHolder.btn_return.setVisibility(View.GONE);
                }else if (item.refund_status==4){
                    finalHolder.btn_return.setVisibility(View.VISIBLE);
                    helper.setVisible(R.id.btn_waite,View.VISIBLE);
                    helper.setText(R.id.btn_waite,"同意退款");
                    helper.setVisible(R.id.btn_applysale,View.GONE);
                    finalHolder.btn_return.setVisibility(View.GONE);
                }
            }

        };
        // Attaching a new adapter on each bind replaces whatever goods a recycled row showed
        // before.
        holder.shoplist.setAdapter(shopadapter);
           return convertView;
    }
    /**
     * Null until setReturnClickListener is called.
     */
    private ReturnOnclick onclick;
    public void setReturnClickListener(ReturnOnclick onclick){
        this.onclick = onclick;
    }
    public interface ReturnOnclick{
        void onclick(int position);
    }
    /**
     * Child views of item_salelist, looked up once per inflated row and stored in its tag.
     */
    class ViewHolder {
        ScrollListView shoplist;
        TextView tv_time,btn_comment,tv_orderNo,tv_status,tv_total,tv_money,btn_return,btn_receive,tv_distribution_money;
    }
}
