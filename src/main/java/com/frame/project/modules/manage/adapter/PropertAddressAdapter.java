/*
 * Binds AuthenticationResult entries into rows of the project's BaseAdapter. Each row shows the
 * name and full address, and taps on the choose area or the edit control are passed to two host
 * callbacks by position.
 */
package com.frame.project.modules.manage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.list_base.BaseAdapter;
import com.frame.project.base.list_base.BaseHolder;
import com.frame.project.modules.manage.model.AuthenticationResult;
import com.frame.project.utils.MyTextUtil;

import java.util.List;

public class PropertAddressAdapter  extends BaseAdapter {
      List<AuthenticationResult> list;
    public PropertAddressAdapter(int layoutResId, List<AuthenticationResult> data) {
        super(layoutResId, data);
        // Kept so convert can read each entry by position as an AuthenticationResult instead of
        // using the untyped item argument.
        list=data;

    }

    @Override
    protected void convert(final BaseHolder holder, Object item, final int position) {
        MyTextUtil.setTextColorMain((TextView) holder.getView(R.id.tv_name),list.get(position).show_name);
        holder.setText(R.id.tv_address,list.get(position).full_address);
        // Both click handlers call their callback with no null check, so OnClickItem and
        // OnEditItem must be registered before the user taps a row.
        holder.setOnClickListener(R.id.ll_choose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickItem.onclickItem(position);
            }
        });
        holder.setOnClickListener(R.id.edit_address, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneditItem.oneditItem(position);
            }
        });
    }

    @Override
    protected void changeItemDate(BaseHolder holder, Object o, Object newData, int position) {

    }



    public OnItemClick onclickItem;
    public void OnClickItem(OnItemClick onclickItem){
        this.onclickItem=onclickItem;
    }
    public interface OnItemClick {
        void onclickItem(int item);
    }
    public OnEditClick oneditItem;
    public void OnEditItem(OnEditClick oneditItem){
        this.oneditItem=oneditItem;
    }
    public interface OnEditClick {
        void oneditItem(int item);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
