/*
 * A fragment that shows the user's invoice history as a list that loads in pages from the order
 * API, with pull-down refresh and pull-up load-more handled by the Ptr frame layout. Each response
 * is stored under its page index in a map, and the shown list is rebuilt from pages 0 through the
 * current page. Tapping an issued invoice that has a link opens that link through a VIEW intent.
 * The fragment registers on EventBus in initView and unregisters in onDestroy, and a refresh event
 * reloads the current page. A download path feeds a progress dialog through a Handler and opens
 * the saved file when it finishes.
 */
package com.frame.project.modules.mine.v;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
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
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.mine.adapter.OrderBillHistoryadapter;
import com.frame.project.modules.mine.m.BillHistoryBean;
import com.frame.project.modules.mine.m.ReApplyBillEven;
import com.frame.project.modules.mine.util.FileTypeOpenIntent;
import com.frame.project.modules.mine.util.PdfPath;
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

/**
 * 发票二级界面
 */
public class BillHistoryFragment extends LazyFragment implements View.OnClickListener{

    /**
     * Obtained lazily the first time downLoadFile runs.
     */
    private HttpDownManager mHttpDownManager;
    /**
     * Flattened copy of every cached page, rebuilt on each successful response; item clicks index
     * into it by position, so it must stay in step with what the adapter shows.
     */
    private ArrayList<BillHistoryBean> mlist = new ArrayList<>();
    OrderBillHistoryadapter adapter;
    String statues;

    @Override
    protected int initLayout() {
        return R.layout.activity_bill_history;
    }
    PtrClassicFrameLayout mPtrFrame;
    boolean isrefresh;
    View ll_order;
    LinearLayout nodata;
    WebView web_nodata;
    private ProgressDialog mDownLoadDialog;
    /**
     * Zero-based page index; loadData sends this value itself as the request offset, not an item
     * count.
     */
    int page=0;
    /**
     * Page length; a response with exactly this many items is taken to mean more pages may follow.
     */
    int size = 30;
    LinearLayout ll_topremind;
    @Override
    protected void initView(final View view) {
        // Paired with the unregister in onDestroy, so onEventMainThread receives ReApplyBillEven
        // only while the fragment is alive.
        EventBus.getDefault().register(this);
        ListView lv = (ListView) view.findViewById(R.id.list_order);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        adapter = new OrderBillHistoryadapter(getActivity(), 4);
        ll_order = view.findViewById(R.id.ll_order);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        web_nodata = (WebView) view.findViewById(R.id.web_nodata);
        ll_topremind = (LinearLayout) view.findViewById(R.id.ll_topremind);
        ((ImageView)view.findViewById(R.id.img_close)).setOnClickListener(this);
        lv.setAdapter(adapter);
        initRefreshView();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //已开发票且存在url链接
                if (mlist.get(i).invoice_status == 2 && mlist.get(i).invoice_url != null && !mlist.get(i).invoice_url.equals("")) {
                    openPDFInBrowser(mContentView.getContext(), mlist.get(i).invoice_url);
                    PdfPath.bulidApprovalGovermentDocFilePath(mlist.get(i).invoice_url);
                }
            }
        });
        loadData();
    }

    @Override
    protected void onCreateInitData() {

    }

    @Override
    protected void refreshUI() {

    }

    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                // isend comes from the last response, so a short page stops further load-more and
                // just closes the footer.
                if (!isend) {
                    isrefresh = false;
                    page++;
                    loadData();
                } else {
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A refresh restarts at page 0 and sets isrefresh so onNext drops every cached
                // page before storing the new one.
                isrefresh = true;
                page = 0;
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // False makes the refresh start when the user releases the pull, not as soon as the
        // threshold is reached.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * True once a response returns fewer than size items or no data.
     */
    boolean isend;

    /**
     * Cache from page index to that page's items, so a reload of one page replaces only its own
     * slot.
     */
    HashMap<Integer,ArrayList<BillHistoryBean>> hashlist = new HashMap<>();
    protected void loadData() {
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.limit = size;
        orderRequest.offset = page;
        OrderApiClient.getBillOrderHistory(orderRequest, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<BillHistoryBean>>>() {
            @Override
            public void onNext(BaseResultEntity<ArrayList<BillHistoryBean>> data) {
                if (data.code == 0) {
                    // With size 30, a page of 30 items leaves load-more enabled, while 12 items or
                    // null data sets isend to true.
                    if (data.data!=null&&data.data.size() == size) {
                        isend = false;
                    } else {
                        isend = true;
                    }
                    if (isrefresh) {
                        // Only a refresh clears the cache; load-more keeps earlier pages so they
                        // can be concatenated below.
                        hashlist.clear();
                    }
                    mlist.clear();
                    // A null data list can be stored here; the loop below skips null slots.
                    hashlist.put(page,data.data);
                    // Rebuilds in page order, e.g. at page 2 it appends pages 0, 1 and 2, up to 90
                    // items.
                    for (int i = 0; i <= page; i++) {
                        ArrayList<BillHistoryBean> pageList = hashlist.get(i);
                        if (pageList != null) {
                            mlist.addAll(pageList);
                        }
                    }
                    if (mlist.size() == 0) {
                        ll_topremind.setVisibility(View.GONE);
                        // When TypeToNodata chooses the web view, the plain empty layout is hidden
                        // and the WebView is filled instead.
                        if(TypeToNodata.getNodataIntance().isShowWeb(35,"3")){
                            nodata.setVisibility(View.GONE);
                            TypeToNodata.getNodataIntance().ToNodata(getActivity(),web_nodata,35,"3",true);
                        }else{
                            nodata.setVisibility(View.VISIBLE);
                            web_nodata.setVisibility(View.GONE);
                        }
                    } else {
                        ll_topremind.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                    }
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                    // Both the success and error-code branches close the header or footer so the
                    // pull gesture is released.
                    mPtrFrame.refreshComplete();
                } else {
                    ToastManager.showMessage(getActivity(), data.msg);
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed load-more steps page back, so the next pull-up asks for the same page
                // again; refreshes and page 0 are left as they are.
                if (!isrefresh && page > 0) {
                    page--;
                }
                mPtrFrame.refreshComplete();
            }
        }));
    }

    /**
     * 打开本地文件
     */
    private void openDocFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Builds a viewer intent for the file and starts it only if some activity can handle it;
        // otherwise a toast says the type cannot be opened.
        Intent intent = FileTypeOpenIntent.openFile(mContentView.getContext(), path);
        if (FileTypeOpenIntent.isIntentAvailable(getActivity(), intent)) {
            startActivity(intent);
        } else {
            ToastManager.showMessage(BaseApplication.getInstance(), BaseApplication.getInstance().getResources().getString(R.string.cannot_open_this_type_file));
        }
    }

    /**
     * 执行下载
     */
    private void downLoadFile(String url, String path) {
        if (mHttpDownManager == null) {
            mHttpDownManager = HttpDownManager.getInstance();
        }
        // Each call creates a new DownInfo for the url, saves it to path and reports to
        // httpProgressOnNextListener, which shows progress and opens the file.
        DownInfo downInfo = new DownInfo(url);
        downInfo.setSavePath(path);
        downInfo.setListener(httpProgressOnNextListener);
        mHttpDownManager.startDown(downInfo);
    }

    /**
     * 打开PDF
     */
    public static void openPDFInBrowser(Context context, String url) {
        Uri pdf = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, pdf);
        // The browser application id extra is set to this app's package, so browsers that honour
        // it reuse one window for this app.
        intent.putExtra("com.android.browser.application_id",
                context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A device with no handler only gets a log line; the user sees no message.
            Log.w("error", "Activity was not found for intent, " + intent.toString());
        }
    }
    /**
     * 下载进度条
     */
    private ProgressDialog getDownLoadDialog() {
        // Created once and reused, so progress updates and dismiss calls act on the same dialog.
        if (mDownLoadDialog == null) {
            mDownLoadDialog = new ProgressDialog(getActivity());
            mDownLoadDialog.setCancelable(true);
            mDownLoadDialog.setCanceledOnTouchOutside(false);
            mDownLoadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDownLoadDialog.setTitle("下载提示");
            mDownLoadDialog.setProgress(0);
            mDownLoadDialog.setMax(100);
        }
        return mDownLoadDialog;
    }

    /**
     * msg.what carries a percentage; at 100 or more the dialog is dismissed, provided the activity
     * is not finishing.
     */
    final Handler mDownLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what >= 100 && isThisPageShow()) {
                getDownLoadDialog().dismiss();
            }
            getDownLoadDialog().setProgress(msg.what);
            super.handleMessage(msg);
        }
    };
    /**
     * 下载回调
     */
    HttpProgressOnNextListener<DownInfo> httpProgressOnNextListener = new HttpProgressOnNextListener<DownInfo>() {

        @Override
        public void onStart() {
            if (isThisPageShow()) {
                getDownLoadDialog().show();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (isThisPageShow()) {
                getDownLoadDialog().dismiss();
            }
            // An error whose message contains "404" shows a not-found toast; any other error, or a
            // null or empty message, shows a generic failure toast.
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
        public void onComplete() {


        }

        @Override
        public void onNext(DownInfo downInfo) {
            if (isThisPageShow()) {
                getDownLoadDialog().dismiss();
            }
            ToastManager.showMessage(BaseApplication.getInstance(), "下载完成");
            // Opens the downloaded file from the path set in downLoadFile.
            openDocFile(downInfo.getSavePath());
        }

        @Override
        public void updateProgress(long readLength, long countLength) {
            //发送当前进度
            Message msg = mDownLoadHandler.obtainMessage();
            // E.g. 512 of 2048 bytes gives 25; countLength must be non-zero, since long division
            // by zero throws ArithmeticException.
            msg.what = (int) (readLength * 100 / countLength);
            msg.sendToTarget();
        }
    };
    /**
     * 判断当前页面是否显示中
     */
    private boolean isThisPageShow(){
        // Treats the page as showing while the host activity is not finishing, which guards dialog
        // show and dismiss calls.
        return !getActivity().isFinishing();
    }

    //刷新页面
    public void onEventMainThread(ReApplyBillEven even){
        // Reloads with the current page and isrefresh as they stand, so only the current page's
        // slot is fetched again; events with isrefsh false are ignored.
        if(even.isrefsh)
        loadData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_close:
                // The close icon hides the top reminder bar; a later non-empty response shows it
                // again.
                ll_topremind.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void realPause() {

    }

    @Override
    protected void realResume() {

    }

    @Override
    protected void finishUI() {

    }
}
