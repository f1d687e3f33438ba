/*
 * List adapter that draws one row per community with its name and address. A top divider appears
 * only on the first row, and a location icon marks the community whose id matches
 * LoginConstants.community_bean. Rows reuse recycled views, and the child lookups are cached in a
 * ViewHolder kept in the view's tag.
 */
package com.frame.project.modules.Login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.Login.constants.LoginConstants;
import com.frame.project.modules.Login.m.CommunityAddressBean;
import com.libcore.base.CommonAdapter;

public class CommunityAddressAdapter extends CommonAdapter<CommunityAddressBean>{
    public String TAG = getClass().getSimpleName();
    Context context;
    public CommunityAddressAdapter(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder = null;
        if (convertView == null){
            viewHolder = new ViewHolder();
            // The row is inflated without a parent. The holder is stored in the tag so that
            // recycled rows skip the findViewById calls.
            view = View.inflate(mContext , R.layout.item_communityaddress , null);
            viewHolder.tv_communityName = (TextView) view.findViewById(R.id.tv_communityName);
            viewHolder.img_location = (ImageView) view.findViewById(R.id.img_location);
            viewHolder.view_top = (View) view.findViewById(R.id.view_top);
            viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            viewHolder.tv_relocation = (TextView) view.findViewById(R.id.tv_relocation);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_communityName.setText(getItem(position).name);
        viewHolder.tv_address.setText(getItem(position).address);
        if(position==0){
            viewHolder.view_top.setVisibility(View.VISIBLE);
        }else {
            // A recycled view may come from row 0, so the divider must be hidden explicitly here.
            viewHolder.view_top.setVisibility(View.GONE);
        }
        // Both branches set an icon because a recycled row may still show the other one.
        if(getItem(position).id== LoginConstants.community_bean.id){
            viewHolder.img_location.setImageResource(R.mipmap.ic_location);
        }else {
            viewHolder.img_location.setImageResource(R.mipmap.ic_communitychoose);
        }
        return view;
    }

    class ViewHolder{
        TextView tv_communityName,tv_relocation,tv_address;
        ImageView img_location;
        View view_top;

    }
}
