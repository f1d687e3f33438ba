/*
 * Shows a car's temporary-parking payment records from PartApiClient.getTempList as a paged list
 * of 30 per page, refreshed by pulling down and extended by pulling up. Every load goes through
 * loaddata, driven by lazyLoad and the two gesture callbacks. These share page, isrefresh and
 * isend with the reply handler, which merges rows, detects the last page and undoes a page advance
 * when a request fails. isreload, set in onStart and cleared in onStop, limits retries and error
 * toasts to a started fragment.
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
import com.frame.project.modules.happypart.adapter.PartSortAdapter;
import com.frame.project.modules.happypart.api.apiclick.PartApiClient;
import com.frame.project.modules.happypart.model.PartHistory;
import com.frame.project.modules.happypart.model.PayRecordBean;
import com.frame.project.modules.home.m.PostLiteBean;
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
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * 临停缴费
 */
public class PartSortFragment extends LazyFragment implements View.OnClickListener {
  PtrClassicFrameLayout mPtrFrame;
  PartSortAdapter adapter;

  /**
   * The first lazy load runs with isrefresh false and appends to the empty list; after one
   * pull-down isrefresh stays true until a load-more. isend stays true after a short page until a
   * later reply returns a full one.
   */
  boolean isrefresh, isend, isreload;
  /**
   * A reply is a full page only if it holds exactly size items. For example, 30 rows keep
   * load-more enabled, while 29 rows, none or null data end it.
   */
  int page = 1, size = 30;
  private SpinerPopWindow mSpinerPopWindow;
  private Dialog dialog;
  private List<PayRecordBean> mlist = new ArrayList<PayRecordBean>();
  HashMap<Integer, ArrayList<PostLiteBean>> hashlist = new HashMap<Integer, ArrayList<PostLiteBean>>();
  LinearLayout nodata;
  WebView web_nodata;
  String carNo;

  public PartSortFragment() {

  }

  /**
   * Saving "carNo" in the arguments lets onCreateInitData restore the field when the system
   * recreates the fragment through the empty constructor.
   */
  public PartSortFragment(String carNo) {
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
    adapter = new PartSortAdapter(getActivity());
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
    mPtrFrame.setPtrHandler(new PtrHandler2() {
      // A pull-down always asks for page 1 and flags the reply to replace the list.
      @Override public void onRefreshBegin(PtrFrameLayout frame) {
        isrefresh = true;
        page = 1;
        loaddata();
      }

      @Override public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
      }

      @Override public void onLoadMoreBegin(PtrFrameLayout frame) {
        if (isend) {
          mPtrFrame.refreshComplete();
          return;
        }
        isrefresh = false;
        // page moves ahead before the request is sent; the reply handler moves it back if the load
        // fails.
        page++;
        loaddata();
      }

      @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
      }
    });
    // Tuned pull feel: resistance 1.7, a trigger at 1.2 times the header height on release, a 200
    // ms close and a 1000 ms header close, with the header kept visible during the refresh.
    mPtrFrame.setResistance(1.7f);
    mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
    mPtrFrame.setDurationToClose(200);
    mPtrFrame.setDurationToCloseHeader(1000);
    mPtrFrame.setPullToRefresh(false);
    mPtrFrame.setKeepHeaderWhenRefresh(true);
  }

  /**
   * Sends the current page, size, car number and a status of 1. The subscriber then updates the
   * list, and every reply path ends with refreshComplete so the pull indicator does not stay open.
   */
  private void loaddata() {
    PartHistory obj = new PartHistory();
    obj.pageSize = size;
    obj.pageIndex = page;
    obj.carNo = carNo;
    obj.status = 1;
    PartApiClient.getTempList(obj, new Subscriber<BaseResultEntity<ArrayList<PayRecordBean>>>() {
      @Override public void onCompleted() {
        mPtrFrame.refreshComplete();
      }

      @Override public void onError(Throwable e) {
        // After a failed load-more for page 4, page returns to 3, so retrying the pull asks for 4
        // again; a refresh leaves page at 1.
        if (!isrefresh && page > 1) page--;
        mPtrFrame.refreshComplete();
      }

      @Override public void onNext(BaseResultEntity<ArrayList<PayRecordBean>> result) {
        if (result.code == 0) {
          if (result.data != null && result.data.size() == size) {
            isend = false;
          } else {
            isend = true;
          }
          // Recreates the list if it is null, so clear and addAll below have a target.
          if (mlist == null) {
            mlist = new ArrayList<PayRecordBean>();
          }
          if (isrefresh) {
            mlist.clear();
          }
          if (result.data != null && result.data.size() > 0) mlist.addAll(result.data);
          // The empty view is chosen from the whole accumulated list. TypeToNodata, with 41 and
          // "0", decides whether its web page replaces the native empty layout.
          if (mlist.size() == 0) {
            boolean bool = TypeToNodata.getNodataIntance().isShowWeb(41, "0");
            if (bool) {
              nodata.setVisibility(View.GONE);
              TypeToNodata.getNodataIntance()
                  .ToNodata(getActivity(), web_nodata, 41, "0", true);
            } else {
              nodata.setVisibility(View.VISIBLE);
              web_nodata.setVisibility(View.GONE);
            }
          } else {
            web_nodata.setVisibility(View.GONE);
            nodata.setVisibility(View.GONE);
          }
          // The adapter receives the fragment's own list object and is then told to redraw.
          adapter.setItems(mlist);
          adapter.notifyDataSetChanged();
        } else if (result.code == 9003) {
          // Code 9003 resends the same page while the fragment is started. Otherwise only a
          // load-more page is rolled back, with no retry.
          if (isreload) {
            loaddata();
          } else if (!isrefresh && page > 1) {
            page--;
          }
        } else {
          // For any other code a load-more page is rolled back, and the message toast and empty
          // layout show only while the fragment is started.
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
