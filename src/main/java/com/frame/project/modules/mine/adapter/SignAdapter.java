/*
 * Fills a row of sign-in day cells from SignBean records. Each cell is sized to a seventh of the
 * usable screen width and labelled with its day number and point bonus, then given an icon and
 * text colour by its signed state.
 */
package com.frame.project.modules.mine.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.frame.project.R;
import com.frame.project.base.list_base.BaseAdapter;
import com.frame.project.base.list_base.BaseHolder;
import com.frame.project.modules.mine.m.SignBean;
import com.libcore.util.ScreenUtils;
import com.libcore.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SignAdapter extends BaseAdapter<SignBean> {

     Context context;
     /**
      * Holds the same list passed to the base adapter, and convert reads items from it by position
      * instead of using t.
      */
     List<SignBean> mlist=new ArrayList<SignBean>();
    public SignAdapter(Context context,int layoutId, List<SignBean> list) {
        super(layoutId, list);
        this.context = context;
        Log.e("list",""+list.size());
        mlist=list;
    }
    @Override
    protected void convert(BaseHolder holder, SignBean t, int position) {
        LinearLayout linearLayout=(LinearLayout)holder.getView(R.id.ll_content);
        // Each cell is (screen width − 60) / 7 pixels wide using integer division, so a 1080-pixel
        // screen gives 1020 / 7 = 145.
        int width=ScreenUtils.getDisplayWidth(context);
         LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((width-60)/7,
                 ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(p);
        // point and is_sign both go through StringUtils.ChangeInt before use, and an is_sign of 1
        // marks a signed day.
        holder.setText(R.id.tv_interagenum,"+"+ StringUtils.ChangeInt(mlist.get(position).point));
        // Day labels count from 1, so position 0 shows 1天.
        holder.setText(R.id.tv_interagday,(position+1)+"天");
        if(StringUtils.ChangeInt(mlist.get(position).is_sign)==1){
            holder.setTextColor(R.id.tv_interagenum,R.color.color_main_new);
            holder.setImageResource(R.id.sign_img,R.mipmap.icon_003);
        }else{
            holder.setTextColor(R.id.tv_interagenum,R.color.txt_black);
            holder.setImageResource(R.id.sign_img,R.mipmap.icon_002);
        }
        // Positions 2 and 6 replace the icon chosen above whatever the sign state is, while the
        // text colour from that branch stays.
        if(position==2){
            holder.setImageResource(R.id.sign_img,R.mipmap.icon_004);
        }
        if(position==6){
            holder.setImageResource(R.id.sign_img,R.mipmap.icon_001);
        }
    }

    @Override
    protected void changeItemDate(BaseHolder holder, SignBean t, Object obj, int position) {

    }
}
