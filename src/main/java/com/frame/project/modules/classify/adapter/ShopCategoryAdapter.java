package com.frame.project.modules.classify.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.home.util.IsOpenDialog;
import com.frame.project.modules.shopcart.model.CateGoryGoodBean;
import com.libcore.base.CommonAdapter;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;

/**
 * Binds CateGoryGoodBean items into item_shoptwo1 grid cells. Each cell alternates left and right
 * margins by position, shows an availability overlay, and displays a price with an optional remark
 * appended. Tapping the favourite icon first requires a login token, then shows IsOpenDialog for
 * items with is_open 2, and only then checks stock before handing the position to the AddCart
 * listener set through addCart. Child views are inflated once and cached in a ViewHolder in the
 * tag.
 */
public class ShopCategoryAdapter extends CommonAdapter<CateGoryGoodBean> {

    public ShopCategoryAdapter(Context context)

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
            convertView = View.inflate(mContext, R.layout.item_shoptwo1, null);
            holder.img_shop = (ImageView) convertView.findViewById(R.id.img_shop1);
            holder.img_noshop = (ImageView) convertView.findViewById(R.id.img_noshop1);
            holder.img_favoir1 = (ImageView) convertView.findViewById(R.id.img_favoir1);
            holder.tv_des = (TextView) convertView.findViewById(R.id.tv_shopdes);
            holder.tv_shoptitle = (TextView) convertView.findViewById(R.id.tv_shoptitle);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price1);
            holder.rl_shop=(RelativeLayout) convertView.findViewById(R.id.rl_shop);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag text comes from shop_goods_tag and is set on every bind, so a recycled cell
        // never shows the previous item's tag.
        holder. tv_des.setText(getItem(position).shop_goods_tag);



        // Even positions get a 20 px left margin and odd positions a 20 px right margin, which
        // spaces the two grid columns apart. Fresh params on each bind override whatever a
        // recycled cell had.
        if (position%2==0){
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(20,0,0,0);
            holder.rl_shop .setLayoutParams(lp);
        }else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0,0,20,0);
            holder.rl_shop .setLayoutParams(lp);
        }
        // An is_open value of 2 always shows the isnoopen overlay. Otherwise the sold-out overlay
        // is visible only when stock is 0 or below.
        if(StringUtils.ChangeInt(getItem(position).is_open)==2){
            holder.img_noshop.setVisibility(View.VISIBLE);
            holder.img_noshop.setImageResource(R.mipmap.isnoopen);
        }else{
            if(getItem(position).stock>0){
                holder.img_noshop.setVisibility(View.GONE);
                holder.img_noshop.setImageResource(R.mipmap.is_nostock);
            }else{
                holder.img_noshop.setVisibility(View.VISIBLE);
                holder.img_noshop.setImageResource(R.mipmap.is_nostock);
            }
        }

        // The placeholder covers the cell until image_url loads; SOURCE caches the original
        // download on disk.
        Glide.with(BaseApplication.getInstance()).load(getItem(position).image_url).placeholder(R.mipmap.ic_shopindexcategory).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_shop);
        if (position == 9) {
            Glide.with(BaseApplication.getInstance()).load(getItem(position).image_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_shop);
        }
        holder.tv_shoptitle.setText(getItem(position).name);


        // The remark is appended straight after the price with no separator; for example price
        // "9.9" and remark "/box" display as "¥9.9/box".
        if (TextUtils.isEmpty(getItem(position).price_remark)){
            holder.tv_price.setText("¥" + getItem(position).price);
        }else{
            holder.tv_price.setText("¥" + getItem(position).price+getItem(position).price_remark);
        }


        // The checks run in order: login, then is_open, then stock. A logged-out user never sees
        // the not-open dialog or the sold-out toast.
        holder.img_favoir1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                    if(StringUtils.ChangeInt(getItem(position).is_open)==2){
                       IsOpenDialog.showMyDialog(mContext);
                    }else {
                        if (getItem(position).stock > 0) {
                            onclick.onclick(position);
                        } else {
                            ToastManager.showMessage(mContext, "该商品已售罄");
                        }
                    }
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });


        return convertView;
    }


    class ViewHolder {
        ImageView img_favoir1;
        ImageView img_shop;
        ImageView img_noshop;
        TextView tv_des;
        TextView tv_shoptitle;
        TextView tv_price;
        RelativeLayout rl_shop;
    }

    /**
     * Replaces any earlier listener; it must be set before a logged-in user taps an open, in-stock
     * item.
     */
    public void addCart(AddCart onclick) {
        this.onclick = onclick;
    }

    private AddCart onclick;

    /**
     * Receives the adapter position of the tapped cell; the implementer fetches the item through
     * getItem.
     */
    public interface AddCart {
        void onclick(int position);
    }

}
