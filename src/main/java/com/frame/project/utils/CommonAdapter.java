/*
 * Generic BaseAdapter for a single row layout. getView asks ViewHolder.get for a recycled or newly
 * inflated row, passes it with the item to the subclass's convert, and returns the row view. The
 * data list is held by reference and can be swapped through notifySetChange.
 */
package com.frame.project.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter for one item layout. Subclasses fill each row in
 * {@link #convert(ViewHolder, Object, int)}; the row views are kept in a {@link ViewHolder}.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list asks for no rows at all.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        // This also runs for recycled rows, so convert must set every view it changes in any case,
        // or values from the row's earlier item stay on screen.
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * Replaces the data with the given list (kept by reference) and redraws the rows.
     */
    public void notifySetChange(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * This is called on each getView call for each position. The holder already points at the row
     * for that position.
     */
    public abstract void convert(ViewHolder holder, T item, int position);
}
