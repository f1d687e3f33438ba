/*
 * Base for list adapters that share the three-text wallet row layout. getView inflates a row once,
 * caches its text views in a ViewHolder stored as the view's tag, and on every call hands the item
 * and those views to the subclass's bind.
 */
package com.frame.project.modules.myaccount.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frame.project.R;
import com.libcore.base.CommonAdapter;

/**
 * A record row (item_wallet): what it was, when, and the amount; subclasses fill the three texts.
 */
public abstract class WalletRowAdapter<T> extends CommonAdapter<T> {

    public WalletRowAdapter(Context context) {
        super(context);
    }

    /**
     * Runs for every row shown, on new and reused views alike, so an implementation must set all
     * three texts each time or a recycled row keeps the previous item's values.
     */
    protected abstract void bind(T item, TextView des, TextView time, TextView money);

    /**
     * Reuses convertView when the ListView offers one, so the layout is inflated and looked up
     * only for the first few visible rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A fresh row is inflated with no parent and tagged with its holder, so the lookups run
        // once per inflated view.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_wallet, null);
            holder.tv_des = (TextView) view.findViewById(R.id.tv_des);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            view.setTag(holder);
        } else {
            // A recycled row already carries the ViewHolder set as its tag when it was first
            // inflated.
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // getItem comes from CommonAdapter; the item for this position is bound on every call,
        // whether the view is new or recycled.
        bind(getItem(position), holder.tv_des, holder.tv_time, holder.tv_money);
        return view;
    }

    /**
     * Holds the three text views of one row so binding skips findViewById.
     */
    class ViewHolder {
        TextView tv_des;
        TextView tv_time;
        TextView tv_money;
    }
}
