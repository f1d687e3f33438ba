/*
 * Binds each CateGoryGoodBean into a recycled item_shoptwo grid cell. getView inflates a cell only
 * once and caches its child views in a ViewHolder stored as the view's tag, then fills in the tag
 * text, title, price, image and an availability overlay for the given position. The favourite
 * icon's click checks the login token and the stock before it hands the position to the AddCart
 * listener set through addCart, so addCart has to be called before a logged-in user can tap an
 * in-stock cell.
 */
package com.frame.project.modules.classify.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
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
import com.frame.project.modules.shopcart.model.CateGoryGoodBean;
import com.libcore.base.CommonAdapter;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;

public class DicountAdapter extends CommonAdapter<CateGoryGoodBean> {

    public DicountAdapter(Context context)

    {
        super(context);
        // Keeps its own copy of the context, but getView inflates and shows toasts through the
        // base adapter's mContext.
        this.context = context;
    }

    public String TAG = getClass().getSimpleName();
    Context context;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A recycled convertView already carries the ViewHolder that was built when it was first
        // inflated, so findViewById runs only once per cell.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_shoptwo, null);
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
        // Concatenating with an empty string turns whatever getGoodTag returns into display text.
        holder.tv_des.setText(""+getItem(position).getGoodTag());
        // Even positions (0, 2, 4…) get a 20 px left margin and odd positions a 20 px right
        // margin. New params are built on every bind, so a recycled cell never keeps the margin of
        // the position it showed before.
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

        Log.d("ShopDebug", ">> DicountAdapter " + getItem(position).toString());

        // An is_open value of 2 always shows the isnoopen overlay, whatever the stock. Otherwise
        // the sold-out overlay is visible only when stock is 0 or below.
        if (StringUtils.ChangeInt(getItem(position).is_open) == 2) {
            holder.img_noshop.setVisibility(View.VISIBLE);
            holder.img_noshop.setImageResource(R.mipmap.isnoopen);

        } else {
            if (getItem(position).stock > 0) {
                holder.img_noshop.setVisibility(View.GONE);
                holder.img_noshop.setImageResource(R.mipmap.is_nostock);
            } else {
                holder.img_noshop.setVisibility(View.VISIBLE);
                holder.img_noshop.setImageResource(R.mipmap.is_nostock);
            }
        }


        // Loading through the application instance ties the Glide request to the application's
        // lifecycle rather than the screen's. The placeholder shows until the image arrives, and
        // SOURCE keeps the original download in the disk cache.
        Glide.with(BaseApplication.getInstance()).load(getItem(position).getGoodImgs()).placeholder(R.mipmap.ic_shopindexcategory).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_shop);

        if (position==9){
            Glide.with(BaseApplication.getInstance()).load(getItem(position).getGoodImgs()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_shop);
        }

        holder.tv_shoptitle.setText(getItem(position).name);

        holder.tv_price.setText("¥" + getItem(position).price);

        // The listener is replaced on every bind so that the captured final position matches the
        // item now shown in a recycled cell.
        holder.img_favoir1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token sends the user to LoginActivity. A logged-in user with stock
                // above 0 triggers the listener, and otherwise a sold-out toast appears. is_open
                // is not checked here.
                if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                    if (getItem(position).stock > 0) {
                        onclick.onclick(position);
                    } else {
                        ToastManager.showMessage(mContext, "该商品已售罄");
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
     * Replaces any earlier listener; the listener receives the adapter position and looks the item
     * up itself.
     */
    public void addCart(AddCart onclick) {
        this.onclick = onclick;
    }

    private AddCart onclick;

    public interface AddCart {
        void onclick(int position);
    }

}
