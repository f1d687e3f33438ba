/*
 * Builds the rows of a favorites list from FavioiteBean items: picture, name, price, a
 * struck-through market price and a badge for items that are closed or out of stock. Rows are
 * recycled through a ViewHolder kept in the view's tag, so every bind must reset each state it may
 * change. A tap on the favorite icon passes the row position to the OnDeteleAddress listener
 * registered through onDetele.
 */
package com.frame.project.modules.myfavority.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.modules.myfavority.model.FavioiteBean;
import com.libcore.base.CommonAdapter;
import com.libcore.util.StringUtils;

public class FavoriteAdapter extends CommonAdapter<FavioiteBean> {


    public String TAG = getClass().getSimpleName();
    /**
     * Set through onDetele. It must be set before any favorite icon is tapped, because the click
     * calls it directly.
     */
    private OnDeteleAddress onclick;
    Context context;
    public FavoriteAdapter(Context pContext) {
        super(pContext);
        this.context = pContext;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_favorite,null);
            viewHolder.img_shop= (ImageView) convertView.findViewById(R.id.img_shop);
            viewHolder.img_favoir= (ImageView) convertView.findViewById(R.id.img_favoir);
            viewHolder.img_noshop= (ImageView) convertView.findViewById(R.id.img_noshop);
            viewHolder.tv_shopname= (TextView) convertView.findViewById(R.id.tv_shopname);
            viewHolder.tv_des= (TextView) convertView.findViewById(R.id.tv_des);
            viewHolder.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_markprice= (TextView) convertView.findViewById(R.id.tv_markprice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind so a recycled row reports its current position.
        viewHolder.img_favoir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclick.onclick(position);
            }
        });
        // is_open parsed as 2 shows the closed badge and takes priority over stock. Otherwise
        // stock 0 shows the no-stock badge, and any other case hides the badge so a recycled row
        // loses an old one.
        if(StringUtils.ChangeInt(getItem(position).is_open)==2){
            viewHolder.img_noshop.setVisibility(View.VISIBLE);
            viewHolder.img_noshop.setImageResource(R.mipmap.isnoopen);
        }else {
            if(getItem(position).stock==0){
                viewHolder.img_noshop.setVisibility(View.VISIBLE);
                viewHolder.img_noshop.setImageResource(R.mipmap.is_nostock);
            }else {
                viewHolder.img_noshop.setVisibility(View.GONE);
            }
        }
        // DiskCacheStrategy.SOURCE keeps the downloaded original image in the disk cache.
        Glide.with(mContext).load(getItem(position).image_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.img_shop);
        viewHolder.tv_shopname.setText(getItem(position).name);
        viewHolder.tv_price.setText("¥"+getItem(position).price);
        // An empty or null market price is shown as "¥ 0.00".
        if(TextUtils.isEmpty(getItem(position).market_price)){
            viewHolder.tv_markprice.setText("¥ 0.00");
        }else {
            viewHolder.tv_markprice.setText("¥"+getItem(position).market_price);
        }
        // Strike-through is applied on every bind, so new and recycled rows look the same.
        viewHolder.tv_markprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        return convertView;
    }
    class ViewHolder {
        ImageView img_shop;
        ImageView img_favoir;
        ImageView img_noshop;
        TextView tv_shopname;
        TextView tv_des;
        TextView tv_price;
        TextView tv_markprice;
    }
    public void onDetele(OnDeteleAddress onclick){
        this.onclick = onclick;
    }
    public interface OnDeteleAddress{
        void onclick(int position);
    }
}
