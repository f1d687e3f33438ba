/*
 * Shows a paged, pull-to-refresh list of repair reports that ManageApiClient.getRepairList
 * fetches, filtered by status, customer id, resource id and start time, thirty rows at a time.
 * Page 1 loads when the view is built. A pull-down, a year event or a new-report event resets to
 * page 1 and replaces the list, while a pull-up appends the next page until a reply with fewer
 * than size rows ends paging. page, isrefresh and isend carry state between the triggers and the
 * request callbacks. A delete runs through a confirmation dialog, then a delete request, then a
 * full reload. For status "0", an activity that implements LoadDialogPresenter shows a loading
 * dialog around each request.
 */
package com.frame.project.modules.manage.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.frame.project.R;
import com.frame.project.base.LazyFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.base.presenter.LoadDialogPresenter;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.manage.adapter.RepairListAdapter;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.EvenChooseYearManage;
import com.frame.project.modules.manage.model.NewRepairEvent;
import com.frame.project.modules.manage.model.RepairListBean;
import com.frame.project.modules.manage.model.RepairListResult;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.widget.dialog.MyDialogFragment;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class RepairListIngFragment extends LazyFragment {

    @Override
    protected int initLayout() {
        return R.layout.fragment_repair_list;
    }

    @Override
    protected void onCreateInitData() {//初始化数据

    }

    /**
     * Built on the first delete prompt and reused afterwards; its arguments and listener are
     * replaced on every prompt.
     */
    public MyDialogFragment myDialog;
    FragmentManager mFragmentManager;
    PtrClassicFrameLayout mPtrFrame;
    RepairListAdapter adapter;
    WebView web_nodata;
    LinearLayout nodata;
    LoadDialogPresenter mILoadDialogView;
    /**
     * One-based page number; reset to 1 by every refresh trigger.
     */
    int page = 1;
    /**
     * Thirty rows per request; a full page of thirty keeps load-more open.
     */
    int size = 30;
    /**
     * Tells the reply handler to clear mlist before adding the new rows.
     */
    boolean isrefresh;
    /**
     * True once a reply returned fewer than size rows or none.
     */
    boolean isend;
    /**
     * Rows from every page loaded so far; delete positions index into it.
     */
    List<RepairListBean> mlist = new ArrayList<>();
    String CtsId = null;
    String startTime;
    String endTime;
    String status = null;
    String resId;//单位id

    /**
     * Puts the filter into the arguments as well as the fields, so onAttach can restore it when
     * the system rebuilds the fragment.
     */
    public RepairListIngFragment(String status, String ctsId, String resId, String startTime, String endTime) {
        this.status = status;
        this.CtsId = ctsId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.resId = resId;
        Bundle args = new Bundle();
        args.putString("status", status);
        args.putString("ctsId", ctsId);
        args.putString("resId", resId);
        args.putString("startTime", startTime);
        args.putString("endTime", endTime);
        setArguments(args);
    }

    /**
     * The system rebuilds the fragment with this constructor; onAttach takes the filter back from
     * the arguments.
     */
    public RepairListIngFragment() {

    }

    @Override
    protected void initView(View view) {
        ListView listView = (ListView) view.findViewById(R.id.list_wallet);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        // The adapter gets a fixed year of 2017 here; year events in this class change only
        // startTime and endTime.
        adapter = new RepairListAdapter(getActivity(), status, 2017);
        web_nodata = (WebView) view.findViewById(R.id.web_nodata);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        listView.setAdapter(adapter);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initRefreshView();
        // First load; mlist is empty, so appending with isrefresh false matches a replace.
        loaddata();
        adapter.setRepairDel(new RepairListAdapter.RepairDel() {
            @Override
            public void onrepairdel(int position) {
                Log.e("cuowu", "错我");
                showdelDialog(position);

            }
        });
    }

    /**
     * 删除报事报修的Dialog
     */
    private void showdelDialog(final int position) {
        if (myDialog == null) {
            MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }
        // Taken from the host activity the first time a prompt opens.
        if (mFragmentManager == null)
            mFragmentManager = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");
        bundle.putString("des", "确定撤销该报事报修？");
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        myDialog.setArguments(bundle);
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                // The position was captured at the tap, so mlist must be unchanged until the user
                // confirms.
                delrepair(position);
                dismissVersionUpgradeDialog();
            }

            @Override
            public void onCancle() {
                dismissVersionUpgradeDialog();
            }
        });
        myDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    /**
     * 关闭提示框
     */
    private void dismissVersionUpgradeDialog() {
        // A finishing or detached activity is left alone, and no dismiss is attempted.
        if (myDialog != null && getActivity() != null && !getActivity().isFinishing()) {
            myDialog.dismiss();
        }
    }

    /**
     * Year Y gives startTime "Y" and endTime "Y-12", then a reload from page 1.
     */
    public void onEventMainThread(EvenChooseYearManage event) {
        startTime = event.year + "";
        endTime = event.year + "-12";
        isrefresh = true;
        page = 1;
        loaddata();
    }

    public void onEventMainThread(NewRepairEvent event) {
        // The new ids replace the filter only when ischange is set; the reload happens either way.
        if (event.ischange) {
            resId = event.resid;
            CtsId = event.cstid;
        }
        isrefresh = true;
        page = 1;
        loaddata();
    }

    @Override
    public void onAttach(Activity activity) {
        // The arguments replace whatever the constructor set, so a rebuilt instance gets its
        // filter back.
        if (getArguments() != null) {
            status = getArguments().getString("status");
            CtsId = getArguments().getString("ctsId");
            resId = getArguments().getString("resId");
            startTime = getArguments().getString("startTime");
            endTime = getArguments().getString("endTime");
        }
        // TextUtils.equals accepts a null status. The loading dialog is wired only for status "0"
        // and an activity that implements LoadDialogPresenter.
        if (TextUtils.equals(status, "0")) {
            if (activity instanceof LoadDialogPresenter) {
                mILoadDialogView = (LoadDialogPresenter) activity;
            }
        }
        super.onAttach(activity);


    }

    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isrefresh = true;
                page = 1;
                loaddata();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is allowed only once the content cannot scroll further down.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Past the last page, the footer closes and no request is sent.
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
        // Pull tuning: the resistance is 1.7 and the refresh threshold is 1.2 times the header
        // height. Closing takes 200 ms for the frame and 1000 ms for the header. The refresh
        // starts on release, and the header stays visible while loading.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void loaddata() {
        if (TextUtils.equals(status, "0")) {
            if (mILoadDialogView != null) {
                mILoadDialogView.showlogin();
            }
        }
        // The current page, size and filter fields are read when the request is made.
        ManageApiClient.getRepairList(resId, CtsId, status, startTime, size, page, new ResultSubscriber<BaseResultEntity<RepairListResult>>(new SubscriberListener<BaseResultEntity<RepairListResult>>() {
            @Override
            public void onNext(BaseResultEntity<RepairListResult> resultEntity) {
                if (resultEntity.code == 0) {
                    // For example, a reply of 30 rows leaves isend false, and one of 7 rows sets
                    // it true.
                    if (resultEntity.data.list != null && resultEntity.data.list.size() == size) {
                        isend = false;
                    } else {
                        isend = true;
                    }
                    // Replacing happens only on a successful reply, so an error keeps the rows
                    // already shown.
                    if (isrefresh) {
                        mlist.clear();
                    }
                    // A null list on success adds nothing.
                    if (resultEntity.data.list != null) {
                        mlist.addAll(resultEntity.data.list);
                    }
                    // An empty result hides the list frame and shows either the web no-data view
                    // or the plain layout, as TypeToNodata decides for 39 and the status.
                    if (mlist == null || mlist.size() == 0) {
                        mPtrFrame.setVisibility(View.GONE);
                        if (TypeToNodata.getNodataIntance().isShowWeb(39, status)) {
                            nodata.setVisibility(View.GONE);
                            TypeToNodata.getNodataIntance().ToNodata(getActivity(), web_nodata, 39, status, true);

                        } else {

                            nodata.setVisibility(View.VISIBLE);
                            web_nodata.setVisibility(View.GONE);
                        }
                    } else {
                        mPtrFrame.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                        web_nodata.setVisibility(View.GONE);
                    }
                    // The same list instance is handed over every time, then redrawn.
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                    mPtrFrame.refreshComplete();
                }
                // Here status must be non-null, since equals is called on it.
                if (status.equals("0")) {
                    if (mILoadDialogView != null) {
                        mILoadDialogView.closelogin();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Only a failed load-more rolls page back, for example from 4 to 3, so the same
                // page is asked for again; after a refresh, page stays 1.
                if (!isrefresh && page > 1) {
                    page--;
                }
                mPtrFrame.refreshComplete();
                // The loading dialog is also closed on error, for any status.
                if (mILoadDialogView != null) {
                    mILoadDialogView.closelogin();
                }
            }
        }));
    }

    @Override
    protected void lazyLoad() {//懒加载

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void refreshUI() {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //撤销报事报修请求
    private void delrepair(int position) {
        // Sends the id of the row at the tapped position in mlist.
        ManageApiClient.delRepair(mlist.get(position).id, new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> resultEntity) {
                if (resultEntity.code == 0) {
                    // The list reloads from its first page, replacing what was shown.
                    isrefresh = true;
                    page = 1;
                    loaddata();
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failed delete only logs the message; the list stays as it is.
                Log.e("error", message);
            }
        }));
    }

    @Override
    protected void realResume() {

    }

    @Override
    protected void realPause() {

    }
}
