/*
 * Shows a paged, pull-to-refresh list of bill rows for one car number and one order type, and lets
 * the user tick rows and pass their trade numbers on to ApplyBillActivity. onResume and the
 * pull-down handler reset to page 1 with isrefresh set, and the pull-up handler advances page
 * while isend is false. loaddata sends the request, and its callback either replaces or extends
 * mlist. mlist and chooselist are shared by the load callback, the adapter's RefreshChoose
 * callback and the select-all checkbox, which all keep the select-all box in step with each row's
 * ischoose flag. isreload, true between onStart and onStop, gates the retry and the error feedback
 * in the callback.
 */
package com.frame.project.modules.happypart.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.LazyFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.happypart.adapter.PartBillAdapter;
import com.frame.project.modules.happypart.api.apiclick.PartApiClient;
import com.frame.project.modules.happypart.model.ChooseBillResult;
import com.frame.project.modules.happypart.model.PartHistory;
import com.frame.project.modules.happypart.model.PatrBillBean;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.message.model.EvenChooseManage;
import com.frame.project.modules.message.view.SpinerPopWindow;
import com.frame.project.modules.mine.v.ApplyBillActivity;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

public class PartBillFragment extends LazyFragment implements View.OnClickListener {
    PtrClassicFrameLayout mPtrFrame;
    LinearLayout nodata;
    WebView web_nodata;
    LinearLayout ll_bottom;
    CheckBox cb_chooseall;
    TextView ll_balance;
    PartBillAdapter adapter;
    /**
     * True when the pending request should replace the list; false when its rows should be
     * appended.
     */
    boolean isrefresh;
    /**
     * Set by each successful response; while it is true, a pull-up closes the footer without
     * sending a request.
     */
    boolean isend;
    /**
     * 1-based page index sent as pageIndex: reset to 1 on refresh, incremented on load-more, and
     * stepped back by one when a load-more request fails.
     */
    int page = 1;
    /**
     * Page size sent with each request. A response of exactly this many rows means more pages may
     * follow, so 30 rows sets isend false and 29 rows sets it true.
     */
    int size = 30;
    /**
     * All rows loaded so far across pages; this same list is handed to the adapter as its items.
     */
    private List<PatrBillBean> mlist = new ArrayList<>();
    HashMap<Integer, ArrayList<PatrBillBean>> hashlist = new HashMap<>();
    private SpinerPopWindow mSpinerPopWindow;
    private Dialog dialog;
    /**
     * True only while the fragment is started; the load callback retries or shows error messages
     * only while it is set.
     */
    boolean isreload;
    String carNo;

    @Override
    public void onStart() {
        super.onStart();
        isreload = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isreload = false;
    }

    public PartBillFragment() {
    }

    /**
     * carNo and statues are also kept in the arguments, so a fragment that the system rebuilds
     * through the empty constructor gets them back.
     */
    public PartBillFragment(String carNo, int statues) {
        this.carNo = carNo;
        this.statues = statues;
        Bundle args = new Bundle();
        args.putString("carNo", carNo);
        args.putInt("statues", statues);
        setArguments(args);
    }

    @Override
    protected void realResume() {

    }

    @Override
    protected void onCreateInitData() {
        // A fragment that the system rebuilds with the empty constructor gets its fields back.
        if (getArguments() != null) {
            carNo = getArguments().getString("carNo");
            statues = getArguments().getInt("statues");
        }
    }

    @Override
    protected void realPause() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void refreshUI() {

    }

    @Override
    protected void initView(View v) {
        mPtrFrame = (PtrClassicFrameLayout) v.findViewById(R.id.rotate_header_list_view_frame);
        nodata = (LinearLayout) v.findViewById(R.id.nodata);
        web_nodata = (WebView) v.findViewById(R.id.web_nodata);
        ll_bottom = (LinearLayout) v.findViewById(R.id.ll_bottom);
        cb_chooseall = (CheckBox) v.findViewById(R.id.cb_chooseall);
        ll_balance = (TextView) v.findViewById(R.id.ll_balance);
        ll_balance.setOnClickListener(this);
        cb_chooseall.setOnClickListener(this);
        final ListView list = (ListView) v.findViewById(R.id.list_notice);
        // The adapter gets statues when it is built, so it uses the order type known at the time
        // the view is created.
        adapter = new PartBillAdapter(getActivity(), statues);
        list.setAdapter(adapter);
        // Runs after the adapter reports a changed choice. It rebuilds chooselist from scratch by
        // scanning mlist for ischoose, so it never holds duplicates. The select-all box is checked
        // only when every row is chosen; with an empty mlist both sizes are 0, so the box is
        // checked.
        adapter.setRefreshChoose(new PartBillAdapter.RefreshChoose() {
            @Override
            public void onRefresh(int posiion) {
                chooselist.clear();
                for (int j = 0; j < mlist.size(); j++) {
                    if (mlist.get(j).ischoose) {
                        chooselist.add(mlist.get(j));
                    }
                }
                Log.e("chooselist", "" + chooselist.size() + mlist.size());
                if (chooselist.size() == mlist.size()) {
                    cb_chooseall.setChecked(true);

                } else {

                    cb_chooseall.setChecked(false);
                }
            }
        });
        initRefreshView();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_part_bill;
    }

    @Override
    protected void finishUI() {

    }

    @Override
    public void onResume() {
        // Every return to the foreground reloads from page 1 and replaces the list, which also
        // clears any earlier selection.
        isrefresh = true;
        page = 1;
        loaddata();
        super.onResume();
    }

    private void initRefreshView() {
        // PtrHandler2 handles both pull-down refresh and pull-up load-more on the same frame.
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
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
                // Once the last page has arrived, the footer is closed at once instead of asking
                // for a page that does not exist.
                if (!isend) {
                    isrefresh = false;
                    // page is raised before loaddata because loaddata reads the field to build the
                    // request.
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

        // Tunes the pull gesture: resistance 1.7, refresh triggered at 1.2 times the header
        // height, and the header stays visible while the refresh runs. With
        // setPullToRefresh(false), the refresh fires on release rather than during the pull.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Order type sent as orderType and passed to the adapter; it comes from the constructor or is
     * restored from the arguments.
     */
    int statues;

    /**
     * Builds the query from the current page, size, carNo and statues fields, so callers set page
     * and isrefresh first. Both the onNext and onError paths call refreshComplete, so the header
     * or footer closes after a response or a failure.
     */
    private void loaddata() {
        PartHistory partHistory = new PartHistory();
        partHistory.pageSize = size;
        partHistory.pageIndex = page;
        partHistory.carNo = carNo;
        partHistory.orderType = statues;
        PartApiClient.getPartBillList(partHistory, new Subscriber<BaseResultEntity<ArrayList<PatrBillBean>>>() {
            @Override
            public void onCompleted() {
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                // Only a failed load-more undoes its page++; a failed refresh leaves page at 1.
                // For example, a failed request for page 3 sets page back to 2, so the next
                // pull-up asks for page 3 again.
                if (!isrefresh && page > 1) {
                    page--;
                }
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onNext(BaseResultEntity<ArrayList<PatrBillBean>> entity) {
                if (entity.code == 0) {
                    // A null data list is treated as the last page.
                    if (entity.data != null && entity.data.size() == size) {
                        isend = false;
                    } else {
                        isend = true;
                    }
                    if (mlist == null) {
                        mlist = new ArrayList<>();
                    }
                    // A refresh drops the old rows and any selection before the new page is added,
                    // and unticks select-all to match.
                    if (isrefresh) {
                        mlist.clear();
                        chooselist.clear();
                        cb_chooseall.setChecked(false);
                    }
                    if (entity.data != null && entity.data.size() > 0) {
                        mlist.addAll(entity.data);
                    }
                    // With no rows the bottom bar is hidden. Depending on TypeToNodata for this
                    // order type, the empty state appears either as a web page in web_nodata or as
                    // the plain nodata layout.
                    if (mlist.size() == 0) {
                        if (TypeToNodata.getNodataIntance().isShowWeb(42, "" + statues)) {
                            nodata.setVisibility(View.GONE);
                            TypeToNodata.getNodataIntance().ToNodata(getActivity(), web_nodata, 42, "" + statues, true);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            web_nodata.setVisibility(View.GONE);
                        }
                        ll_bottom.setVisibility(View.GONE);
                    } else {
                        nodata.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.VISIBLE);
                        web_nodata.setVisibility(View.GONE);
                    }
                    // setItems always receives the same mlist instance, so changes made to mlist
                    // in place appear after notifyDataSetChanged.
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                } else if (entity.code == 9003) {
                    if(isreload) {
                        loaddata();
                    }
                } else {
                    if(isreload) {
                        ToastManager.showMessage(getActivity(), entity.msg);
                        nodata.setVisibility(View.VISIBLE);
                    }
                }
                mPtrFrame.refreshComplete();

            }
        });
    }

    public void onEventMainThread(EvenChooseManage e) {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }


    /**
     * Rows currently ticked, kept in step with the ischoose flags in mlist by the adapter callback
     * and the select-all handler.
     */
    ArrayList<PatrBillBean> chooselist = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Select-all sets every row's ischoose to the checkbox's new state and then either
            // copies all of mlist into chooselist or empties it, before redrawing the rows.
            case R.id.cb_chooseall:
                if (cb_chooseall.isChecked()) {
                    for (int i = 0; i < mlist.size(); i++) {
                        mlist.get(i).ischoose = true;
                    }
                    chooselist.clear();
                    chooselist.addAll(mlist);
                } else {
                    for (int i = 0; i < mlist.size(); i++) {
                        mlist.get(i).ischoose = false;
                    }
                    chooselist.clear();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.ll_balance:
                // At least one chosen row is required. The chosen rows' outTradeNo values, in
                // chooselist order, are wrapped in a ChooseBillResult and sent to
                // ApplyBillActivity together with tointent 3.
                if (chooselist.size() == 0) {
                    ToastManager.showMessage(getActivity(), "请选择开票项目");
                    return;
                }
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < chooselist.size(); i++) {
                    list.add(chooselist.get(i).outTradeNo);
                }
                ChooseBillResult chooseBillResult = new ChooseBillResult();
                chooseBillResult.chooselist = list;
                Intent bill = new Intent(getActivity(), ApplyBillActivity.class);
                bill.putExtra("tointent", 3);
                bill.putExtra("chooselist", chooseBillResult);
                startActivity(bill);
                break;
        }
    }
}
