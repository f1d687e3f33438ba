/*
 * Shows one paged history list, filled by MyWalletDataManager.getInterageList, where pulling down
 * reloads from page 1 and pulling up appends the next page. The pull handler sets page and
 * isrefresh and then calls loaddata. The load callback reads the same fields to decide whether to
 * replace or extend mlist, and sets isend, which the handler checks before it loads more. des goes
 * with every request and also picks the empty-list message; it is kept in the arguments Bundle so
 * onCreateInitData can restore it.
 */
package com.frame.project.modules.myaccount.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.api.HttpInterface;
import com.frame.project.base.LazyFragment;
import com.frame.project.modules.myaccount.MyWalletDataManager;
import com.frame.project.modules.myaccount.model.InterageBean;
import com.frame.project.modules.myaccount.view.adapter.InetrageAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class InterageFragment extends LazyFragment {

    PtrClassicFrameLayout mPtrFrame;
    LinearLayout nodata;
    TextView tv_nodata;
    /**
     * True while the running load should replace the list; it stays false for the first load from
     * initView, which still works because mlist starts empty.
     */
    boolean isrefresh;

    /**
     * One-based page number: reset to 1 on refresh, raised on load-more, and lowered again if that
     * load fails.
     */
    int page = 1;
    /**
     * onSuccess treats exactly 10 returned rows as a full page, the same number as this size.
     */
    int size = 10;
    /**
     * Set when the last page came back short or null; while true, pulling up only closes the
     * footer.
     */
    boolean isend;

    /**
     * Rows from every page loaded since the last refresh; the adapter is handed this same list
     * after each load.
     */
    List<InterageBean> mlist = new ArrayList<>();
    InetrageAdapter adapter;
    String des;

    public InterageFragment() {
    }

    /**
     * The value is kept both in the field and in the arguments, so a fragment rebuilt through the
     * empty constructor can recover it.
     */
    public InterageFragment(String des) {
        this.des = des;
        Bundle args = new Bundle();
        args.putString("des", des);
        setArguments(args);
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_wallet_list;
    }

    @Override
    protected void initView(View view) {
        ListView listWallet = view.findViewById(R.id.list_wallet);
        mPtrFrame = view.findViewById(R.id.rotate_header_list_view_frame);
        nodata = view.findViewById(R.id.nodata);
        tv_nodata = view.findViewById(R.id.tv_nodata);

        adapter = new InetrageAdapter(getActivity());
        listWallet.setAdapter(adapter);

        initRefreshView();
        loaddata();
    }

    @Override
    protected void onCreateInitData() {
        // A fragment that the system rebuilds with the empty constructor gets its fields back.
        if (getArguments() != null) {
            des = getArguments().getString("des");
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void refreshUI() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void realPause() {

    }

    @Override
    protected void realResume() {

    }


    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both fields must be set before loaddata, because the callback reads them when it
                // decides to clear mlist.
                isrefresh = true;
                page = 1;
                loaddata();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // A short last page ends paging, so pulling up again sends no request.
                if (!isend) {
                    isrefresh = false;
                    page++;
                    loaddata();
                } else {
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Pulling feels heavier at 1.7, and the header must be pulled to 1.2 times its height;
        // refresh starts on release, not at the threshold, and the header stays visible while
        // loading.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void loaddata() {
        MyWalletDataManager.getInstance(getActivity()).getInterageList(mPtrFrame, des, page, size, new HttpInterface<List<InterageBean>>() {
            @Override
            public void onSuccess(List<InterageBean> data) {
                // For example, 10 rows leave isend false, while 7 rows or a null result set it
                // true.
                if (data != null && data.size() == 10) {
                    isend = false;
                } else {
                    isend = true;
                }

                // The list is cleared before the new rows are added, so a refresh replaces the
                // list and a load-more extends it.
                if (isrefresh) {
                    mlist.clear();
                }

                if (data != null) {
                    mlist.addAll(data);
                }

                if (mlist.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                    // des must be non-null here, or an empty result throws; a rebuilt fragment
                    // reads it back from its arguments.
                    if (des.equals("1")) {
                        tv_nodata.setText("您暂无喵粮记录");
                    } else {
                        tv_nodata.setText("您暂无喵粮使用记录");
                    }

                } else {
                    nodata.setVisibility(View.GONE);
                }
                adapter.setItems(mlist);
                adapter.notifyDataSetChanged();
                if (mPtrFrame != null) {
                    mPtrFrame.refreshComplete();
                }

            }

            @Override
            public void onFail(String msg) {
                // For example, a failed load-more that had raised page from 2 to 3 drops it back
                // to 2, so the next pull asks for page 3 again; a failed refresh leaves page at 1.
                if (!isrefresh && page > 1) {
                    page--;
                }
                // A failed load only closes the header or footer.
                if (mPtrFrame != null) {
                    mPtrFrame.refreshComplete();
                }
            }
        });
    }


}
