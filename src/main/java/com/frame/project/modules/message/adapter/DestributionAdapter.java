/*
 * Binds DistributionLiteBean items into list rows: an HTML-rendered title, the creation time, the
 * description, an order number line and a Glide thumbnail, plus an unread badge shown only when
 * status is 2. A tap first fires a mark-read request for the item's id, then opens
 * DistrbutionDetailActivity with related_id as the OrderId extra. Row views are cached in a
 * ViewHolder stored as the row's tag, so each bind only rewrites content.
 */
package com.frame.project.modules.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.home.m.DistributionLiteBean;
import com.frame.project.modules.message.api.apiclick.MessageApiClient;
import com.frame.project.modules.order.view.DistrbutionDetailActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.widget.imgmanager.GlideRoundTransform;
import com.libcore.base.CommonAdapter;

public class DestributionAdapter extends CommonAdapter<DistributionLiteBean> {
    public DestributionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // On a row's first use this inflates item_distrbution and caches its child views in the
        // tag; recycled rows take the holder back from getTag.
        if (convertView == null) {
            holder=new ViewHolder();
            convertView= View. inflate(mContext,R.layout.item_distrbution, null);
            holder.tv_life_title=(TextView)convertView.findViewById(R.id.tv_life_title);
            holder.tv_shop=(TextView)convertView.findViewById(R.id.tv_shop);
            holder.tv_life_time=(TextView)convertView.findViewById(R.id.tv_life_time);
            holder.tV_new_friend_unread=(TextView)convertView.findViewById(R.id.tV_new_friend_unread);
            holder.img_shop=(ImageView)convertView.findViewById(R.id.img_shop);
            holder.tv_orderno=(TextView)convertView.findViewById(R.id.tv_orderno);
            convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        holder.tv_life_title.setText(Html.fromHtml(getItem(position).title));
        holder.tv_life_time.setText(getItem(position).created_at);
        holder.tv_shop.setText(getItem(position).des);
        holder.tv_orderno.setText("订单编号："+getItem(position).order_sn);
        // The listener is replaced on every bind so a recycled row opens the item now at its
        // position, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request and the navigation are independent: the read callbacks are empty, so
                // the detail screen opens whether or not marking succeeds, and the item's status
                // is not changed locally.
                readMsg(position);
                Intent intent=new Intent(mContext, DistrbutionDetailActivity.class);
                // Concatenating with an empty string turns related_id into a String, so the extra
                // is always a String.
                intent.putExtra("OrderId",getItem(position).related_id+"");
                mContext.startActivity(intent);
            }
        });
        Glide.with(mContext)
                .load(getItem(position).thumd)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE )
                .transform(new GlideRoundTransform(mContext,5))
                .into(holder.img_shop);
        // Both branches set visibility because a recycled row may still show the badge from its
        // previous item.
        if (getItem(position).status==2){
            holder.tV_new_friend_unread.setVisibility(View.VISIBLE);
        }else{
            holder.tV_new_friend_unread.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder{
        TextView tv_life_title;
        TextView tv_shop;
        TextView tv_life_time;
        TextView tV_new_friend_unread;
        TextView tv_orderno;
        ImageView img_shop;
    }
    /**
     * Marks a message read through ReadMsg with the given id; results and errors are ignored.
     */
    private void readMsg( String id){
        MessageApiClient.ReadMsg(id, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNext(BaseResultEntity<Object> s) {
            }
        }));
    }

    /**
     * Follows the same pattern as the String overload but calls ReadMsgDistribution with the id of
     * the item at position, converted to a String.
     */
    private void readMsg(int position){
        MessageApiClient.ReadMsgDistribution(getItem(position).id+"", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNext(BaseResultEntity<Object> s) {
            }
        }));
    }

}
