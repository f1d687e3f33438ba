package com.frame.project.base.list_base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Tells SwipeRefreshLayout whether the list can still scroll up, so pull-to-refresh only starts at
 * the top.
 */
public class ChildScrollUp implements SwipeRefreshLayout.OnChildScrollUpCallback {

    private RecyclerView rlv;

    public ChildScrollUp(RecyclerView rlv) {
        this.rlv = rlv;
    }

    @Override
    public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
        if (rlv == null) {
            return false;
        }
        // Assumes a LinearLayoutManager; any other layout manager throws ClassCastException.
        LinearLayoutManager linearLayoutManage = (LinearLayoutManager) rlv.getLayoutManager();
        int position = linearLayoutManage.findFirstCompletelyVisibleItemPosition();
        // Any position other than 0, including -1 when no item is fully visible, counts as
        // scrollable up.
        if (position != 0) {
            return true;
        } else {
            return false;
        }
    }
}
