/*
 * Binds PressSellBean presale items into item_feturebuy rows: name, price, a struck-through market
 * price, three presale time strings, an image and a buy button. The button's background and text
 * come from presell_status first, and an is_open value of 2 then overrides them and shows an
 * overlay. The rows have no click handling. Views are cached in a ViewHolder kept in the row's
 * tag, so each row is inflated only once.
 */
package com.frame.project.modules.classify.adapter;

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
import com.frame.project.modules.home.m.PressSellBean;
import com.libcore.base.CommonAdapter;
import com.libcore.util.StringUtils;

public class FetureBuyAdapter extends CommonAdapter<PressSellBean> {

    public FetureBuyAdapter(Context context)

    {
        super(context);
        this.context = context;
    }

    public String TAG = getClass().getSimpleName();
    Context context;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_feturebuy, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price1 = (TextView) convertView.findViewById(R.id.tv_price1);
            holder.tv_price2 = (TextView) convertView.findViewById(R.id.tv_price2);
            holder.tv_begintime = (TextView) convertView.findViewById(R.id.tv_begintime);
            holder.tv_endtime = (TextView) convertView.findViewById(R.id.tv_endtime);
            holder.tv_sendtime = (TextView) convertView.findViewById(R.id.tv_sendtime);

            holder.tv_tubuy = (TextView) convertView.findViewById(R.id.tv_tubuy);
            holder.img_pressell = (ImageView) convertView.findViewById(R.id.img_pressell);
            holder.img_noshop1 = (ImageView) convertView.findViewById(R.id.img_noshop1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(getItem(position).name);
        holder.tv_price1.setText("¥" + getItem(position).price);
        // The market price is hidden when it is empty or parses to zero; INVISIBLE keeps its space
        // in the layout. A parseable non-zero value is formatted through save2; for example "12.5"
        // becomes "¥" plus save2(12.5). A value that fails to parse, such as "abc", lands in the
        // catch and is shown raw as "¥abc".
        if (TextUtils.isEmpty(getItem(position).market_price)) {
            holder.tv_price2.setVisibility(View.INVISIBLE);
        } else {

            try {
                double price = Double.parseDouble(getItem(position).market_price);
                if (price == 0) {
                    holder.tv_price2.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_price2.setText("¥" + StringUtils.save2(price));
                    holder.tv_price2.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                holder.tv_price2.setText("¥" + getItem(position).market_price);
                holder.tv_price2.setVisibility(View.VISIBLE);
            }
        }

        holder.tv_begintime.setText(getItem(position).pre_start_at);
        holder.tv_endtime.setText(getItem(position).pre_stop_at);
        holder.tv_sendtime.setText(getItem(position).pre_send_end_at);


        // The strike-through is applied on every bind, including when the view is hidden. setFlags
        // replaces the paint's whole flag set rather than adding to it.
        holder.tv_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        Glide.with(mContext).load(getItem(position).img_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_pressell);

        // Status 1 shows the active orange-style buy button, 2 shows "about to start" in gray, and
        // 3 shows "presale ended" in gray. Any other status leaves the button as it was, which on
        // a recycled row is the previous item's state.
        if (getItem(position).presell_status == 2) {
            holder.tv_tubuy.setBackgroundResource(R.drawable.btn_tofeturegraybuy);
            holder.tv_tubuy.setText("即将开始");
        } else if (getItem(position).presell_status == 1) {
            holder.tv_tubuy.setBackgroundResource(R.drawable.btn_tofeturebuy);
            holder.tv_tubuy.setText("马上抢购");
        } else if (getItem(position).presell_status == 3) {
            holder.tv_tubuy.setBackgroundResource(R.drawable.btn_tofeturegraybuy);
            holder.tv_tubuy.setText("预售结束");
        }


        // This check must stay after the status block so that "stay tuned" and the gray background
        // win over any status text.
        if (StringUtils.ChangeInt(getItem(position).is_open) == 2) {
            holder.tv_tubuy.setBackgroundResource(R.drawable.btn_tofeturegraybuy);
            holder.tv_tubuy.setText("敬请期待");

            holder.img_noshop1.setVisibility(View.VISIBLE);
            holder.img_noshop1.setImageResource(R.mipmap.isnoopen);

        } else {
            holder.img_noshop1.setVisibility(View.GONE);
        }


        return convertView;
    }


    /**
     * Holds the row's child views so they are looked up once per inflated row.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_price1;
        TextView tv_price2;
        TextView tv_begintime;
        TextView tv_endtime;
        ImageView img_pressell;
        TextView tv_tubuy;
        TextView tv_sendtime;
        ImageView img_noshop1;
    }


}
