/*
 * Shows cart items' offers in a dialog, each row holding the offer's set name, its gift limit and
 * a nested gift list bound to a fresh AddBuyDialogAdapter. Selections live in each Gifts check
 * flag, which the nested adapters change and this class reads back. getView recounts the flags to
 * seed each new nested adapter. getchooseList turns them into one AddBuyBean per offer that has at
 * least one checked gift.
 */
package com.frame.project.modules.shopcart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.shopcart.model.AddBuyBean;
import com.frame.project.modules.shopcart.model.ShopCarItemBean;
import com.libcore.base.CommonAdapter;
import com.libcore.widget.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogShopCartAdapter extends CommonAdapter<ShopCarItemBean> {
    public String TAG = this.getClass().getSimpleName();
    /**
     * getView and getchooseList read rows from this constructor list.
     */
    List<ShopCarItemBean> mlist;
    Context context;
    LayoutInflater inflater;
    /**
     * Latest nested adapter per row position; each bind replaces the entry.
     */
    HashMap<Integer,AddBuyDialogAdapter> hashadapter=new HashMap<Integer,AddBuyDialogAdapter>();
    List<AddBuyBean> chooseList=new ArrayList<>();
    /**
     * Checked-gift count per row position, rebuilt on each bind.
     */
    HashMap<Integer,Integer> hashchoosenum=new HashMap<Integer,Integer>();
    public DialogShopCartAdapter(Context context,List<ShopCarItemBean> list) {
        super(context);
        this.context=context;
        this.inflater = LayoutInflater.from(context);
        this.mlist=list;
    }

    boolean isrefresh;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_dialog_shopcart_list, null);
            holder.lv_gifts=(ScrollListView)convertView.findViewById(R.id.lv_gifts);
            holder.tv_setname=(TextView)convertView.findViewById(R.id.tv_setname);
            holder.tv_choosenum=(TextView)convertView.findViewById(R.id.tv_choosenum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_setname.setText(mlist.get(position).offers.set_name);
        holder.tv_choosenum.setText("最多可选择"+mlist.get(position).offers.gifts_num+"件");
        // Resets and then recounts, so the seed matches the flags as they stand now, including
        // ticks made through an earlier nested adapter: two of four gifts flagged gives a seed of
        // 2.
        hashchoosenum.put(position,0);
        for(int i=0;i<mlist.get(position).offers.gifts.size();i++){
            if( mlist.get(position).offers.gifts.get(i).check==1){
                Integer choosenum=hashchoosenum.get(position)+1;
                hashchoosenum.put(position,choosenum);
            }
        }

        // A new nested adapter is built on every bind, so its running count always starts from the
        // recount above.
        hashadapter.put(position,new AddBuyDialogAdapter(mContext, mlist.get(position).offers.gifts_num,hashchoosenum.get(position),mlist.get(position).offers.is_ok));
        holder.lv_gifts.setAdapter(hashadapter.get(position));
        hashadapter.get(position).setItems(mlist.get(position).offers.gifts);
        return convertView;
    }

    public List<AddBuyBean> getchooseList(){
        // The same list instance is cleared and refilled on each call, so a reference returned
        // earlier changes too.
        chooseList.clear();
            /*
        收集每个优惠中已选中的赠品
         */
        for(int i=0;i<mlist.size();i++){
            List<String> gift_ids=new ArrayList<>();
            for(int k=0;k<mlist.get(i).offers.gifts.size();k++){
                if(mlist.get(i).offers.gifts.get(k).check==1) {
                    gift_ids.add(mlist.get(i).offers.gifts.get(k).id);
                }
            }
            // Copies the collected ids into a String array, the type AddBuyBean.gifts is assigned.
            String[] gift=new String[gift_ids.size()];
            for(int j=0;j<gift_ids.size();j++){
                gift[j]=gift_ids.get(j);
            }
            // Offers with no checked gift are left out; an empty mlist yields an empty list.
            if(gift.length>0){
                AddBuyBean addBuyBean=new AddBuyBean();
                addBuyBean.gifts=gift;
                addBuyBean.offers_id=mlist.get(i).offers.id;
                chooseList.add(addBuyBean);
            }
        }
        Log.e("chooseList", chooseList.size() + "");
        return chooseList;
    }

    class ViewHolder {
        public  TextView tv_choosenum;
        public  TextView tv_setname;
        public ScrollListView lv_gifts;
    }

}
