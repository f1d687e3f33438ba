/*
 * Binds SeckillList items to item_newseckill rows using a cached ViewHolder. The seckill price
 * comes from item.config and the crossed-out price from market_price. One overlay image shows
 * whether the item is not open yet or sold out, and is hidden otherwise.
 */
package com.frame.project.modules.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.modules.home.m.SeckillList;
import com.libcore.base.CommonAdapter;
import com.libcore.util.StringUtils;

/**
 * 今日秒杀商品列表：图片、名称、标签、秒杀价和划线原价；未开放或抢光时盖上提示图
 */
public class SeckilAdapter extends CommonAdapter<SeckillList> {

    public SeckilAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_newseckill, null);
            holder.img_pressell = (ImageView) view.findViewById(R.id.img_pressell);
            holder.img_noshop1 = (ImageView) view.findViewById(R.id.img_noshop1);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_des = (TextView) view.findViewById(R.id.tv_des);
            holder.tv_price1 = (TextView) view.findViewById(R.id.tv_price1);
            holder.tv_price2 = (TextView) view.findViewById(R.id.tv_price2);
            // Paint flags survive recycling, so setting the strike-through once at inflation
            // covers every later bind.
            holder.tv_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SeckillList item = getItem(position);
        holder.tv_name.setText(item.title);
        holder.tv_des.setText(item.shop_goods_tag);
        // Without a config there is no seckill price, and the field shows empty rather than a bare
        // ¥.
        holder.tv_price1.setText(item.config == null ? "" : "¥" + StringUtils.save2(item.config.price));
        holder.tv_price2.setText("¥" + item.market_price);
        // is_open 2 未开放，status 4 已抢光
        if (StringUtils.ChangeInt(item.is_open) == 2) {
            // is_open is checked first, so an item that is both not open and sold out shows the
            // not-open image.
            holder.img_noshop1.setVisibility(View.VISIBLE);
            holder.img_noshop1.setImageResource(R.mipmap.isnoopen);
        } else if (item.status == 4) {
            holder.img_noshop1.setVisibility(View.VISIBLE);
            holder.img_noshop1.setImageResource(R.mipmap.ic_seckillnostock);
        } else {
            // Hiding must be explicit, because a recycled row may still carry the overlay from a
            // sold-out item.
            holder.img_noshop1.setVisibility(View.GONE);
        }
        // Failed loads show the default image; SOURCE caches the downloaded original.
        Glide.with(mContext).load(item.image_url).error(R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_pressell);
        return view;
    }

    class ViewHolder {
        ImageView img_pressell, img_noshop1;
        TextView tv_name, tv_des, tv_price1, tv_price2;
    }
}
