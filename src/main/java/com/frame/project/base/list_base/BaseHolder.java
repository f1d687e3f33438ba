/*
 * Row holder that looks up child views by id once and caches them. Chainable setters for text,
 * colour, image and click are built on getView.
 */
package com.frame.project.base.list_base;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecyclerView 通用 ViewHolder，按 id 缓存子控件
 */
public class BaseHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id; each id is filled on its first lookup.
     */
    private SparseArray<View> mViews = new SparseArray<>();

    public BaseHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // An id that isn't found is cached as null, so it is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast. The type comes from the caller's assignment, so reading a TextView id as
        // an ImageView fails there with ClassCastException.
        return (V) view;
    }

    public BaseHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * colorRes 为颜色资源 id（R.color.xxx）
     */
    public BaseHolder setTextColor(int viewId, int colorRes) {
        TextView textView = getView(viewId);
        // The argument is resolved as a colour resource; a raw colour value would be looked up as
        // a resource id.
        textView.setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        return this;
    }

    public BaseHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public BaseHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
