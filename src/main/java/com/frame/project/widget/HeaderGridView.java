/*
 * Adds full-width header rows to a GridView by wrapping the caller's adapter. addHeaderView puts
 * each header into a FullWidthLayout and keeps it in headers. setAdapter wraps the adapter in
 * HeaderAdapter, which puts headers.size() * columns() extra positions in front of the real items
 * and shifts every other position by that count. Headers may be added before or after setAdapter;
 * once an adapter is set, adding one notifies the wrapper.
 */
package com.frame.project.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header rows above the items. Each header fills a whole row, so it
 * takes getNumColumns() adapter positions: with two columns and one header the first item is at
 * position 2 in onItemClick.
 */
public class HeaderGridView extends GridView {

    private final List<View> headers = new ArrayList<>();
    private HeaderAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        FullWidthLayout row = new FullWidthLayout(getContext());
        // A view can have only one parent, so it is detached from any earlier parent before it
        // goes into the row.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        row.addView(v);
        headers.add(row);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter clears the grid and no wrapper is made.
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    private int columns() {
        // The header arithmetic divides by this value, so it falls back to one when getNumColumns
        // is not positive.
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    /**
     * Measures its header at the grid's full inner width instead of one column's width.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width comes from the grid's last measure; until the grid has a width, the spec
            // passed in by the grid is kept.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Header rows first (the header in the row's first cell, empty cells after it), then the
     * wrapped adapter's items.
     */
    private class HeaderAdapter extends BaseAdapter {

        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int headerCount() {
            // Each header takes a full row of cells. Example: 3 columns and 2 headers give 6
            // header positions, so the wrapped adapter's item 0 is position 6.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCount() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCount() ? null : adapter.getItem(position - headerCount());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCount() ? -1 : adapter.getItemId(position - headerCount());
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header cells are never enabled, so not all positions are.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCount() && adapter.isEnabled(position - headerCount());
        }

        @Override
        public int getViewTypeCount() {
            // Header cells use the header-or-footer type, which the grid does not recycle, so only
            // the wrapped adapter's types are counted.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCount() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : adapter.getItemViewType(position - headerCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCount()) {
                // position / columns() picks the header, and only the first cell of its row shows
                // it. Example with 2 columns: header 1 covers positions 2 and 3; position 2
                // returns the header and position 3 gets a spacer.
                View header = headers.get(position / columns());
                if (position % columns() == 0) {
                    return header;
                }
                View empty = new View(parent.getContext());
                empty.setVisibility(INVISIBLE);
                // The invisible spacer takes the header's current height so the row lines up;
                // before the header is laid out that height is 0.
                empty.setMinimumHeight(header.getHeight());
                return empty;
            }
            return adapter.getView(position - headerCount(), convertView, parent);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are also registered on the wrapped adapter, so its notifyDataSetChanged
            // reaches the grid directly.
            super.registerDataSetObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
