/*
 * Renders the shopping cart as one row per store group. Each row can hold a promotion header, an
 * add-on purchase button, a gifts list and a nested goods list. The goods list of each row is
 * driven by a ShopGoodsCartAdapter cached per row position in hashadapter, so its state survives
 * rebinding, while the gifts adapter is rebuilt on every bind. Events from a goods adapter
 * (quantity change, typed quantity, selection, delete) are forwarded to the callbacks stored by
 * this class's setters, with the store position added as the first argument. Those setters need to
 * be called before rows are clicked, since each forwarding call uses its stored listener directly.
 */
package com.frame.project.modules.shopcart.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.home.util.IsOpenDialog;
import com.frame.project.modules.shopcart.model.Gifts;
import com.frame.project.modules.shopcart.model.ShopCarItemBean;
import com.frame.project.modules.shopcart.model.ShopCartBean;
import com.frame.project.modules.shopcart.view.OfferGoodsActivity;
import com.libcore.base.CommonAdapter;
import com.libcore.util.StringUtils;
import com.libcore.widget.ScrollListView;

import java.util.HashMap;
import java.util.List;

public class ShopCartAdapter extends CommonAdapter<ShopCarItemBean> {

    public String TAG = getClass().getSimpleName();
    /**
     * Maps a row position to the goods adapter created for it. Entries are only ever added, so an
     * adapter stays tied to its position across later binds.
     */
    HashMap<Integer, ShopGoodsCartAdapter> hashadapter = new HashMap<>();
    /**
     * While true, getView skips rebinding the goods adapter; a position without a cached adapter
     * still gets one.
     */
    boolean isrefresh;
    int k = 0;
    Context context;

    LayoutInflater inflater;
    private ChangeNum changenum;
    private ETChangeNum etchangenum;
    private DelShop delShop;
    private ToAddBuy toAddbuy;
    private DelGifts delGifts;
    private ChangeChoose changeChoose;
    /**
     * The store groups; every position passed to the outer callbacks indexes into this list.
     */
    List<ShopCarItemBean> mlist;
    

    public ShopCartAdapter(Context context, List<ShopCarItemBean> mlist) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mlist = mlist;                     
    }



    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        View view1;
        if (view == null) {
            holder = new ViewHolder();
            view1 = View.inflate(mContext, R.layout.item_shopcart_list, null);
            view = view1;
            holder.lv_gifts = (ScrollListView) view1.findViewById(R.id.lv_gifts);
            holder.list_goods = (ScrollListView) view1.findViewById(R.id.lv_cartgood);
            holder.rl_addbuy = (RelativeLayout) view1.findViewById(R.id.rl_addbuy);
            holder.rl_middle = (RelativeLayout) view1.findViewById(R.id.rl_middle);
            holder.ll_top = (LinearLayout) view1.findViewById(R.id.ll_top);
            holder.btn_name = (TextView) view1.findViewById(R.id.btn_name);
            holder.tv_button_right = (TextView) view1.findViewById(R.id.tv_button_right);
            holder.tv_setname = (TextView) view1.findViewById(R.id.tv_setname);
            holder.tv_btn_line = view1.findViewById(R.id.tv_btn_line);
            view1.setTag(holder);
        } else {
            view1 = view;
            holder = (ViewHolder) view1.getTag();
        }
        // The listener captures this bind's position, so it is set again on every bind; otherwise
        // a recycled view would report the row it showed before.
        holder.rl_addbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toAddbuy.toAddbuy(position);
            }
        });
        // Each item's offers must be non-null. A null offers id hides the header, and the middle
        // click listener is attached only when the header is shown.
        if (mlist.get(position).offers.id == null) {
            holder.ll_top.setVisibility(View.GONE);
        } else {
            holder.ll_top.setVisibility(View.VISIBLE);
            holder.rl_middle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The offer page opens only while offers.is_ok is false; after that the tap
                    // does nothing.
                    if (!mlist.get(position).offers.is_ok) {
                        Intent intent = new Intent(mContext, OfferGoodsActivity.class);
                        intent.putExtra("id", mlist.get(position).offers.id);
                        intent.putExtra("title", "凑单");
                        mContext.startActivity(intent);
                    }


                }
            });
        }

        // A null or empty button_name hides both the add-on button and its divider, so toaddbuy
        // only fires for groups that have a button label.
        if (TextUtils.isEmpty(mlist.get(position).offers.button_name)) {
            holder.tv_btn_line.setVisibility(View.GONE);
            holder.rl_addbuy.setVisibility(View.GONE);
        } else {
            holder.tv_btn_line.setVisibility(View.VISIBLE);
            holder.rl_addbuy.setVisibility(View.VISIBLE);
        }
        holder.btn_name.setText(mlist.get(position).offers.set_type_name);
        holder.tv_button_right.setText(mlist.get(position).offers.button_name);
        holder.tv_setname.setText(mlist.get(position).offers.set_name);
        // A fresh gifts adapter is built on every bind over this group's gifts. Inside convert,
        // position is the store row and position1 is the gift row.
        com.frame.project.utils.CommonAdapter commonAdapter = new com.frame.project.utils.CommonAdapter<Gifts>(mContext, mlist.get(position).gifts, R.layout.item_shopgifts) {
            @Override
            public void convert(com.frame.project.utils.ViewHolder holder, final Gifts gifts, final int position1) {
                ImageView imageView = holder.getView(R.id.img_icon);
                holder.setText(R.id.tv_shopname, gifts.name);
                holder.setText(R.id.tv_shopprice, gifts.gifts_price);
                Glide.with(mContext).load(gifts.image_url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
                holder.setOnClickListener(R.id.tv_deletegifts, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delGifts.OnDelGifts(position,position1);
                    }
                });


                holder.setOnClickListener(R.id.rl_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getItem resolves against the gifts adapter, not the outer list. An
                        // is_open value of 2 shows the not-open dialog instead of opening goods
                        // detail.
                        if (StringUtils.ChangeInt(((Gifts) getItem(position1)).is_open) == 2) {
                            IsOpenDialog.showMyDialog(ShopCartAdapter.this.context);
                        } else {
                            Intent intent = new Intent(mContext, ShopDetailActivity.class);
                            intent.putExtra("shopid", StringUtils.ChangeInt(((Gifts) getItem(position1)).goods_id));
                            mContext.startActivity(intent);
                        }
                    }
                });

            }
        };
        holder.lv_gifts.setAdapter(commonAdapter);

Log.e("fjs刷新",isrefresh+"");
        // Example: on the first bind of row 0 no adapter is cached, so one is created from goods,
        // attached and filled. With isrefresh true and an adapter cached, only a missing
        // attachment is restored, which keeps the list that refershData set.
        if (!isrefresh || hashadapter.get(position) == null) {

            if (hashadapter.get(position) != null) {
                hashadapter.get(position).notifyDataSetChanged();
            } else {
                hashadapter.put(position, new ShopGoodsCartAdapter(mContext, mlist.get(position).goods));
            }
            holder.list_goods.setAdapter(hashadapter.get(position));
            // setItems followed by notify hands the current goods list to the base adapter, even
            // when the adapter was reused from the cache.
            hashadapter.get(position).setItems(mlist.get(position).goods);
            hashadapter.get(position).notifyDataSetChanged();

        } else if (holder.list_goods.getAdapter() != hashadapter.get(position)) {
            holder.list_goods.setAdapter(hashadapter.get(position));
        }


        // The child listeners are reinstalled on each bind so they close over the current
        // position. The child reports its own goods index, and this adds the store index in front.
        hashadapter.get(position).changaNum(new ShopGoodsCartAdapter.ChangeNum() {
            @Override
            public void onchangeNum(int position1, int number, boolean click) {

                changenum.OnrefreshChoose(position, position1, number, click);//参数一是第几个门店 参数二是第几个商品


            }
        });

        hashadapter.get(position).ETchangaNum(new ShopGoodsCartAdapter.ETChangeNum() {
            @Override
            public void onETchangeNum(int position1, long number, boolean click) {

                etchangenum.OnETrefreshChoose(position, position1, number, click);//参数一是第几个门店 参数二是第几个商品


            }
        });





        hashadapter.get(position).changeChoose(new ShopGoodsCartAdapter.ChangeChoose() {
            @Override
            public void changechoose(int gposition, boolean checked) {
                changeChoose.changechoose(position, gposition, checked);
            }
        });

        hashadapter.get(position).delshop(new ShopGoodsCartAdapter.DelShop() {
            @Override
            public void delshop(int position1) {
                Log.e("delshop","delShop"+delShop.toString()+position1);
                delShop.delshop(position, position1);//参数一是第几个门店 参数二是第几个商品

            }
        });
        // A tap on the row outside its children runs closedel across all cached goods adapters.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closedel();
            }
        });
        return view;
    }

    private void closedel() {

        // The map is read with keys 0 through size minus 1, so every position in that range must
        // have been bound at least once.
        for (int i = 0; i < hashadapter.size(); i++) {
            hashadapter.get(i).closeMenu();

        }

    }

    /**
     * Needs a cached adapter at position. It swaps that adapter's goods list and edit flag without
     * notifying, then stores isrefresh so the next getView keeps that list instead of reloading
     * goods from mlist.
     */
    public void refershData(int position, List<ShopCartBean> listBeans, boolean isrefresh) {
        Log.e("mlist111",listBeans.size()+"");

        hashadapter.get(position).setGoodsList(listBeans, isrefresh);
        this.isrefresh = isrefresh;
    }


    public void changaNum(ChangeNum changenum) {
        this.changenum = changenum;
    }

    /**
     * Pushes the select-all flags to each cached goods adapter, and each of them then notifies
     * itself.
     */
    public void setChooseAll(boolean isAllchoose, boolean allchooseeStatus) {
        for (int i = 0; i < hashadapter.size(); i++) {
            hashadapter.get(i).setChooseAll(isAllchoose, allchooseeStatus);

        }
    }
    public void delGifts(DelGifts delGifts) {
        this.delGifts = delGifts;
    }
    public void ETchangaNum(ETChangeNum etChangeNum) {
        this.etchangenum = etChangeNum;
    }


    public void delshop(DelShop delShop) {
        this.delShop = delShop;

    }
    public void toaddbuy(ToAddBuy toAddbuy) {
        this.toAddbuy = toAddbuy;

    }




    public void changeChoose(ChangeChoose changeChoose) {
        this.changeChoose = changeChoose;
    }


    /**
     * The arguments are the store index, the goods index within the store, the new quantity, and
     * the child's click flag, which is false from the plus and minus buttons.
     */
    public interface ChangeNum {
        void OnrefreshChoose(int position, int position1, int number, boolean click);
    }
    /**
     * Same shape as ChangeNum but with a long quantity. It comes from typed input, with click
     * true.
     */
    public interface ETChangeNum {
        void OnETrefreshChoose(int position, int position1, long number, boolean click);
    }
    /**
     * Arguments are the store index, then the gift index within that store.
     */
    public interface DelGifts {
        void OnDelGifts(int position, int gpostion);
    }

    public interface ChangeChoose {
        void changechoose(int position, int gposition, boolean click);
    }


    /**
     * Arguments are the store index, then the goods index within that store.
     */
    public interface DelShop {
        void delshop(int posittion, int gposition);
    }
    public interface ToAddBuy {
        void toAddbuy(int position);
    }

    class ViewHolder {
        ScrollListView list_goods;
        ScrollListView lv_gifts;
        RelativeLayout rl_addbuy, rl_middle;
        LinearLayout ll_top;
        TextView btn_name, tv_setname,tv_button_right;
        View tv_btn_line;
    }
}
