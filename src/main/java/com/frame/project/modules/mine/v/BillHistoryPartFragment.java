/*
 * Shows the user's paged bill history in a pull-to-refresh list and opens a bill's document when a
 * row is tapped. loadData requests one page at a time and stores each response in hashlist under
 * its page number. It then rebuilds mlist from pages 1 through page and hands that list to the
 * adapter; pull-down restarts at page 1 and drops the cache, and pull-up advances page until a
 * short page marks the end. A tap opens the row's pdf_url in a browser or, when that is empty,
 * first looks the bill up by order number. A ReApplyBillEven posted on EventBus reloads the
 * current page, and a separate download path reports progress in a dialog and opens the saved file
 * in a matching app.
 */
package com.frame.project.modules.mine.v;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.LazyFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.filedownload.DownInfo;
import com.frame.project.filedownload.HttpDownManager;
import com.frame.project.filedownload.listener.HttpProgressOnNextListener;
import com.frame.project.modules.happypart.api.apiclick.PartApiClient;
import com.frame.project.modules.happypart.model.PartDetailReuslt;
import com.frame.project.modules.happypart.model.PartHistory;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.mine.adapter.OrderBillHistoryadapter;
import com.frame.project.modules.mine.m.BillHistoryBean;
import com.frame.project.modules.mine.m.ReApplyBillEven;
import com.frame.project.modules.mine.util.FileTypeOpenIntent;
import com.frame.project.modules.order.api.apiclient.OrderApiClient;
import com.frame.project.modules.order.model.OrderRequest;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;

public class BillHistoryPartFragment extends LazyFragment implements View.OnClickListener{
    OrderBillHistoryadapter adapter;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Flattened rows the adapter shows, rebuilt from hashlist after every successful load; row
     * clicks index into it by list position.
     */
    private ArrayList<BillHistoryBean> mlist = new ArrayList<BillHistoryBean>();
    LinearLayout ll_topremind;
    View ll_order;
    LinearLayout nodata;
    WebView web_nodata;
    String statues;
    /**
     * page is 1-based and is also sent as the request offset; size is both the requested page
     * length and the threshold that decides isend.
     */
    int page = 1, size = 30;
    /**
     * isrefresh makes the next successful load drop every cached page; isend stops load-more once
     * a page came back shorter than size.
     */
    boolean isrefresh, isend;
    /**
     * Page number to that page's rows, so reloading one page replaces only its own rows and keeps
     * the others.
     */
    HashMap<Integer, ArrayList<BillHistoryBean>> hashlist = new HashMap<Integer, ArrayList<BillHistoryBean>>();
    private ProgressDialog mDownLoadDialog;
    private HttpDownManager mHttpDownManager;

    @Override
    protected void initView(View mContentView) {
        // Registered during view setup and unregistered in onDestroy, so reload events are
        // delivered only between those two points.
        EventBus.getDefault().register(this);
        ListView listView = (ListView) mContentView.findViewById(R.id.list_order);
        mPtrFrame = (PtrClassicFrameLayout) mContentView.findViewById(R.id.rotate_header_list_view_frame);
        adapter = new OrderBillHistoryadapter(getActivity(), 3);
        ll_order = (View) mContentView.findViewById(R.id.ll_order);
        nodata = (LinearLayout) mContentView.findViewById(R.id.nodata);
        web_nodata = (WebView) mContentView.findViewById(R.id.web_nodata);
        ll_topremind = (LinearLayout) mContentView.findViewById(R.id.ll_topremind);
        ll_topremind.setVisibility(View.GONE);
        ImageView img_close = (ImageView) mContentView.findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
        listView.setAdapter(adapter);
        initRefreshView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows with an empty pdf_url have no stored link, so the bill is first fetched by
                // order number; position i maps directly to mlist because that same list is given
                // to the adapter.
                if (mlist.get(i).pdf_url.equals("")) {
                    getBill(i);
                } else {
                    openBill(mlist.get(i).pdf_url);
                }
            }
        });
        // First load at setup runs with page 1 and isrefresh false.
        loadData();
    }

    /**
     * Looks the bill up by the row's order number and opens the first returned c_url; an empty
     * result list opens nothing and shows no message, and a non-zero code shows the server's
     * message.
     */
    private void getBill(final int i) {
        final PartHistory para = new PartHistory();
        para.order_no = mlist.get(i).order_no;
        PartApiClient.getPartBillInfo(para, new Subscriber<BaseResultEntity<PartDetailReuslt>>() {
            @Override
            public void onCompleted() {
                // Completion and error both end any running pull animation on the frame.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onNext(BaseResultEntity<PartDetailReuslt> t) {
                if (t.code == 0) {
                    if (t.data.list.size()>0)
                    openBill(t.data.list.get(0).c_url);
                } else {
                    ToastManager.showMessage(getActivity(), t.msg);
                }
            }
        });
    }

    private void openBill(String path) {
        openPDFInBrowser(mContentView.getContext(), path);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_bill_history;
    }

    /**
     * Wires pull-down to a full reload from page 1 and pull-up to fetching the next page; each
     * path ends with refreshComplete from loadData's callbacks.
     */
    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is offered only when the list cannot scroll further down, i.e. the
                // last row is in view.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // After a short page, pull-up just closes the footer instead of asking for a page
                // past the end.
                if (!isend) {
                    // Clearing isrefresh keeps the cached pages, so the new page is appended after
                    // them.
                    isrefresh = false;
                    page++;
                    loadData();
                } else {
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isrefresh = true;
                page = 1;
                loadData();
            }
        });
        // Library tuning: drag distance is divided by 1.7, a release past 1.2 header heights
        // refreshes, the header stays visible while loading, and with setPullToRefresh(false)
        // refresh starts on release rather than when the threshold is crossed.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    protected void realResume() {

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
    protected void finishUI() {

    }

    @Override
    protected void onCreateInitData() {

    }

    /**
     * Requests one page and merges it into the list; offset carries the page number, not a row
     * count, e.g. page 3 sends limit 30 and offset 3.
     */
    protected void loadData() {
        OrderRequest para = new OrderRequest();
        para.limit = size;
        para.offset = page;
        OrderApiClient.getBillPartHistory(para, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<BillHistoryBean>>>() {
            @Override
            public void onNext(BaseResultEntity<ArrayList<BillHistoryBean>> orderResult) {
                if (orderResult.code == 0) {
                    // A full page (30 of 30) means more may follow; 29 rows, zero rows or null
                    // data end paging.
                    if (orderResult.data != null && orderResult.data.size() == size) {
                        isend = false;
                    } else {
                        isend = true;
                    }
                    // Only a pull-down refresh clears older pages; load-more and event reloads
                    // keep them.
                    if (isrefresh)
                        hashlist.clear();
                    mlist.clear();
                    // Stored before the rebuild so the loop sees the fresh page; at page 2 mlist
                    // ends up holding page 1's rows followed by page 2's.
                    hashlist.put(page, orderResult.data);
                    for (int i = 1; i <= page; i++) {
                        // A page missing after a failed first load, or stored as null data, adds
                        // nothing; isend already treats null data as the end.
                        if (hashlist.get(i) != null)
                            mlist.addAll(hashlist.get(i));
                    }
                    // Empty result: the no-data helper decides whether a web page or the static
                    // placeholder is shown, and the top banner is hidden either way.
                    if (mlist.size() == 0) {
                        ll_topremind.setVisibility(View.GONE);
                        if (TypeToNodata.getNodataIntance().isShowWeb(35, "2")) {
                            nodata.setVisibility(View.GONE);
                            TypeToNodata.getNodataIntance().ToNodata(getActivity(), web_nodata, 35, "2",true);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            web_nodata.setVisibility(View.GONE);
                        }
                    } else {
                        nodata.setVisibility(View.GONE);
                        web_nodata.setVisibility(View.GONE);
                    }
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                    mPtrFrame.refreshComplete();
                } else {
                    // Rolls back a load-more whose page was never stored, e.g. page 3 rejected
                    // returns page to 2 so the next pull asks for 3 again; a page already cached
                    // keeps its number.
                    if (page > 1 && !hashlist.containsKey(page))
                        page--;
                    mPtrFrame.refreshComplete();
                    ToastManager.showMessage(getActivity(), orderResult.msg);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Same rollback on network failure, without a message.
                if (page > 1 && !hashlist.containsKey(page))
                    page--;
                mPtrFrame.refreshComplete();
            }
        }));
    }

    /**
     * Opens a local file in a viewer chosen by FileTypeOpenIntent and shows a toast when no
     * installed app can handle it; an empty path does nothing.
     */
    private void openDocFile(String docPath) {
        if (!TextUtils.isEmpty(docPath)) {
            Intent intent = FileTypeOpenIntent.openFile(mContentView.getContext(), docPath);
            if (FileTypeOpenIntent.isIntentAvailable(getActivity(), intent)) {
                startActivity(intent);
            } else {
                ToastManager.showMessage(BaseApplication.getInstance(), BaseApplication.getInstance().getResources().getString(R.string.cannot_open_this_type_file));
            }
        }
    }

    /**
     * Starts a download to savePath through the shared manager; progress, completion and errors
     * all come back through httpProgressOnNextListener.
     */
    private void downLoadFile(String fileUrl, String savePath) {
        if (mHttpDownManager == null) {
            mHttpDownManager = HttpDownManager.getInstance();
        }
        DownInfo downInfo = new DownInfo(fileUrl);
        downInfo.setSavePath(savePath);
        downInfo.setListener(httpProgressOnNextListener);
        mHttpDownManager.startDown(downInfo);
    }

    /**
     * Hands the URL to any app that handles ACTION_VIEW for it; if none exists, only a warning is
     * logged and the user sees nothing.
     */
    public static void openPDFInBrowser(Context context, String url) {
        Uri path = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, path);
        // Tags the intent with this package so a browser can reuse the window it opened for this
        // app.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("error", "Activity was not found for intent, " + intent.toString());
        }
    }


    /**
     * Receives percent values in msg.what from updateProgress and applies them to the dialog on
     * the thread whose looper the handler was built with.
     */
    final Handler mDownLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 100 percent closes the dialog, but only while the activity is not finishing, since
            // dismissing a dialog of a closing activity can fail.
            if (msg.what >= 100) {
                if (isThisPageShow()) {
                    getDownLoadDialog().dismiss();
                }
            }
            getDownLoadDialog().setProgress(msg.what);
            super.handleMessage(msg);
        }
    };

    /**
     * Download callbacks: show the dialog on start, close it and open the file on success, close
     * it and toast on error.
     */
    HttpProgressOnNextListener<DownInfo> httpProgressOnNextListener = new HttpProgressOnNextListener<DownInfo>() {

        @Override
        public void onNext(DownInfo info) {
            if (isThisPageShow()) {
                getDownLoadDialog().dismiss();
            }
            ToastManager.showMessage(BaseApplication.getInstance(), "下载完成");
            openDocFile(info.getSavePath());
        }

        @Override
        public void onStart() {
            if (isThisPageShow()) {
                getDownLoadDialog().show();
            }
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (isThisPageShow()) {
                getDownLoadDialog().dismiss();
            }
            // A message containing "404" is reported as a missing file, and anything else,
            // including a null or empty message, as a generic failure.
            if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("404")) {
                ToastManager.showMessage(BaseApplication.getInstance(), "文件不存在");
            } else {
                ToastManager.showMessage(BaseApplication.getInstance(), "下载失败");
            }
        }

        @Override
        public void onPuase() {
            super.onPuase();
        }

        @Override
        public void onStop() {
            super.onStop();
        }

        @Override
        public void updateProgress(long readLength, long countLength) {
            Message msg = mDownLoadHandler.obtainMessage();
            // Percent of bytes read, e.g. 512 of 2048 gives 51200 / 2048 = 25, matching the
            // dialog's max of 100.
            msg.what = (int) readLength * 100 / (int) countLength;
            msg.sendToTarget();
        }

    };

    /**
     * Created lazily on first use and then reused, with a horizontal bar scaled 0 to 100 so
     * handler percents map directly onto it.
     */
    private ProgressDialog getDownLoadDialog() {
        if (mDownLoadDialog == null) {
            mDownLoadDialog = new ProgressDialog(getActivity());
            mDownLoadDialog.setCancelable(true);
            mDownLoadDialog.setCanceledOnTouchOutside(false);
            mDownLoadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置进度条的形式为水平进度条
            mDownLoadDialog.setTitle("下载提示");
            mDownLoadDialog.setProgress(0);
            mDownLoadDialog.setMax(100);
        }
        return mDownLoadDialog;
    }

    /**
     * Guards dialog calls so none are made while the host activity is finishing.
     */
    private boolean isThisPageShow() {
        return !getActivity().isFinishing();
    }

    /**
     * Reloads the current page with the current isrefresh state; hashlist is cleared only if a
     * pull-down set that flag.
     */
    public void onEventMainThread(ReApplyBillEven even) {
        if (even.isrefsh) {
            loadData();
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Closing the top reminder only hides it; nothing is stored, so it can reappear only if
        // other code shows it again.
        switch (v.getId()) {
            case R.id.img_close:
                ll_topremind.setVisibility(View.GONE);
                break;
        }
    }
}
