/*
 * Binds MessageBean items to rows and routes taps by the leixing field: 0 opens
 * MessageDetailActivity with title, time and des, 1 opens OrderDetaliActivity with order_id as the
 * id extra, 2 opens MessageWebActivity with url, and any other value does nothing on tap. The same
 * field picks which of two status containers is shown. Each row loads litpic through Glide and
 * uses the my_head image while loading and on failure.
 */
package com.frame.project.modules.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.modules.message.model.MessageBean;
import com.frame.project.modules.message.view.MessageDetailActivity;
import com.frame.project.modules.message.view.MessageWebActivity;
import com.frame.project.modules.order.view.OrderDetaliActivity;
import com.libcore.base.CommonAdapter;

public class MessageAdapter extends CommonAdapter<MessageBean> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates item_message once per row and keeps its views in a ViewHolder tag for reuse.
        if (convertView == null) {
            holder=new ViewHolder();
            convertView= View. inflate(mContext,R.layout.item_message, null);
            holder.tv_type=(TextView)convertView.findViewById(R.id.tv_type);
            holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
            holder.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
            holder.tv_content1=(TextView)convertView.findViewById(R.id.tv_content1);
            holder.rl_status=(RelativeLayout)convertView.findViewById(R.id.rl_status);
            holder.rl_status1=(RelativeLayout)convertView.findViewById(R.id.rl_status1);
            holder.img_icon=(ImageView)convertView.findViewById(R.id.img_icon);
            holder.tv_type=(TextView)convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // The listener is set on every bind so the closure's position matches the item the
        // recycled row now shows; the item is looked up again at tap time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItem(position).leixing==0){
                    Intent intent=new Intent(mContext, MessageDetailActivity.class);
                    intent.putExtra("title",getItem(position).title);
                    intent.putExtra("time",getItem(position).time);
                    intent.putExtra("des",getItem(position).des);
                    mContext.startActivity(intent);
                }else if (getItem(position).leixing==1){
                    Intent intent=new Intent(mContext, OrderDetaliActivity.class);
                    intent.putExtra("id",getItem(position).order_id);
                    mContext.startActivity(intent);
                }
                else if (getItem(position).leixing==2){
                    Intent intent=new Intent(mContext, MessageWebActivity.class);
                    intent.putExtra("url",getItem(position).url);
                    mContext.startActivity(intent);
                }


            }
        });
        holder.tv_type.setText(getItem(position).title);
        holder.tv_time.setText(getItem(position).time);
        // Both description fields get the same text; concatenating with an empty string turns a
        // null des into the literal text "null" rather than passing null.
        holder.tv_content.setText(getItem(position).des+"");
        holder.tv_content1.setText(getItem(position).des+"");
        // SOURCE caches the downloaded original on disk; the placeholder shows during loading and
        // the error image replaces a failed load.
        Glide.with(mContext)
                .load(getItem(position).litpic)
                .error(R.mipmap.my_head)
                .placeholder(R.mipmap.my_head)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE )
                .into(holder.img_icon);
        // leixing 1 shows rl_status and hides rl_status1, while 0 and every other value do the
        // reverse; setting both each time clears state left by a recycled row.
        if (getItem(position).leixing==0){
            holder.rl_status.setVisibility(View.GONE);
            holder.rl_status1.setVisibility(View.VISIBLE);
        }else if (getItem(position).leixing==1){
            holder.rl_status1.setVisibility(View.GONE);
            holder.rl_status.setVisibility(View.VISIBLE);
        }else{
            holder.rl_status.setVisibility(View.GONE);
            holder.rl_status1.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class ViewHolder{
        TextView tv_type;
        TextView tv_content;
        TextView tv_time;
        TextView tv_content1;
        RelativeLayout rl_status;
        RelativeLayout rl_status1;
        ImageView img_icon;
    }
}
