/*
 * Generic list adapter that inflates one layout for every row and leaves binding to subclasses.
 * Full binds go to convert and payload updates go to changeItemDate. The list is held by
 * reference, so callers change mData and then call the notify methods.
 */
package com.frame.project.base.list_base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 通用适配器：每行一个 layoutId 布局，由 convert 绑定数据；
 * 带 payload 的局部刷新（notifyItemChanged(position, payload)）交给 changeItemDate
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    protected int mLayoutId;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    protected List<T> mData;

    public BaseAdapter(int layoutId, List<T> data) {
        this.mLayoutId = layoutId;
        this.mData = data;
    }

    protected abstract void convert(BaseHolder holder, T item, int position);

    /**
     * 局部刷新，payload 为 notifyItemChanged 传入的对象
     */
    protected abstract void changeItemDate(BaseHolder holder, T item, Object payload, int position);

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached to it, so the row's layout params come from
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new BaseHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    /**
     * RecyclerView binds through this method; it calls convert or changeItemDate directly, so a
     * subclass that empties onBindViewHolder(holder, position) still gets its rows bound.
     */
    @Override
    public void onBindViewHolder(BaseHolder holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            convert(holder, mData.get(position), position);
        } else {
            // Only the first payload is passed on. When several updates are merged into one bind,
            // the others are not delivered.
            changeItemDate(holder, mData.get(position), payloads.get(0), position);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
