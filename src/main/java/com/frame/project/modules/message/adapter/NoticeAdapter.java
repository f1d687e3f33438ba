/*
 * Binds PostLiteBean notices to rows that show an HTML-rendered title, created_time and a
 * description whose tags are stripped by FormUtil.htmlRemoveTag. A tap sends a mark-read request
 * with the notice id, ignoring its outcome, and then opens FightGroupsActivity with the notice
 * url. Views are cached in a ViewHolder kept in the row tag.
 */
package com.frame.project.modules.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.home.m.PostLiteBean;
import com.frame.project.modules.message.api.apiclick.MessageApiClient;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.FormUtil;
import com.libcore.base.CommonAdapter;

public class NoticeAdapter extends CommonAdapter<PostLiteBean> {
    public NoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates item_notice on first use and caches four child views; recycled rows reuse the
        // tagged holder.
        if (convertView == null) {
            holder=new ViewHolder();
            convertView= View. inflate(mContext,R.layout.item_notice, null);
            holder.tv_life_title=(TextView)convertView.findViewById(R.id.tv_life_title);
            holder.tv_life_time=(TextView)convertView.findViewById(R.id.tv_life_time);
            holder.tV_new_friend_unread=(TextView)convertView.findViewById(R.id.tV_new_friend_unread);
            holder.des = (TextView) convertView. findViewById(R.id.tv_des);
            convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        holder.tv_life_title.setText(Html.fromHtml(getItem(position).title));
        holder.tv_life_time.setText(getItem(position).created_time);
        // Tags are removed here rather than rendered, so the description shows as plain text while
        // the title keeps its HTML formatting.
        String des = FormUtil.htmlRemoveTag(getItem(position).description);
        holder.des.setText( des);

        // The listener is reattached on each bind so a recycled row acts on the item at its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the id picks the String overload of readMsg; the request and the
                // activity start do not wait on each other.
                readMsg(getItem(position).id);
                Intent intent=new Intent(mContext, FightGroupsActivity.class);
                intent.putExtra("url",getItem(position).url);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView tv_life_title;
        TextView des;
        TextView tv_life_time;
        TextView tV_new_friend_unread;
    }
    /**
     * Sends ReadMsg for the id with empty callbacks, so success and failure are both silent.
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
     * Looks up the item at position and sends the same ReadMsg request as the String overload.
     */
    private void readMsg(int position){
        MessageApiClient.ReadMsg(getItem(position).id, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNext(BaseResultEntity<Object> s) {
            }
        }));
    }


}
