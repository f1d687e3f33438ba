/*
 * Tells a SwipeRefreshLayout whether its list can still scroll up, so a pull starts a refresh only
 * at the top. It reads the first fully visible position from the list's LinearLayoutManager, which
 * it casts to, and ignores the parent and child arguments. A null list reports false.
 */
package com.frame.project.base.list_base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
        LinearLayoutManager linearLayoutManage = (LinearLayoutManager) rlv.getLayoutManager();
        int position = linearLayoutManage.findFirstCompletelyVisibleItemPosition();
        // When no item is fully visible, ask the list itself; any other position than 0 counts as
        // scrollable up.
        if (position == RecyclerView.NO_POSITION) {
            return rlv.canScrollVertically(-1);
        }
        if (position != 0) {
            return true;
        } else {
            return false;
        }
    }
}
