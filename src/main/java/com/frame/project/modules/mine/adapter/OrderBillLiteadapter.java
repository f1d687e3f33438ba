/*
 * Binds each order into a selectable row of a bill list, showing its time, order number, item
 * count, a price that may include points, the delivery fee, and a nested list of its goods drawn
 * by a second adapter. Selection state lives in each OrderListbean's ischoose flag. Tapping the
 * row, its checkbox or any goods line flips that flag and reports the position through
 * RefreshChoose, and the pay button reports the position through OrderPayOnclick. Two private
 * helpers call OrderApiClient to cancel an order or confirm its receipt. On a zero result code
 * they post EvenBusChangeOrder on EventBus so that subscribers can reload.
 */
package com.frame.project.modules.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.mine.m.EvenBusChangeOrder;
import com.frame.project.modules.order.api.apiclient.OrderApiClient;
import com.frame.project.modules.order.model.OrderGoodBean;
import com.frame.project.modules.order.model.OrderListbean;
import com.frame.project.modules.order.model.SureReceiveBean;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.libcore.base.CommonAdapter;
import com.libcore.widget.ScrollListView;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Subscriber;

public class OrderBillLiteadapter extends CommonAdapter<OrderListbean> {
    /**
     * Receives the row position when that row's pay button is tapped and is registered through
     * setPayClickListener.
     */
    private OrderPayOnclick payonclick;
    public String TAG = this.getClass().getSimpleName();
    public MyDialogFragment myDialog;

    FragmentManager mFragmentManager;
    Context context;
    /**
     * Rebuilt on every getView call for the row being bound, so after scrolling it holds only the
     * goods adapter of the row bound most recently.
     */
    com.frame.project.utils.CommonAdapter<OrderGoodBean> shopadapter;
    public OrderBillLiteadapter(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * Called with no null check from the row, checkbox and goods-list click handlers, so it must
     * be set through setRefreshChoose before any row can be tapped.
     */
    public RefreshChoose refreshChoose;

    /**
     * Receives the position whose ischoose flag has just changed; the model already holds the new
     * value when onRefresh runs.
     */
    public interface RefreshChoose {
        void onRefresh(int pos);
    }

    public void setRefreshChoose(RefreshChoose refreshChoose) {
        this.refreshChoose = refreshChoose;
    }

    /**
     * 支付回调
     */
    public interface OrderPayOnclick {
        /**
         * Called only from a row's pay button, with that row's adapter position.
         */
        void onclick(int pos);
    }
    public void setPayClickListener(OrderPayOnclick chooseClickListener) {
        this.payonclick = chooseClickListener;
    }
    /**
     * Caches the child views of item_billorderlist so a recycled row skips findViewById; it is
     * stored in the row view's tag.
     */
    class ViewHolder {

        TextView tv_time;
        TextView tv_orderNo;
        TextView tv_status;
        TextView tv_total;
        TextView is_comment;
        TextView tv_money;
        TextView btn_fee; //申请售后
        TextView btn_canel;
        TextView btn_comment;
        TextView btn_pay;
        TextView btn_receive;//确认收货
        TextView tv_distribution_money;
        ScrollListView shoplist;
        CheckBox cb_choosebill;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Final so that the click listeners created below reach the same holder this row uses.
        final ViewHolder holder;
        // A null convertView means a fresh row, so the layout is inflated and each child is looked
        // up once; otherwise the holder kept in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_billorderlist,

                    null);
            holder.shoplist = (ScrollListView) convertView.findViewById(R.id.shoplist);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_orderNo = (TextView) convertView.findViewById(R.id.tv_orderNo);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            holder.is_comment = (TextView) convertView.findViewById(R.id.is_comment);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.btn_fee = (TextView) convertView.findViewById(R.id.btn_fee); //申请售后
            holder.btn_canel = (TextView) convertView.findViewById(R.id.btn_canel);
            holder.btn_comment = (TextView) convertView.findViewById(R.id.btn_comment);
            holder.btn_pay = (TextView) convertView.findViewById(R.id.btn_pay);
            holder.btn_receive = (TextView) convertView.findViewById(R.id.btn_receive);//确认收货
            holder.cb_choosebill = (CheckBox) convertView.findViewById(R.id.cb_choosebill);
            holder.tv_distribution_money = (TextView) convertView.findViewById(R.id.tv_distribution_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set again on every bind because a recycled view may have shown another
        // position, and each one captures the current position. A row tap flips the checkbox by
        // hand, writes the new state into ischoose, then notifies the host.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.cb_choosebill.isChecked()){
                    getItem(position).ischoose=false;
                    holder.cb_choosebill.setChecked(false);
                }else{
                    getItem(position).ischoose=true;
                    holder.cb_choosebill.setChecked(true);
                }


                refreshChoose.onRefresh(position);

            }
        });

        // The checkbox is synced from the model on every bind, because a recycled row still shows
        // the check state of its previous item.
        if(getItem(position).ischoose){
            holder.cb_choosebill.setChecked(true);
        }else{
            holder.cb_choosebill.setChecked(false);
        }

        // A CheckBox toggles itself before its click listener runs, so isChecked already holds the
        // new state here and is copied into ischoose rather than flipped again.
        holder.cb_choosebill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.cb_choosebill.isChecked()){
                    getItem(position).ischoose=true;
                }else{
                    getItem(position).ischoose=false;
                }

                refreshChoose.onRefresh(position);
            }
        });



        holder.tv_time.setText(getItem(position).created_at);
        holder.tv_orderNo.setText("订单编号：" + getItem(position).sn);
        holder.tv_total.setText("共" + getItem(position).goods_count + "件商品  合计:");
        holder.tv_money.setText("¥" + getItem(position).amount);
        holder.tv_distribution_money.setText("(含配送费 ¥"+getItem(position).distribution_fee+")");

        // The price text depends on the points count. With intergration_num 0 and amount 25 it
        // reads ¥25. With intergration_num 30 and amount 0 it reads ¥30喵粮. With amount 10 and
        // intergration_num 30 it reads ¥10+30喵粮.
        if(getItem(position).intergration_num==0){
            holder.tv_money.setText("¥" + getItem(position).amount);
        }else if(getItem(position).intergration_num>0&&getItem(position).amount==0){
            holder.tv_money.setText("¥" + getItem(position).intergration_num+"喵粮");
        }else{
            holder.tv_money.setText("¥" + getItem(position).amount+"+"+getItem(position).intergration_num+"喵粮");
        }

        // Copies the order's goods into a new list for the nested adapter; goods must not be null,
        // since addAll would throw.
        ArrayList<OrderGoodBean> list=new ArrayList<OrderGoodBean>();
        list.addAll(getItem(position).goods);

        // Each goods line loads its image through Glide with the source image cached on disk, then
        // sets its name, sku description and count.
        shopadapter=new com.frame.project.utils.CommonAdapter<OrderGoodBean>(context,list,R.layout.item_shoplist) {
            @Override
            public void convert(com.frame.project.utils.ViewHolder holder, final OrderGoodBean orderGoodBean, int pos) {

                ImageView img_shop=(ImageView)holder.getView(R.id.img_shop);

                Glide.with(mContext).load(orderGoodBean.image).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_shop);

                // The unit price follows the same three-way rule as the order total: price 8 with
                // intergration_num 0 gives 单价：¥8, and price 0 with 20 points gives 单价：¥20喵粮.
                if(orderGoodBean.intergration_num==0){
                    holder.setText(R.id.tv_oneprice,"单价：¥"+orderGoodBean.price);
                }else if(orderGoodBean.intergration_num>0&&orderGoodBean.price==0){
                    holder.setText(R.id.tv_oneprice,"单价：¥"+orderGoodBean.intergration_num+"喵粮");
                }else{
                    holder.setText(R.id.tv_oneprice,"单价：¥"+orderGoodBean.price+"+"+orderGoodBean.intergration_num+"喵粮");
                }
                holder.setText(R.id.tv_shopName,orderGoodBean.name);
                holder.setText(R.id.tv_sku,orderGoodBean.sku_desc);
                holder.setText(R.id.tv_num,"x"+orderGoodBean.count);
            }
        };
        holder.shoplist.setAdapter(shopadapter);

        // The nested list handles its own touches, so tapping a goods line toggles the parent
        // order's selection in the same way a row tap does.
        holder.shoplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int goodsPosition, long id) {
                if(holder.cb_choosebill.isChecked()){
                    getItem(position).ischoose=false;
                    holder.cb_choosebill.setChecked(false);
                }else{
                    getItem(position).ischoose=true;
                    holder.cb_choosebill.setChecked(true);
                }


                refreshChoose.onRefresh(position);

            }
        });

        // Pay passes only the order position, and the host looks up the order itself.
        holder.btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payonclick.onclick(position);
            }
        });



        return convertView;

    }

    //取消订单
    private void canelOrder(int id){
        // Sends the order id as a string. On result code 0 it shows a toast and posts
        // EvenBusChangeOrder(true) so that order lists subscribed on EventBus can reload; any
        // other code shows the server's msg.
        OrderApiClient.orderCanel(id+"", new Subscriber<BaseResultEntity<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResultEntity<Object> baseSuccessOrFail) {



                if(baseSuccessOrFail.code==0){
                    ToastManager.showMessage(mContext,"取消成功");
                    EventBus.getDefault().post(new EvenBusChangeOrder(true));
                }else{
                    ToastManager.showMessage(mContext,baseSuccessOrFail.msg);
                }
            }
        });
    }
    //确认收货
    private void sureOrder(int id){
        // Uses the same id-as-string request to confirm receipt. On code 0 the refresh event is
        // posted before any navigation, so lists update even if a page opens next.
        OrderApiClient.receiveSure(id+"", new Subscriber<BaseResultEntity<SureReceiveBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResultEntity<SureReceiveBean> receivesureResultEntity) {

                if(receivesureResultEntity.code==0){
                    EventBus.getDefault().post(new EvenBusChangeOrder(true));
                    // A non-null, non-empty back_url opens FightGroupsActivity with that url as
                    // the "url" extra; data must be non-null whenever code is 0.
                    if(receivesureResultEntity.data.back_url!=null&& !receivesureResultEntity.data.back_url.equals("")){
                        Intent intent=new Intent(mContext, FightGroupsActivity.class);
                        intent.putExtra("url",receivesureResultEntity.data.back_url);
                        mContext.startActivity(intent);
                    }
                }else{
                    ToastManager.showMessage(mContext,receivesureResultEntity.msg);
                }
            }
        });
    }

    /**
     * Dismisses myDialog only when it has been set and a context exists; otherwise it does
     * nothing.
     */
    private void dismissVersionUpgradeDialog() {
        if (myDialog != null && mContext != null) {
            myDialog.dismiss();
        }
    }
}
