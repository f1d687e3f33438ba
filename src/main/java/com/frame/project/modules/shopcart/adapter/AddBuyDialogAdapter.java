/*
 * Binds gift rows like the offer list adapter, but with the dialog layout: the quantity label is
 * hidden, only zero stock shows the overlay, and tapping a row always opens the product detail
 * screen. Checkbox taps update the item's check flag and a running count that is capped at
 * gifts_num and seeded from choose_num. The click handler does not call the ChangeChoose listener,
 * so selections reach the caller only through the Gifts check flags.
 */
package com.frame.project.modules.shopcart.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.shopcart.model.Gifts;
import com.libcore.base.CommonAdapter;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;

public class AddBuyDialogAdapter extends CommonAdapter<Gifts> {
	/**
	 * When false, every tap is reverted and nothing can be selected.
	 */
	boolean is_ok;
    public AddBuyDialogAdapter(Context context, int gifts_num, int choose_num, boolean is_ok) {
        super(context);
        this.context=context;
        this.gifts_num = gifts_num;
        this.choosenum=choose_num;
        this.is_ok=is_ok;
    }

    public String TAG = this.getClass().getSimpleName();
    int gifts_num;
    /**
     * Count shared by all rows of this adapter instance, not kept per row.
     */
    int choosenum =0;
    Context context;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder ;
        // Views are inflated only for a fresh row; a recycled row reuses the holder kept in its
        // tag.
        if (convertView == null) {
            holder = new AddBuyDialogAdapter.ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_addbuy_dialog, null);
            holder.cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
            holder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
            holder.tv_shopprice = (TextView) convertView.findViewById(R.id.tv_shopprice);
            holder.img_iconnodata = (ImageView) convertView.findViewById(R.id.img_iconnodata);
            holder.tv_shopmarket_price = (TextView) convertView.findViewById(R.id.tv_shopmarket_price);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            convertView.setTag(holder);
        } else {
            holder = (AddBuyDialogAdapter.ViewHolder) convertView.getTag();
        }
        holder.tv_shopname.setText(getItem(position).name);
        holder.tv_shopmarket_price.setText("¥"+getItem(position).price);
        holder.tv_shopmarket_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
        holder.tv_shopprice.setText("¥"+getItem(position).gifts_price);
        holder.tv_num.setText("X"+getItem(position).num);
        // Hidden on every bind, so the quantity never appears in the dialog.
        holder.tv_num.setVisibility(View.GONE);
        // 加载图片
        Glide.with(mContext).
                load(getItem(position).image_url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).
                into(holder.img_icon);
        // The box follows the model flag on each bind, so a recycled row shows the right item's
        // state.
        if(getItem(position).check==1){
			holder.cb_choose.setChecked(true);
		}else{
            holder.cb_choose.setChecked(false);
        }
		// No image resource is set here; only the overlay's visibility changes.
		if (getItem(position).stock == 0) {
            holder.img_iconnodata.setVisibility(View.VISIBLE);
        } else {
            holder.img_iconnodata.setVisibility(View.GONE);
        }
        holder.cb_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_ok) {
                    if (getItem(position).stock == 0) {
                        holder.cb_choose.setChecked(false);
                    } else {
                        // onClick runs after the toggle, so isChecked is the new state.
                        if (holder.cb_choose.isChecked()) {
                            getItem(position).check=1;
                            choosenum++;

                        } else {
                            getItem(position).check=0;
                            choosenum--;
                        }
                        Log.e("choosenum", "choosenum");
                        // Example: with gifts_num 1 and one box ticked, a second tick makes 2,
                        // which is rolled back to 1. The toast shows 1, and the second box and its
                        // flag are cleared.
                        if (choosenum > gifts_num) {
                            choosenum--;
                            ToastManager.showMessage(context, "最多只能选" + choosenum + "个");
                            getItem(position).check=0;
                            holder.cb_choose.setChecked(false);
                        }
                    }
                }
                else {
                    // Reverts the toggle the tap just applied.
                    holder.cb_choose.setChecked(false);
                }
            }
        });
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the offer list adapter, there is no is_open check here.
                Intent intent = new Intent(mContext, ShopDetailActivity.class);
                intent.putExtra("shopid",StringUtils.ChangeInt(getItem(position).goods_id));
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Stored for callers but never invoked in this class.
     */
    public ChangeChoose mChangeChoose ;
    public void changechoose(ChangeChoose changeChoose){
        this.mChangeChoose=changeChoose;
    }
    public interface ChangeChoose{
        void changeChoose(int p,int num);
    }
    class ViewHolder {
		CheckBox cb_choose;
        ImageView img_icon;
		TextView tv_shopprice;
		TextView tv_shopname;
		TextView tv_shopmarket_price;
		TextView tv_num;
		RelativeLayout rl_item;
        ImageView img_iconnodata;
	}

}
