/*
 * Binds RecommentList products into reusable list rows showing image, name, tag and price, with a
 * status overlay for closed or out-of-stock goods. Each row's favourite icon forwards its position
 * to the AddCart callback, so that callback must be registered through addCart before rows can be
 * tapped. Row margins alternate by position so neighbouring items are spaced apart.
 */
package com.frame.project.modules.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.modules.home.m.RecommentList;
import com.libcore.base.CommonAdapter;
import com.libcore.util.StringUtils;

public class RecommendAdapter extends CommonAdapter<RecommentList> {
    public String TAG = getClass().getSimpleName();
    Context context;
    public RecommendAdapter(Context context)
    {
        super(context);
        this.context = context;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder holder = null;
        View view = null;
        // Views are looked up only when a row is inflated and kept in the tagged holder; recycled
        // rows reuse them.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_shoptwo, null);
            holder.rl_shop = (RelativeLayout) view.findViewById(R.id.rl_shop);
            holder.rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);

            holder.img_shop = (ImageView) view.findViewById(R.id.img_shop1);

            holder.img_noshop = (ImageView) view.findViewById(R.id.img_noshop1);
            holder.img_favoir1 = (ImageView) view.findViewById(R.id.img_favoir1);

            holder.tv_des = (TextView) view.findViewById(R.id.tv_shoptitle);
            holder.tv_shopdes = (TextView) view.findViewById(R.id.tv_shopdes);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price1);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // getImgUrl supplies the product image; SOURCE disk caching keeps the original download.
        Glide.with(mContext).load(getItem(position).getImgUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_shop);

        holder.img_favoir1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Calls the listener set through addCart with the bound position.
                onclick.onclick(position);
            }
        });

        holder.tv_des.setText(getItem(position).name);
        holder.tv_des.setText(getItem(position).name);
        // The price gets a yuan sign prefix, so a price of 12 is shown as "¥12".
        holder.tv_price.setText("¥"+getItem(position).price);
        holder.tv_shopdes.setText(getItem(position).goods_tag);

        // is_open is converted with StringUtils.ChangeInt; a value of 2 shows the isnoopen overlay
        // whatever the stock is.
        if (StringUtils.ChangeInt(getItem(position).is_open) == 2)
        {
            holder.img_noshop.setVisibility(View.VISIBLE);
            holder.img_noshop.setImageResource(R.mipmap.isnoopen);
        } else
        {
            // Stock above zero hides the overlay, while zero or less shows is_nostock. The image
            // resource is set in both branches, so only the visibility differs.
            if (getItem(position).stock > 0)
            {
                holder.img_noshop.setVisibility(View.GONE);
                holder.img_noshop.setImageResource(R.mipmap.is_nostock);

            } else {

                holder.img_noshop.setImageResource(R.mipmap.is_nostock);
                holder.img_noshop.setVisibility(View.VISIBLE);

            }
        }


        // Even positions get a 20 px left margin and odd ones a 20 px right margin; for example,
        // position 4 gets left and position 5 gets right. Fresh params are built on every bind
        // because rows are recycled across positions.
        if( position % 2==0)
        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(20, 0, 0, 0);
            holder.rl_shop.setLayoutParams(layoutParams);
        } else
        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 20, 0);
            holder.rl_shop.setLayoutParams(layoutParams);
        }


        return view;
    }

    class ViewHolder {
        ImageView img_favoir1;
        RelativeLayout rl_top;
        RelativeLayout rl_shop;


        TextView tv_des;
        TextView tv_shopdes;
        TextView tv_price;

        ImageView img_noshop;
        ImageView img_shop;
    }


    /**
     * Set through addCart and called from the favourite icon click.
     */
    private AddCart onclick;

    public interface AddCart
    {
        void onclick(int position);
    }

    public void addCart(AddCart onclick)
    {
        this.onclick = onclick;

    }
}
