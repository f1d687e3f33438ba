/*
 * Binds the gift rows of one offer to a list: each row shows name, struck-through original price,
 * gift price, quantity and image, plus a checkbox that reads and writes the item's check flag. One
 * counter, seeded by the caller with the number already checked, tracks ticked boxes across all
 * rows and is capped at gifts_num. Each tap on an in-stock row while is_ok is true is reported
 * through the ChangeChoose listener. Selection is blocked for every row when is_ok is false and
 * for a single row when its stock is zero. Tapping a row opens the product detail screen, unless
 * is_open is 2.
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
import com.frame.project.modules.home.util.IsOpenDialog;
import com.frame.project.modules.shopcart.model.Gifts;
import com.libcore.base.CommonAdapter;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;

public class AddBuyAdapter extends CommonAdapter<Gifts> {
	/**
	 * When false, every checkbox tap is undone, so no gift can be selected.
	 */
	boolean is_ok;
    public AddBuyAdapter(Context context,int gifts_num,int choose_num,boolean is_ok) {
        super(context);
        this.context = context;
        this.gifts_num = gifts_num;
        this.choosenum=choose_num;
        this.is_ok=is_ok;
    }

    public String TAG = this.getClass().getSimpleName();
    /**
     * Upper bound for choosenum; a tick that would push the count past it is rejected.
     */
    int gifts_num;
    /**
     * Running count of checked gifts across the whole list, not per row; it starts from choose_num
     * and only checkbox taps change it.
     */
    int choosenum=0;
    Context context;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated and looked up only for a fresh row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new AddBuyAdapter.ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_addbuy, null);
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
            holder = (AddBuyAdapter.ViewHolder) convertView.getTag();
        }
        holder.tv_shopname.setText(getItem(position).name);
        holder.tv_shopmarket_price.setText("¥"+getItem(position).price);
        holder.tv_shopmarket_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
        holder.tv_shopprice.setText("¥"+getItem(position).gifts_price);
        holder.tv_num.setText("X"+getItem(position).num);
        // 加载图片
        Glide.with(mContext).
                load(getItem(position).image_url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).
                into(holder.img_icon);
        /*
        判断有没已经选中(0-未选 1-已选)
         */

        if(getItem(position).check==1){
			// The box follows the model flag on every bind, so a recycled row never shows the
			// previous item's state.
			holder.cb_choose.setChecked(true);
		}else{
            holder.cb_choose.setChecked(false);
        }
        // An is_open value of 2 takes precedence over zero stock, and each case shows its own
        // overlay image; otherwise the overlay is hidden, so a recycled row does not keep it.
        if(StringUtils.ChangeInt(getItem(position).is_open)==2){
            holder.img_iconnodata.setVisibility(View.VISIBLE);
            holder.img_iconnodata.setImageResource(R.mipmap.isnoopen);
        }else if (getItem(position).stock == 0){
            holder.img_iconnodata.setVisibility(View.VISIBLE);
            holder.img_iconnodata.setImageResource(R.mipmap.is_nostock);
        }else{
            holder.img_iconnodata.setVisibility(View.GONE);
        }
        // Listeners are attached again on every bind so they capture this row's position and
        // holder.
        holder.cb_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_ok) {
                    if (getItem(position).stock == 0) {
                        holder.cb_choose.setChecked(false);
                    } else {
                        // The checkbox has already toggled when onClick runs, so isChecked gives
                        // the new state.
                        if (holder.cb_choose.isChecked()) {
                            getItem(position).check=1;
                            choosenum++;

                        } else {
                            getItem(position).check=0;
                            choosenum--;

                        }
                        Log.e("choosenum", "choosenum");
                        // Cap check: with gifts_num 2 and choosenum already 2, ticking a third box
                        // makes 3. That is rolled back to 2, the toast reports 2, and the box and
                        // its flag are cleared.
                        if (choosenum > gifts_num) {
                            choosenum--;
                            ToastManager.showMessage(context, "最多只能选"+choosenum+"个");
                            holder.cb_choose.setChecked(false);
                            getItem(position).check=0;
                        }
                        // Reached for every in-stock tap while is_ok is true, including a rejected
                        // tick. changechoose must have set a listener by then, because it is
                        // called without a null check.
                        mChangeChoose.changeChoose(position, choosenum);
                    }
                }
                else {
                    // Reverts the toggle the tap already applied; the item's check flag is left as
                    // it was.
                    holder.cb_choose.setChecked(false);
                }
            }
        });
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same is_open test as the overlay: such items show a dialog instead of
                // opening the detail screen.
                if(StringUtils.ChangeInt(getItem(position).is_open)==2){
                    IsOpenDialog.showMyDialog(mContext);
                }else{
                    Intent intent = new Intent(mContext, ShopDetailActivity.class);
                    // goods_id is passed as an int under the key shopid.
                    intent.putExtra("shopid",StringUtils.ChangeInt(getItem(position).goods_id));
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }
    public ChangeChoose mChangeChoose ;
    public void changechoose(ChangeChoose changeChoose){
        this.mChangeChoose=changeChoose;
    }
    /**
     * Receives the tapped row position and the updated running count.
     */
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
