/*
 * Binds recommended RecommentList products into list rows with square images and handles their two
 * tap targets. Display and tap behaviour depend on the is_jd flag of the last version info from
 * UserInfoManager. When is_jd is 1, the tag text and add icon are hidden and a row tap opens
 * FightGroupsActivity with the product url; otherwise the tag is shown and the tap opens
 * ShopDetailActivity with the product id. The add icon goes through shop-open, login, stock and
 * sku checks before either opening a page or posting a one-item cart request through
 * HomeApiClient. A successful post reports the position to the GetMoney listener, which must be
 * registered with getCartMoney beforehand.
 */
package com.frame.project.modules.home.adapter;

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
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.RecommentList;
import com.frame.project.modules.home.m.commitShopcartRequest;
import com.frame.project.modules.home.util.IsOpenDialog;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.libcore.base.CommonAdapter;
import com.libcore.util.ScreenUtils;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;

/**
 * 推荐商品
 */
public class RecommendAdapterThree extends CommonAdapter<RecommentList> {
    public String TAG = getClass().getSimpleName();
    Context context;
    public RecommendAdapterThree(Context context)
    {
        super(context);
        this.context = context;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder holder = null;
        View view = null;
        // Only an empty holder is tagged here; its fields are filled below on every bind, for new
        // and recycled rows alike.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_shopmainrecommend, null);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }



        holder.rl_txt1 = (RelativeLayout) view.findViewById(R.id.rl_txt1);
        holder.img_shop1 = (ImageView) view.findViewById(R.id.img_shop1);

        holder.img_noshop1 = (ImageView) view.findViewById(R.id.img_noshop1);
        holder.img_favoir1 = (ImageView) view.findViewById(R.id.img_favoir1);
        holder.rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
        // img_url feeds the product image, with original-source disk caching.
        Glide.with(mContext).load(getItem(position).img_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img_shop1);
        // Fits three squares across after 80 px of total spacing: a 1080 px screen gives
        // (1080-80)/3 = 333 px per side, applied to rl_top as both width and height.
        int width = (ScreenUtils.getScreenWidth(mContext)-80)/3;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);

        holder.rl_top.setLayoutParams(layoutParams);

        holder.tv_good_des = (TextView) view.findViewById(R.id.tv_good_des);
        holder.tv_price1 = (TextView) view.findViewById(R.id.tv_price1);
        holder.tv_des1 = (TextView) view.findViewById(R.id.tv_des1);
        // The price gets a yuan sign prefix, and the name goes in tv_des1.
        holder.tv_price1.setText("¥"+getItem(position).price);
        holder.tv_des1.setText(getItem(position).name);

        // An is_jd value of 1 hides the tag block and the add icon; any other value shows both and
        // fills in goods_tag.
        if (StringUtils.ChangeInt(UserInfoManager.getInstance().getLastversionInfo().is_jd) == 1)
        {
            holder.rl_txt1.setVisibility(View.GONE);
            holder.img_favoir1.setVisibility(View.GONE);
        } else
        {
            holder.rl_txt1.setVisibility(View.VISIBLE);
            holder.tv_good_des.setText(getItem(position).goods_tag);
            holder.img_favoir1.setVisibility(View.VISIBLE);
        }

        // An is_open value of 2 shows the isnoopen overlay regardless of stock; otherwise stock
        // above zero hides the overlay and zero or less shows is_nostock.
        if (StringUtils.ChangeInt(getItem(position).is_open) == 2)
        {
            holder.img_noshop1.setVisibility(View.VISIBLE);
            holder.img_noshop1.setImageResource(R.mipmap.isnoopen);
        } else
        {
            if (getItem(position).stock > 0) {
                holder.img_noshop1.setVisibility(View.GONE);
                holder.img_noshop1.setImageResource(R.mipmap.is_nostock);
            } else {

                holder.img_noshop1.setImageResource(R.mipmap.is_nostock);
                holder.img_noshop1.setVisibility(View.VISIBLE);

            }
        }


        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The flag is re-read at click time, so the target follows its current value
                // rather than its value at bind time.
                if (StringUtils.ChangeInt(UserInfoManager.getInstance().getLastversionInfo().is_jd) == 1)
                { //团购商品

                    Intent intent = new Intent(mContext, FightGroupsActivity.class);
                    intent.putExtra("url",getItem(position).url);
                    mContext.startActivity(intent);

                } else
                {
                    Intent intent = new Intent(mContext, ShopDetailActivity.class);
                    intent.putExtra("intenttohome","shophome");
                    intent.putExtra("shopid",getItem(position).id);
                    mContext.startActivity(intent);
                }
            }
        });
        holder.img_favoir1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Checks run in this order: a closed shop shows IsOpenDialog; a missing login
                // token sends the user to LoginActivity; no stock shows a sold-out toast; a
                // positive sku_id opens a page; otherwise the item is added to the cart directly.
                if (StringUtils.ChangeInt(getItem(position).is_open) == 2) {
                    IsOpenDialog.showMyDialog(mContext);

                } else
                {

                    // TextUtils.isEmpty treats both a null and an empty token as not logged in.
                    if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token))
                    {

                        if (getItem(position).stock > 0)
                        {
                            // With sku_id above zero the item is not added here; the same is_jd
                            // split as the row tap picks which page opens.
                            if (getItem(position).sku_id > 0 )
                            { //包含多个  跳转详细页面


                                if (StringUtils.ChangeInt(UserInfoManager.getInstance().getLastversionInfo().is_jd) == 1)
                                { //团购商城打开链接
                                    Intent intent = new Intent(mContext, FightGroupsActivity.class);
                                    intent.putExtra("url",getItem(position).url);
                                    mContext.startActivity(intent);

                                } else
                                {
                                    Intent intent = new Intent(mContext, ShopDetailActivity.class);
                                    intent.putExtra("intenttohome","shophome");
                                    intent.putExtra("shopid",getItem(position).id);
                                    mContext.startActivity(intent);
                                }

                            } else
                            { //提交商品
                                // Reached only when sku_id is zero or less; the ids are passed as
                                // strings, so id 15 and sku_id 0 become "15" and "0".
                                commitshocart(position,getItem(position).id+"",getItem(position).sku_id+"");
                            }


                        } else
                        {  //该商品已售缈

                            ToastManager.showMessage(mContext, "该商品已售缈");
                        }
                    } else
                    {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }

                }
            }
        });

        return view;
    }

    /**
     * Posts a cart request with a quantity of one; goods_num takes a string, so 1 is sent as "1".
     */
    private void commitshocart(final int position, String goods_id,String sku_id)
    {
        commitShopcartRequest request = new commitShopcartRequest();
        request.goods_id = goods_id;
        request.sku_id = sku_id;
        request.goods_num = 1+"";
        // The result arrives through ResultSubscriber: onNext shows a toast and notifies GetMoney
        // with the row position, while onError only logs the message.
        HomeApiClient.commitshocart(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>()
        {
            @Override
            public void onNext(BaseResultEntity<Object> shopDetailResult)
            {
                Log.e("dd", "加入成功");
                ToastManager.showMessage(mContext, "添加成功");

                // Requires a listener registered through getCartMoney; it receives the position of
                // the added row.
                getMoney.onclick(position);

            }

            @Override
            public void onError(int errorCode, String message)
            {
                Log.e("错误", message);
            }
        }));
    }

    class ViewHolder {
        ImageView img_favoir1;
        RelativeLayout rl_top;
        RelativeLayout rl_shop;
        RelativeLayout rl_txt1;

        TextView tv_des;
        TextView tv_des1;
        TextView tv_shopdes;
        TextView tv_price1;
        TextView tv_good_des;
        TextView tv_price;

        ImageView img_noshop1;
        ImageView img_noshop;
        ImageView img_shop1;

    }

    /**
     * Set by getCartMoney and invoked after a successful cart post.
     */
    private GetMoney getMoney;

    public interface GetMoney
    {
        void onclick(int position);
    }

    public void getCartMoney(GetMoney getMoney)
    {
        this.getMoney = getMoney;
    }
}
