/*
 * Shows property bill history as a paged, pull-to-refresh list and opens a row's invoice or
 * receipt URL in an external viewer. initView wires the list, the adapter callbacks and the
 * refresh handler, then calls loadData. Pull-down resets page to 0, and pull-up advances page
 * until a short reply sets isend. Each successful reply is stored per page in hashlist, and mlist
 * is rebuilt from pages 0 through page, so loading the same page again replaces its rows instead
 * of duplicating them. A ReApplyBillEven on the EventBus reloads the current page, and the
 * download path reports progress through mDownLoadHandler into a horizontal ProgressDialog.
 */
package com.frame.project.modules.mine.v;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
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
import com.frame.project.modules.mine.adapter.ProperyBillHistoryadapter;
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

/**
 *物业账单历史订单界面
 * */
public  class ProteryBillHistoryFragment extends LazyFragment implements View.OnClickListener {

    ProperyBillHistoryadapter adapter;
    private ArrayList<BillHistoryBean> mlist = new ArrayList<>();
    PtrClassicFrameLayout mPtrFrame;
    View ll_order;
    LinearLayout nodata;
    WebView web_nodata;
    String statues;
    /**
     * Set when the last reply held fewer than size rows or null data; pull-up then only closes the
     * footer instead of asking for another page.
     */
    boolean isend;
    /**
     * True for a pull-down reload; it tells onNext to drop every cached page before storing page
     * 0.
     */
    boolean isrefresh;
    LinearLayout ll_topremind;
    /**
     * Zero-based page index sent as the request offset; pull-up raises it and onError rolls it
     * back when that page never arrived.
     */
    int page=0;
    int size=30;
    /**
     * Rows of each loaded page keyed by page index; mlist is always rebuilt from this map, so a
     * single page can be reloaded in place.
     */
    HashMap<Integer,ArrayList<BillHistoryBean>> hashlist=new HashMap<>();
    public  ProteryBillHistoryFragment(){
    }
    public String des;
    /**
     * Stores des both in the field and in the arguments Bundle, so onCreateInitData can restore
     * it.
     */
    public ProteryBillHistoryFragment(String des){
        this.des=des;
        Bundle args = new Bundle();
        args.putString("des", des);
        setArguments(args);
    }

    private HttpDownManager mHttpDownManager;
    private ProgressDialog mDownLoadDialog;
     /**
      * Bound to the looper of the thread that builds the fragment, so progress sent from
      * updateProgress reaches the dialog on that thread; msg.what carries a percentage from 0 to
      * 100.
      */
     final Handler mDownLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // At 100 percent the dialog is closed, but only while the activity is not finishing;
            // the progress value is still set afterwards.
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
     * Builds the dialog lazily against the current activity on first use and reuses it afterwards;
     * its 0 to 100 scale matches the percentages sent to mDownLoadHandler.
     */
    private ProgressDialog getDownLoadDialog() {
        if (mDownLoadDialog == null) {
            mDownLoadDialog = new ProgressDialog(getActivity());
            mDownLoadDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
            mDownLoadDialog.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失
            mDownLoadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置样式为水平线
            mDownLoadDialog.setTitle("下载提示");// 设置进度条的描述信息
            mDownLoadDialog.setProgress(0);// 初始化进度为0
            mDownLoadDialog.setMax(100);
        }
        return mDownLoadDialog;
    }
    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // ReApplyBillEven for as long as the fragment lives.
        EventBus.getDefault().register(this);
        ListView listView = (ListView) view.findViewById(R.id.list_order);
        mPtrFrame=  (PtrClassicFrameLayout)view.findViewById(R.id.rotate_header_list_view_frame);
        adapter = new ProperyBillHistoryadapter(getActivity());
        ll_order=view.findViewById(R.id.ll_order);
        nodata=(LinearLayout)view.findViewById(R.id.nodata);
        web_nodata=(WebView)view.findViewById(R.id.web_nodata);
        ll_topremind=(LinearLayout)view.findViewById(R.id.ll_topremind);
        ImageView img_close=(ImageView)view.findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
        listView.setAdapter(adapter);
        ll_topremind.setVisibility(View.GONE);
        initRefreshView();
        adapter.lookBill(new ProperyBillHistoryadapter.LookBill() {
            @Override
            public void OnLookBill(int position) {
                // The invoice link opens only when invoice_status is 2 and the URL is non-empty;
                // any other status does nothing.
                if(mlist.get(position).invoice_status==2){
                    if(mlist.get(position).invoice_url!=null&&!(mlist.get(position).invoice_url).equals("")){
                        openPDFInBrowser(mContentView.getContext(),mlist.get(position).invoice_url);
                    }
                }
            }
        });
        adapter.lookReceipt(new ProperyBillHistoryadapter.LookReceipt() {
            @Override
            public void OnLookReceipt(int position) {
                // A receipt opens whatever the invoice status is, as long as its URL is non-empty.
                if(mlist.get(position).receipt_url!=null&&!(mlist.get(position).receipt_url).equals("")){
                    openPDFInBrowser(mContentView.getContext(),mlist.get(position).receipt_url);
                }
            }
        });
        // The first request uses page 0 with isrefresh false; the map is still empty, so nothing
        // needs clearing.
        loadData();
    }

    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always restarts from page 0 and marks the reply as a full
                // replacement.
                isrefresh=true;
                page=0;
                loadData();
            }


            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Once isend is set, pull-up only closes the footer without a request; the next
                // reply to a pull-down sets isend again from its row count.
                if (!isend) {
                    isrefresh=false;
                    page++;
                    loadData();
                }else{
                    mPtrFrame.refreshComplete();
                }

            }


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // Resistance 1.7 makes the header move slower than the finger, and refresh starts once the
        // header is pulled 1.2 times its height; with pull-to-refresh off, it starts on release.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        //设置刷新时是否保持头部
        mPtrFrame.setKeepHeaderWhenRefresh(true);


    }

    @Override
    protected void onCreateInitData() {
        // A fragment that the system rebuilds with the empty constructor gets its fields back.
        if (getArguments() != null) {
            des = getArguments().getString("des");
        }
    }

    @Override
    protected void refreshUI() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void realResume() {
    }

    @Override
    protected void realPause() {

    }
    /**
     * Requests size rows at offset page; onNext rebuilds the whole visible list when entity.code
     * is 0 and otherwise only toasts the server message.
     */
    protected void loadData() {
        OrderRequest request = new OrderRequest();
        request.limit=size;
        request.offset=page;
        OrderApiClient.getProteryBillOrderHistory(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<BillHistoryBean>>>() {
            @Override
            public void onNext(BaseResultEntity<ArrayList<BillHistoryBean>> entity) {
                if (entity.code == 0) {
                    // A short page marks the end: with size 30, a reply of 12 rows sets isend, and
                    // a reply of exactly 30 clears it.
                    if(entity.data==null||entity.data.size()!=size){
                        isend=true;
                    }else{
                        isend=false;
                    }
                    if(isrefresh){
                        // A pull-down replaces all cached pages, so rows from earlier pull-ups are
                        // gone until they are loaded again.
                        hashlist.clear();
                    }
                    mlist.clear();
                    // A null data list is still stored under its page, which keeps onError from
                    // rolling the page back.
                    hashlist.put(page,entity.data);
                    // Pages 0 to page are appended in order; a page missing after a failed first
                    // load, or stored as null data, adds nothing.
                    for(int i=0;i<=page;i++){
                        if(hashlist.get(i)!=null){
                            mlist.addAll(hashlist.get(i));
                        }
                    }
                    if(mlist.size()==0){
                        ll_topremind.setVisibility(View.GONE);
                        // With no rows, TypeToNodata decides whether a web-based empty page for
                        // type 35 or the plain nodata layout is shown.
                        if(TypeToNodata.getNodataIntance().isShowWeb(35,"1")){
                            nodata.setVisibility(View.GONE);
                            TypeToNodata.getNodataIntance().ToNodata(getActivity(),web_nodata,35,"1",true);
                        }else{
                            nodata.setVisibility(View.VISIBLE);
                            web_nodata.setVisibility(View.GONE);
                        }

                    }else {
                        // With rows present, every empty-state view and the reminder bar are
                        // hidden.
                        ll_topremind.setVisibility(View.GONE);
                        nodata.setVisibility(View.GONE);
                        web_nodata.setVisibility(View.GONE);
                    }
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                    // Closes the header or footer only after the list has been replaced.
                    mPtrFrame.refreshComplete();
                } else {
                    ToastManager.showMessage(getActivity(), entity.msg);
                }
            }





            @Override
            public void onError(int code, String message) {
                // Undoes the pull-up increment only when that page was never stored, so the next
                // pull-up asks for the same page again; for example, a failed page 2 sets page
                // back to 1.
                if(page>0&&!hashlist.containsKey(page)){
                    page--;
                }
                mPtrFrame.refreshComplete();
            }
        }));
    }
    /**
     * Opens a local file with an intent built by FileTypeOpenIntent and toasts when no app can
     * handle it; an empty path does nothing.
     */
    private void openDocFile(String filePath) {
        Log.e("fjs","ss");
        if (!TextUtils.isEmpty(filePath)){
            Intent intent= FileTypeOpenIntent.openFile(mContentView.getContext(),filePath);
            if (FileTypeOpenIntent.isIntentAvailable(getActivity(),intent)){
                startActivity(intent);
            }else {
                ToastManager.showMessage(BaseApplication.getInstance(),BaseApplication.getInstance().getResources().getString(R.string.cannot_open_this_type_file));
            }
        }
    }

    /**
     * Sets the save path and listener, then starts the download only when downurl contains "http".
     */
    private void downLoadFile(String downurl,String saveAddress){
        if (mHttpDownManager == null)
            mHttpDownManager = HttpDownManager.getInstance();
        DownInfo downInfo = new DownInfo(downurl);
        downInfo.setSavePath(saveAddress);
        downInfo.setListener(httpProgressOnNextListener);
        if(downurl!=null&&downurl.contains("http")){
            mHttpDownManager.startDown(downInfo);
        }
    }
    //将下载文件保存到本地后打开下载后的路径（savePath）

    HttpProgressOnNextListener<DownInfo> httpProgressOnNextListener = new HttpProgressOnNextListener<DownInfo>() {
        @Override
        public void onNext(DownInfo o) {
            // When the download finishes, the dialog is closed while the activity still runs, and
            // the saved file is opened by path.
            if(isThisPageShow()){
                getDownLoadDialog().dismiss();
            }
            ToastManager.showMessage(BaseApplication.getInstance(), "下载完成");
            openDocFile(o.getSavePath());
        }

        @Override
        public void onStart() {
            if(isThisPageShow()){
                getDownLoadDialog().show();
            }

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

            if(isThisPageShow()){
                getDownLoadDialog().dismiss();
            }
            // An error message containing 404 is reported as a missing file; any other error, or
            // one with no message, shows a generic failure.
            if (e!=null&&!TextUtils.isEmpty(e.getMessage())&&e.getMessage().contains("404")){
                ToastManager.showMessage(BaseApplication.getInstance(),"文件不存在");
            }else {
                ToastManager.showMessage(BaseApplication.getInstance(),"下载失败");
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
            // Multiplies before dividing so integer math keeps the percentage: 300 of 1200 bytes
            // gives 30000 / 1200 = 25.
            msg.what = (int)(readLength*100/countLength);
            msg.sendToTarget();

        }

        @Override
        public void onComplete() {

        }
    };



    /**
     * Opens url with ACTION_VIEW and passes the current package as the browser application id
     * extra; when no activity can handle it, the failure is only logged.
     */
    public static void openPDFInBrowser(Context ctx,String url) {
        Uri uri=Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("com.android.browser.application_id", ctx.getPackageName());
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("error", "Activity was not found for intent, " + intent.toString());
        }
    }
    /**
     * Reports whether the host activity is still running, so dialog calls are skipped once it is
     * finishing.
     */
    private boolean isThisPageShow(){
        if(getActivity().isFinishing()){
            return false;
        }else{
            return true;
        }
    }
    /**
     * Reloads the current page when even.isrefsh is true; isrefresh keeps whatever value the last
     * pull left in it.
     */
    public void onEventMainThread(ReApplyBillEven even){
        if(even.isrefsh==true){
            loadData();
        }
    }
    @Override public void onDestroy(){
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            ll_topremind.setVisibility(View.GONE);

        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_bill_history;
    }
}
