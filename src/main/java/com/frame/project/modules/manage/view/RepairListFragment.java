/*
 * Shows a paged, pull-to-refresh list of repair reports that ManageApiClient.getRepairList
 * fetches, filtered by status, customer id, resource id and start time, thirty rows at a time.
 * initView builds the list, registers with EventBus and loads page 1. A pull-down, a year event or
 * a new-report event resets to page 1 and replaces the list, while a pull-up appends the next page
 * until a short page marks the end. The fields page, isrefresh and isend are shared by the pull
 * handler, the event handlers and the request callbacks, so each trigger sets them before calling
 * loaddata. A delete goes from a row tap to a confirmation dialog, then a delete request, then a
 * reload from page 1.
 */
package com.frame.project.modules.manage.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.frame.project.R;
import com.frame.project.base.LazyFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.base.presenter.LoadDialogPresenter1;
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

public class RepairListFragment extends LazyFragment {

    @Override
    protected int initLayout() {//加载布局

        return R.layout.fragment_repair_list;
    }

    @Override
    protected void onCreateInitData() {//初始化数据

    }

    /**
     * Created on the first delete prompt and reused afterwards; each prompt replaces its arguments
     * and listener.
     */
    public MyDialogFragment myDialog;
    FragmentManager mFragmentManager;
    PtrClassicFrameLayout mPtrFrame;
    RepairListAdapter adapter;
    WebView web_nodata;
    LinearLayout nodata;
    LoadDialogPresenter1 mILoadDialogView;
    /**
     * One-based page number sent with each request.
     */
    int page = 1;
    /**
     * Page size sent to the server; a reply of exactly this many rows means another page may
     * exist.
     */
    int size = 30;
    /**
     * True when the next reply must replace mlist rather than append to it.
     */
    boolean isrefresh;
    /**
     * Set from the last reply; when true, a pull-up sends no request.
     */
    boolean isend;
    /**
     * Every loaded row across pages; the adapter shows it and delrepair indexes it by the tapped
     * position.
     */
    List<RepairListBean> mlist = new ArrayList<>();
    String CtsId = null;
    String startTime;
    String endTime;
    String status = null;
    String resId;//单位id
    int year;

    /**
     * Stores the filter both in fields and in the arguments bundle, so an instance rebuilt through
     * the empty constructor gets the same values back in onAttach.
     */
    public RepairListFragment(String status, String ctsId, String resId, String startTime, String endTime, int year) {
        this.status = status;
        this.CtsId = ctsId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.year = year;
        this.resId = resId;
        Bundle args = new Bundle();
        args.putString("status", status);
        args.putString("ctsId", ctsId);
        args.putString("resId", resId);
        args.putString("startTime", startTime);
        args.putString("endTime", endTime);
        args.putInt("year", year);
        setArguments(args);
    }

    /**
     * The system rebuilds the fragment with this constructor; onAttach takes the filter back from
     * the arguments.
     */
    public RepairListFragment() {

    }

    @Override
    protected void initView(View view) {
        ListView listView = (ListView) view.findViewById(R.id.list_wallet);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        // The adapter takes the status and year at creation.
        adapter = new RepairListAdapter(getActivity(), status, year);
        web_nodata = (WebView) view.findViewById(R.id.web_nodata);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        listView.setAdapter(adapter);
        // Paired with the unregister in onDestroy; from here on both onEventMainThread methods can
        // trigger reloads.
        EventBus.getDefault().register(this);
        initRefreshView();
        // The first load runs with isrefresh false, but mlist is still empty, so appending gives
        // the same result as replacing.
        loaddata();
        // A row's delete action reports its position, which later indexes mlist in delrepair.
        adapter.setRepairDel(new RepairListAdapter.RepairDel() {
            @Override
            public void onrepairdel(int position) {
                showdelDialog(position);

            }
        });
    }

    /**
     * 删除报事报修的Dialog
     */
    private void showdelDialog(final int position) {
        if (myDialog == null) {
            MyDialogFragment.newInstance();//我的自定义Dialog
            myDialog = MyDialogFragment.newInstance();
        }
        // Cached from the host activity on first use, so the fragment must be attached when a
        // prompt is shown.
        if (mFragmentManager == null)
            mFragmentManager = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");
        bundle.putString("des", "确定撤销该报事报修？");
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        // The arguments are set again on each prompt, before show is called.
        myDialog.setArguments(bundle);
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                // The delete uses the position captured when the row was tapped, so mlist must
                // still hold that row when the user confirms.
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
        // Dismissing is skipped once the activity is gone or finishing.
        if (myDialog != null && getActivity() != null && !getActivity().isFinishing()) {
            myDialog.dismiss();
        }
    }

    /**
     * For a chosen year Y, startTime becomes "Y" and endTime "Y-12". year is updated too, and the
     * list reloads from page 1.
     */
    public void onEventMainThread(EvenChooseYearManage event) { //选择年份事件接收
        startTime = event.year + "";
        endTime = event.year + "-12";
        year = event.year;
        isrefresh = true;
        page = 1;
        loaddata();
    }

    /**
     * The resource and customer ids change only when the event's ischange flag is set; the list
     * reloads from page 1 either way.
     */
    public void onEventMainThread(NewRepairEvent event) {//添加报事报修事件接收
        if (event.ischange) {
            resId = event.resid;
            CtsId = event.cstid;
        }
        isrefresh = true;
        page = 1;
        loaddata();
    }

    @Override
    public void onAttach(Activity activity) {//接口 用于控制加载动画
        // The arguments overwrite the fields. They hold the same values when the filled
        // constructor was used, and they are the only source after a rebuild.
        if (getArguments() != null) {
            status = getArguments().getString("status");
            CtsId = getArguments().getString("ctsId");
            resId = getArguments().getString("resId");
            startTime = getArguments().getString("startTime");
            endTime = getArguments().getString("endTime");
            year = getArguments().getInt("year");
        }
        // status must be non-null here or equals throws. Only status "0" takes the loading dialog,
        // and only when the activity implements LoadDialogPresenter1.
        if (status.equals("0")) {
            if (activity instanceof LoadDialogPresenter1) {
                mILoadDialogView = (LoadDialogPresenter1) activity;
            }
        } else if (status.equals("1")) {
        }
        super.onAttach(activity);

    }

    private void initRefreshView() {//刷新  加载更多
        mPtrFrame.setPtrHandler(new PtrHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isrefresh = true;
                page=1;
                loaddata();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more starts only when the list cannot scroll further down.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // At the end of the data, a pull-up closes the footer and sends no request.
                if (!isend) {
                    isrefresh = false;
                    // page is raised before the call; if the request fails onError lowers it again.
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
        // Tuning: the pull resistance is 1.7, and a release at 1.2 times the header height
        // refreshes. The frame closes in 200 ms and the header in 1000 ms. With pull-to-refresh
        // off, the refresh starts on release rather than during the pull, and the header stays
        // shown while it runs.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void loaddata() {//加载数据
        if (status.equals("0")) {
            if (mILoadDialogView != null) {
                mILoadDialogView.showlogin1();
            }
        }
        // The request reads page, size and the filter fields at call time, so the triggers must
        // set them first.
        ManageApiClient.getRepairList(resId, CtsId, status, startTime, size, page, new ResultSubscriber<BaseResultEntity<RepairListResult>>(new SubscriberListener<BaseResultEntity<RepairListResult>>() {
            @Override
            public void onNext(BaseResultEntity<RepairListResult> resultEntity) {
                if (resultEntity.code == 0) {
                    // With size 30, a reply of 30 rows keeps paging open, while a reply of 12 rows
                    // or a null list sets isend.
                    if (resultEntity.data.list != null && resultEntity.data.list.size() == size) {
                        isend = false;
                    } else {
                        isend = true;
                    }
                    // A refresh clears the old rows only once a successful reply arrives, so a
                    // failed refresh leaves the old rows on screen.
                    if (isrefresh) {
                        mlist.clear();
                    }
                    // A null list on success adds nothing.
                    if (resultEntity.data.list != null) {
                        mlist.addAll(resultEntity.data.list);
                    }
                    // With no rows, the list frame is hidden. TypeToNodata, given 39 and the
                    // status, chooses between its web no-data page and the plain nodata layout.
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
                    // The adapter gets the same mlist on each load and is told to redraw it.
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                    mPtrFrame.refreshComplete();
                }
                // The loading dialog opened for status "0" is closed here and in onError.
                if (status.equals("0")) {
                    if (mILoadDialogView != null) {
                        mILoadDialogView.closelogin1();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Only a failed load-more rolls back: a failed page 3 returns page to 2, so the
                // next pull-up asks for page 3 again. A failed refresh keeps page at 1.
                if (!isrefresh && page > 1) {
                    page--;
                }
                // Closes the header or footer, so the pull can be tried again.
                mPtrFrame.refreshComplete();
                if (status.equals("0")) {
                    if (mILoadDialogView != null) {
                        mILoadDialogView.closelogin1();
                    }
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
        // Deletes by the id of the mlist row at the tapped position.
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
                // A failed delete is only logged; the list stays as it is.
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
