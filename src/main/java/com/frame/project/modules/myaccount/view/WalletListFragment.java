/*
 * Shows one paged wallet record list from MyWalletDataManager.getWalletList. Pulling down reloads
 * page 1 and pulling up appends the next page. The pull handler sets page and isrefresh before
 * calling loaddata. The callback reads them to replace or extend mlist, and sets isend to stop
 * further load-more requests. des is sent with each request and saved in the arguments Bundle, so
 * onCreateInitData can restore it after the system rebuilds the fragment.
 */
package com.frame.project.modules.myaccount.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.frame.project.R;
import com.frame.project.api.HttpInterface;
import com.frame.project.base.LazyFragment;
import com.frame.project.modules.myaccount.MyWalletDataManager;
import com.frame.project.modules.myaccount.model.WalletBean;
import com.frame.project.modules.myaccount.view.adapter.WalletAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class WalletListFragment extends LazyFragment {

    PtrClassicFrameLayout mPtrFrame;

    LinearLayout nodata;
    /**
     * Tells the callback to clear the old rows first; the first load from initView leaves it
     * false, which is harmless because mlist starts empty.
     */
    boolean isrefresh;

    /**
     * One-based page counter: set to 1 by refresh, raised by load-more, and lowered again when
     * that load fails.
     */
    int page = 1;
    /**
     * A result of exactly 10 rows, the same number as this size, is read in onSuccess as a full
     * page with more to come.
     */
    int size = 10;
    /**
     * Once a short or null page arrives this turns true, and pulling up only closes the footer
     * until a refresh succeeds with a full page.
     */
    boolean isend;

    /**
     * Every row loaded since the last refresh; the adapter receives this list after each load.
     */
    List<WalletBean> mlist = new ArrayList<>();
    WalletAdapter adapter;
    String des;

    public WalletListFragment() {
    }

    /**
     * The des value goes into the arguments as well as the field, so it survives the fragment
     * being rebuilt.
     */
    public WalletListFragment(String des) {
        this.des = des;
        Bundle args = new Bundle();
        args.putString("des", des);
        setArguments(args);
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_repair_list;
    }

    @Override
    protected void initView(View view) {
        ListView listWallet = view.findViewById(R.id.list_wallet);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        nodata = view.findViewById(R.id.nodata);

        adapter = new WalletAdapter(getActivity());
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
                isrefresh = true;
                // The page is reset before loaddata so the request asks for the first page.
                page = 1;
                loaddata();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // When the last page was short, no request is sent and the footer simply closes.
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
        // Pulling meets 1.7 resistance and must reach 1.2 times the header height; refresh fires
        // on release, and the header stays shown while loading.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void loaddata() {
        // The "0" and des values are sent with each request, along with page and size.
        MyWalletDataManager.getInstance(getActivity()).getWalletList(mPtrFrame, "0", des, page, size, new HttpInterface<List<WalletBean>>() {
            @Override
            public void onSuccess(List<WalletBean> data) {

                // For example, 10 rows keep paging open, while 4 rows or a null result mark the
                // end.
                if (data != null && data.size() == 10) {
                    isend = false;
                } else {
                    isend = true;
                }

                // Clearing comes before adding, so a refresh shows only page 1 while a load-more
                // keeps the earlier pages.
                if (isrefresh) {
                    mlist.clear();
                }

                if (data != null) {
                    mlist.addAll(data);
                }

                // The empty view depends on the whole list, so a load-more that adds nothing still
                // shows the earlier rows.
                if (mlist.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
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
                // For example, a failed load-more from page 3 returns the counter to 2, and the
                // next pull asks for page 3 again; a failed refresh keeps page at 1.
                if (!isrefresh && page > 1) {
                    page--;
                }
                // On failure the header or footer is closed.
                if (mPtrFrame != null) {
                    mPtrFrame.refreshComplete();
                }
            }
        });
    }


}
