// Stand-in for com.libcore.base.CommonAdapter of the maker's helper library (libcore), which no
// registry serves: a list adapter over a list of items; subclasses build the rows in getView.
package com.libcore.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private ProgressDialog mProgressDialog;
    private List<T> mItems;

    public CommonAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A waiting dialog over the adapter's screen, for requests a row starts.
     */
    public void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Keeps the given list itself (not a copy); callers call notifyDataSetChanged afterwards.
     */
    public void setItems(List<T> items) {
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
