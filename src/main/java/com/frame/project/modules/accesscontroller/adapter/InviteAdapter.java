/*
 * Binds a list of InviteBean records to item_invite rows, showing each field with a fixed label.
 * The type given to the constructor applies to every row, and when it is 2 the opened-count line
 * is hidden. A tap on a row's btn_invite reaches the optional OnItemClickListener as that row's
 * position.
 */
package com.frame.project.modules.accesscontroller.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.home.m.InviteBean;

import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.ViewHolder> {
    /**
     * Kept by reference as passed in; getItemCount treats null as an empty list.
     */
    private List<InviteBean> mData;
    private int type;

    public InviteAdapter(List<InviteBean> mData, int type) {
        this.mData = mData;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing a null root to View.inflate builds the row without attaching it to the
        // RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.item_invite, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        InviteBean data = mData.get(position);
        holder.tv_type.setText("邀请类型：" + data.getVisitor_type());
        holder.tv_address.setText("邀请地址：" + data.getBuilding_name());
        holder.tv_start_time.setText("开始时间：" + data.getCreated_at());
        holder.tv_end_time.setText("截止时间：" + data.getVisitor_time());
        holder.tv_enter_count.setText("进入次数：" + data.getVisitor_num());
        // INVISIBLE instead of GONE keeps the line's space, so rows keep the same height; the text
        // is still set below.
        if (type == 2) {
            holder.tv_open_count.setVisibility(View.INVISIBLE);
        }
        // Html.fromHtml renders the count inside a font tag, so with 3 opens the line reads the
        // label, then a coloured 3, then the unit.
        holder.tv_open_count.setText(Html.fromHtml("已开次数：<font color='#b01f24'>" + data.getVisitor_opened_num() + "</font>次"));
        // The position is captured when the row is bound and passed unchanged to the listener;
        // nothing happens if no listener is set.
        holder.btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tv_type;
        private final TextView tv_address;
        private final TextView tv_start_time;
        private final TextView tv_end_time;
        private final TextView tv_enter_count;

        private final TextView tv_open_count;

        private final TextView btn_invite;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_start_time = (TextView) itemView.findViewById(R.id.tv_start_time);
            tv_end_time = (TextView) itemView.findViewById(R.id.tv_end_time);
            tv_enter_count = (TextView) itemView.findViewById(R.id.tv_enter_count);
            tv_open_count = (TextView) itemView.findViewById(R.id.tv_open_count);
            btn_invite = (TextView) itemView.findViewById(R.id.btn_invite);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Stays null until setOnItemClickListener is called; it is read at click time, so it can be
     * set after rows are bound.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
