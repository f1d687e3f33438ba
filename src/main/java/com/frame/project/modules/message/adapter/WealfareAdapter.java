/*
 * Binds PostLiteBean welfare posts to rows: an HTML-rendered title and description, created_at, a
 * Glide image from middle_image_url, and an unread badge shown when read_status is 0. A divider
 * view is shown only on the first row. Tapping a row sends a mark-read request for the post id,
 * without waiting for or handling its result, and opens FightGroupsActivity with the post url.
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
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.home.m.PostLiteBean;
import com.frame.project.modules.message.api.apiclick.MessageApiClient;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.libcore.base.CommonAdapter;

public class WealfareAdapter extends CommonAdapter<PostLiteBean> {
    public WealfareAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first bind inflates item_wealfare and stores the child views, including the plain
        // View line, in a ViewHolder tag.
        if (convertView == null) {
            holder=new ViewHolder();
            convertView= View. inflate(mContext,R.layout.item_wealfare, null);
            holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
            holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
            holder.tv_des=(TextView)convertView.findViewById(R.id.tv_des);
            holder.tV_new_friend_unread=(TextView)convertView.findViewById(R.id.tV_new_friend_unread);
            holder.line=convertView.findViewById(R.id.line);
            holder.img_content=(ImageView)convertView.findViewById(R.id.img_content);
            convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(Html.fromHtml(getItem(position).title));
        holder.tv_time.setText(getItem(position).created_at);
        // Unlike in NoticeAdapter, the description is rendered as HTML instead of having its tags
        // stripped.
        holder.tv_des.setText(Html.fromHtml(getItem(position).description));
        // Only position 0 shows the line; the else branch hides it again on recycled rows that
        // were once first.
        if (position == 0){
            holder.line.setVisibility(View.VISIBLE);
        }else{
            holder.line.setVisibility(View.GONE);
        }
        Glide.with(mContext)
                .load(getItem(position).middle_image_url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE )
                .into(holder.img_content);
        // The listener is replaced on every bind so the captured position matches the row's
        // current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                readMsg(getItem(position).id);
                Intent intent=new Intent(mContext, FightGroupsActivity.class);
                intent.putExtra("url",getItem(position).url);
                mContext.startActivity(intent);
            }
        });
        // read_status 0 shows the badge and any other value hides it; nothing here updates
        // read_status after a tap, so the badge changes only when the list data does.
        if (getItem(position).read_status==0){
            holder.tV_new_friend_unread.setVisibility(View.VISIBLE);
        }else{
            holder.tV_new_friend_unread.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder{
        TextView tv_title;
        TextView tv_time;
        TextView tv_des;
        TextView tV_new_friend_unread;
        ImageView img_content;
        View line;
    }

    /**
     * Marks the post read through ReadMsg; both callbacks are empty, so errors are dropped.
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
}
