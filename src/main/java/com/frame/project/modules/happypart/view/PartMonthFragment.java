/*
 * Lists a car's monthly-rental payment records in pages of 30, with pull-down refresh and pull-up
 * load-more. lazyLoad and both gestures call loaddata, which asks PartApiClient.getMonthList for
 * the current page. Its subscriber replaces or appends rows depending on isrefresh, sets isend
 * from the page length, steps page back on failure and picks an empty-state view. isreload is true
 * only between onStart and onStop, and it decides whether a failed reply is retried or reported.
 */
package com.frame.project.modules.happypart.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.frame.project.R;
import com.frame.project.base.LazyFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.happypart.adapter.PartMonthAdapter;
import com.frame.project.modules.happypart.api.apiclick.PartApiClient;
import com.frame.project.modules.happypart.model.MonthPayRecordBean;
import com.frame.project.modules.happypart.model.PartHistory;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.message.model.EvenChooseManage;
import com.frame.project.modules.message.view.SpinerPopWindow;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 月租缴费
 */
public class PartMonthFragment extends LazyFragment implements View.OnClickListener {
  PtrClassicFrameLayout mPtrFrame;
  PartMonthAdapter adapter;

  /**
   * isrefresh keeps its last value between gestures, so the first lazy load, with isrefresh still
   * false, appends to the empty list. isend turns true once a page comes back shorter than size,
   * and from then on load-more sends no request.
   */
  boolean isrefresh, isend, isreload;
  /**
   * page is 1-based and sent as pageIndex. size is also the full-page test: 30 items leave isend
   * false, while 12 items or null data set it true.
   */
  int page = 1, size = 30;
  private SpinerPopWindow mSpinerPopWindow;
  private Dialog dialog;
  private List<MonthPayRecordBean> mlist = new ArrayList<MonthPayRecordBean>();

  LinearLayout nodata;
  WebView web_nodata;
  String carNo;

  public PartMonthFragment() {

  }

  /**
   * The car number goes into the arguments bundle under "carNo", the key onCreateInitData reads
   * back.
   */
  public PartMonthFragment(String carNo) {
    this.carNo = carNo;
    Bundle args = new Bundle();
    args.putString("carNo", carNo);
    setArguments(args);
  }

  @Override protected int initLayout() {
    return R.layout.fragment_msg_notice;
  }



  @Override protected void onCreateInitData() {
    // A fragment that the system rebuilds with the empty constructor gets its car number back.
    if (getArguments() != null) carNo = getArguments().getString("carNo");
  }

  @Override protected void lazyLoad() {
    loaddata();
  }

  @Override public void onClick(View v) {
  }

  @Override protected void initView(View view) {
    mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
    nodata = (LinearLayout) view.findViewById(R.id.nodata);
    web_nodata = (WebView) view.findViewById(R.id.web_nodata);
    ListView listView = (ListView) view.findViewById(R.id.list_notice);
    adapter = new PartMonthAdapter(getActivity());
    listView.setAdapter(adapter);
    initRefreshView();
  }

  @Override public void onStart() {
    super.onStart();
    isreload = true;
  }

  @Override public void onStop() {
    super.onStop();
    isreload = false;
  }

  @Override public void onResume() {
    super.onResume();
  }

  private void initRefreshView() {
    // Pull-down restarts at page 1 and marks the reply to replace the list instead of appending to
    // it.
    mPtrFrame.setPtrHandler(new PtrHandler2() {
      @Override public void onRefreshBegin(PtrFrameLayout frame) {
        isrefresh = true;
        page = 1;
        loaddata();
      }

      @Override public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
      }

      @Override public void onLoadMoreBegin(PtrFrameLayout frame) {
        // After the last page the footer is closed at once and nothing is fetched.
        if (isend) {
          mPtrFrame.refreshComplete();
          return;
        }
        isrefresh = false;
        // Page is advanced before the request and stepped back if the request fails.
        page++;
        loaddata();
      }

      @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
      }
    });
    // Refresh fires once the header is pulled 1.2 times its height. Because setPullToRefresh is
    // false it fires on release, and the header stays shown while the request runs.
    mPtrFrame.setResistance(1.7f);
    mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
    mPtrFrame.setDurationToClose(200);
    mPtrFrame.setDurationToCloseHeader(1000);
    mPtrFrame.setPullToRefresh(false);
    mPtrFrame.setKeepHeaderWhenRefresh(true);
  }

  /**
   * The query carries page, size, the car number and a fixed status of 1. The reply is handled
   * later in the subscriber, and each of its paths calls refreshComplete so the header or footer
   * closes.
   */
  private void loaddata() {
    PartHistory obj = new PartHistory();
    obj.pageSize = size;
    obj.pageIndex = page;
    obj.status = 1;
    obj.carNo = carNo;

    PartApiClient.getMonthList(obj, new Subscriber<BaseResultEntity<ArrayList<MonthPayRecordBean>>>() {
      @Override public void onCompleted() {
        mPtrFrame.refreshComplete();
      }

      @Override public void onError(Throwable e) {
        // Only load-more advanced page, so only then is it stepped back. A failed request for page
        // 3 returns page to 2, and the next pull-up asks for 3 again.
        if (!isrefresh && page > 1) page--;
        mPtrFrame.refreshComplete();
      }

      @Override public void onNext(BaseResultEntity<ArrayList<MonthPayRecordBean>> result) {
        if (result.code == 0) {
          if (result.data != null && result.data.size() == size) {
            isend = false;
          } else {
            isend = true;
          }
          boolean isbeauty = isrefresh;
          if (isrefresh) {
            mlist.clear();
          }
          if (result.data != null) mlist.addAll(result.data);
          // Emptiness is judged on the accumulated list, so an empty later page keeps earlier rows
          // shown. TypeToNodata, asked with 41 and "1", chooses between its web empty page and the
          // native layout.
          if (mlist.size() == 0) {
            boolean bool = TypeToNodata.getNodataIntance().isShowWeb(41, "1");
            if (bool) {
              nodata.setVisibility(View.GONE);
              TypeToNodata.getNodataIntance()
                  .ToNodata(getActivity(), web_nodata, 41, "1", true);
            } else {
              nodata.setVisibility(View.VISIBLE);
              web_nodata.setVisibility(View.GONE);
            }
          } else {
            web_nodata.setVisibility(View.GONE);
            nodata.setVisibility(View.GONE);
          }
          adapter.setItems(mlist);
          adapter.notifyDataSetChanged();
        } else if (result.code == 9003) {
          if (isreload) {
            loaddata();
          } else if (!isrefresh && page > 1) {
            page--;
          }
        } else {
          if (!isrefresh && page > 1) page--;
          if (isreload) {
            ToastManager.showMessage(getActivity(), result.msg);
            nodata.setVisibility(View.VISIBLE);
          }
        }
        mPtrFrame.refreshComplete();
      }
    });
  }



  @Override protected void refreshUI() {
  }

  @Override public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override protected void realPause() {
  }

  @Override protected void realResume() {
  }

  @Override protected void finishUI() {

  }

  public void onEventMainThread(final EvenChooseManage event) {

  }
}
