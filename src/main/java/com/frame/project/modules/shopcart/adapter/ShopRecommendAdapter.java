/*
 * Shows a list of recommended goods as RecyclerView rows, each inflated from one item layout and
 * filled from the RecommentList entry at its position: a Glide-loaded picture, the goods tag, a
 * yen-prefixed price and the name. A second image overlays the row with a not-open or out-of-stock
 * picture, chosen from is_open and stock. The adapter keeps the list reference it was given, so
 * the row count follows that list.
 */
package com.frame.project.modules.shopcart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.modules.home.m.RecommentList;
import com.libcore.util.StringUtils;

import java.util.List;

public class ShopRecommendAdapter extends RecyclerView.Adapter<ShopRecommendAdapter.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    List<RecommentList> mlist;

    /**
     * A null list is allowed here; getItemCount then reports zero rows, so onBindViewHolder is
     * never reached with it.
     */
    public ShopRecommendAdapter(Context context, List<RecommentList> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mlist = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the attaching to RecyclerView.
        return new ViewHolder(inflater.inflate(R.layout.item_shopmainrecommend, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // SOURCE keeps the downloaded original on disk, so a recycled row binding the same URL
        // again can load it from the disk cache.
        Glide.with(context)
                .load(mlist.get(position).img_url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.img_shop1);
        holder.tv_good_des.setText(mlist.get(position).goods_tag);
        // The price is concatenated as stored, without rounding or formatting.
        holder.tv_price1.setText("¥" + mlist.get(position).price);
        holder.tv_des1.setText(mlist.get(position).name);
        // Whatever the is_open and stock branches set, the image shown comes from the check
        // below: visible when stock is zero or less, or when is_open equals 2.
        if (StringUtils.ChangeInt(mlist.get(position).is_open) == 2) {
            //未开售
            holder.img_noshop1.setVisibility(View.GONE);
            holder.img_noshop1.setImageResource(R.mipmap.isnoopen);
        } else if (mlist.get(position).stock > 0) {
            //有库存
            holder.img_noshop1.setVisibility(View.GONE);
            holder.img_noshop1.setImageResource(R.mipmap.is_nostock);//没有库存
        } else {
            //没有库存
            holder.img_noshop1.setImageResource(R.mipmap.is_nostock);//没有库存
            holder.img_noshop1.setVisibility(View.GONE);
        }
        // This check runs last and decides visibility, so the image from the branches
        // above shows for any item without stock, and for any item with is_open equal to 2.
        if (mlist.get(position).stock > 0 && StringUtils.ChangeInt(mlist.get(position).is_open) != 2) {
            //如果大于零，正常显示
            holder.img_noshop1.setVisibility(View.GONE);
        }else {
            // Example: stock 5 with is_open 2 takes the first branch and shows the not-open image;
            // stock 0 with is_open 1 takes the last branch and shows the no-stock image; stock 5
            // with is_open 1 hides the overlay.
            holder.img_noshop1.setVisibility(View.VISIBLE);
        }
        holder.img_favoir1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list yields no rows instead of an exception.
        return mlist != null ? mlist.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_shop1;
        ImageView img_favoir1;
        ImageView img_noshop1;
        TextView tv_good_des;
        TextView tv_price1;
        TextView tv_des1;

        public ViewHolder(View itemView) {
            super(itemView);
            img_shop1 = itemView.findViewById(R.id.img_shop1);
            tv_good_des = itemView.findViewById(R.id.tv_good_des);
            tv_price1 = itemView.findViewById(R.id.tv_price1);
            tv_des1 = itemView.findViewById(R.id.tv_des1);
            img_noshop1 = itemView.findViewById(R.id.img_noshop1);
            img_favoir1 = itemView.findViewById(R.id.img_favoir1);
        }
    }
}
