/*
 * Binds a list of IndexEduList entries into RecyclerView rows, each holding a single image sized
 * from the screen width. onCreateViewHolder inflates item_index_service, and the holder finds the
 * image view once. onBindViewHolder sizes that image, loads image_url_s with Glide, and wires a
 * tap. The tap copies the entry's type, name, title and url into a TypeIntentBean and hands it to
 * TypeToIntent to open the target. The list is held by reference, so outside changes need a notify
 * call before rows reflect them.
 */
package com.frame.project.modules.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.modules.home.m.IndexEduList;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.home.util.TypeToIntent;
import com.libcore.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexEduAdapter extends RecyclerView.Adapter<IndexEduAdapter.ViewHolder>
{
    /**
     * Used for the screen-width lookup, for Glide, and for starting navigation on tap.
     */
    Context context;

    List<IndexEduList> mlist = new ArrayList<>();

    public IndexEduAdapter(Context context,List<IndexEduList> list)
    {
        this.context = context;
        // Replaces the empty default list with the caller's list; a null list is allowed, and
        // getItemCount then reports zero rows.
        this.mlist = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_service,parent,false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        // Width is a quarter of the screen width minus 20 px, so a 1080 px screen gives 1080/4-20
        // = 250 px.
        int width = (ScreenUtils.getScreenWidth(context)/4)-20;
        // Height keeps a fixed ratio to the width: 250 px wide gives 250*1.1585... ≈ 289.6, which
        // the cast below truncates to 289.
        double hintHeight = width*1.1585365853658536;//图形比例
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int) hintHeight);
        layoutParams.setMargins(0,20,10,30);
        holder.img_manage.setLayoutParams(layoutParams);
        // Falls back to ic_yugou_default when the load fails; DiskCacheStrategy.SOURCE caches the
        // downloaded original rather than resized copies.
        Glide.with(context).load(mlist.get(position).image_url_s).error(R.mipmap.ic_yugou_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_manage);
        holder.img_manage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                TypeIntentBean typeIntentBean = new TypeIntentBean();
                // The position is captured at bind time, so the listener reads whatever entry sits
                // at that index when the click happens.
                typeIntentBean.index_type = mlist.get(position).index_type;
                typeIntentBean.name = mlist.get(position).name;
                typeIntentBean.title = mlist.get(position).title;
                typeIntentBean.url = mlist.get(position).url;
                TypeToIntent.totypeIntent(context,typeIntentBean,true);

            }
        });
    }

    @Override
    public int getItemCount()
    {
        Log.e("mlist",""+(mlist == null ? 0 : mlist.size()));
        return mlist == null ? 0 : mlist.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder
    {

        ImageView img_manage;
        public ViewHolder(View itemView)
        {
            super(itemView);
            img_manage = (ImageView) itemView.findViewById(R.id.img_service);

        }
    }

}
