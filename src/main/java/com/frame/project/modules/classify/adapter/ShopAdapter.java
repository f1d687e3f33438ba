/*
 * Binds ShopBean items into item_shoptwo cells: an availability overlay, an optional tag row with
 * a favourite icon, an image, a title and a price formatted through save2. The image URL field is
 * chosen by the is_jd flag in UserInfoManager's last version info. Tapping the favourite icon
 * forwards the position to a RecommendAdapter.AddCart listener, with no login or stock check.
 * Child views are cached in a ViewHolder in the cell's tag.
 */
package com.frame.project.modules.classify.adapter;

import android.content.Context;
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
import com.frame.project.modules.classify.model.ShopBean;
import com.frame.project.modules.home.adapter.RecommendAdapter;
import com.libcore.base.CommonAdapter;
import com.libcore.util.StringUtils;

public class ShopAdapter extends CommonAdapter<ShopBean> {

    public ShopAdapter(Context context)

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
            convertView = View.inflate(mContext, R.layout.item_shoptwo, null);
            holder.img_shop = (ImageView) convertView.findViewById(R.id.img_shop1);
            holder.img_favoir1 = (ImageView) convertView.findViewById(R.id.img_favoir1);
            holder.img_noshop = (ImageView) convertView.findViewById(R.id.img_noshop1);
            holder.tv_des = (TextView) convertView.findViewById(R.id.tv_shopdes);
            holder.tv_shoptitle = (TextView) convertView.findViewById(R.id.tv_shoptitle);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price1);
            holder.rl_txt1=(RelativeLayout) convertView.findViewById(R.id.rl_txt1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An is_open value of 2 shows the isnoopen overlay. Otherwise the sold-out overlay shows
        // only when stock is 0 or below.
        if(StringUtils.ChangeInt(getItem(position).is_open)==2){
            holder.img_noshop.setVisibility(View.VISIBLE);
            holder.img_noshop.setImageResource(R.mipmap.isnoopen);
        }else{
            if(getItem(position).stock>0){
                holder.img_noshop.setVisibility(View.GONE);
            }else{
                holder.img_noshop.setVisibility(View.VISIBLE);
                holder.img_noshop.setImageResource(R.mipmap.is_nostock);
            }
        }

        // An empty goods_tag hides both the tag row and the favourite icon, so only tagged items
        // can be tapped to add.
        if (TextUtils.isEmpty(getItem(position).goods_tag)){
            holder.rl_txt1.setVisibility(View.GONE);
            holder.img_favoir1.setVisibility(View.GONE);
        }else{
            holder.rl_txt1.setVisibility(View.VISIBLE);
            holder. tv_des.setText(getItem(position).goods_tag);
            holder.img_favoir1.setVisibility(View.VISIBLE);
        }


        // The listener is called unconditionally, so addCart must be called before any tagged cell
        // is tapped.
        holder.img_favoir1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.onclick(position);
            }
        });
        // When is_jd converts to 1, the image comes from img_url; any other value uses image_url.
        if (StringUtils.ChangeDouble(UserInfoManager.getInstance().getLastversionInfo().is_jd)==1) {
            Glide.with(BaseApplication.getInstance()).load(getItem(position).img_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_shop);
        }else{
            Glide.with(BaseApplication.getInstance()).load(getItem(position).image_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_shop);

        }
        if (position == 9) {
            Glide.with(BaseApplication.getInstance()).load(getItem(position).image_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_shop);
        }

        holder.tv_shoptitle.setText(getItem(position).name);
        // save2 formats the numeric price before the currency sign is prefixed.
        holder.tv_price.setText("¥" + StringUtils.save2(getItem(position).price));
        // This runs after the goods_tag branch, so the text shown is shop_goods_tag, even though
        // goods_tag decides whether the row is visible.
        holder. tv_des.setText(getItem(position).shop_goods_tag);

        return convertView;
    }


    class ViewHolder {
        ImageView img_favoir1;
        ImageView img_shop;
        ImageView img_noshop;
        TextView tv_des;
        TextView tv_shoptitle;
        TextView tv_price;
        RelativeLayout rl_txt1;
    }

    /**
     * The parameter is typed as RecommendAdapter.AddCart, so callers must pass a listener of that
     * type.
     */
    public void addCart(RecommendAdapter.AddCart onclick) {
        this.onclick = onclick;
    }

    private RecommendAdapter.AddCart onclick;

    public interface AddCart {
        void onclick(int position);
    }

}
