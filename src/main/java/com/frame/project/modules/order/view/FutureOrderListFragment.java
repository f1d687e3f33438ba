/*
 * Shows a paged, pull-to-refresh list of orders filtered by a status string, and lets the user pay
 * for one entry. loadData fetches a page and merges it into mlist according to the shared flags
 * page, isrefresh and isend; pull-down, pull-up, resume, bus events and successful payments all
 * reset or advance those flags and then call it. Tapping pay on a row opens a popup, and the
 * channel picked through EvenChangePayType events routes the order id to alipay, wxpay or upay.
 * Each of these wraps its server call in the host's loading dialog. Alipay results come back
 * through mHandler, and other results come back through onActivityResult.
 */
package com.frame.project.modules.order.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.app.TempParameterInfoManager;
import com.frame.project.base.BaseFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.base.presenter.LoadDialogPresenter;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.manage.model.PayResult;
import com.frame.project.modules.mine.m.EvenBusChangeOrder;
import com.frame.project.modules.order.adapter.FutureOrderLiteadapter;
import com.frame.project.modules.order.api.apiclient.OrderApiClient;
import com.frame.project.modules.order.model.OrderListbean;
import com.frame.project.modules.order.model.OrderRequest;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.CheckPayResult;
import com.frame.project.modules.shopcart.model.EvenChangePayType;
import com.frame.project.modules.shopcart.model.NewPayWiXinPayBean;
import com.frame.project.modules.shopcart.view.IGoPayCallback;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.PayUtil;
import com.frame.project.widget.PayFinishPopWindow;
import com.frame.project.widget.PayPopWindow;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.Map;

public class FutureOrderListFragment extends BaseFragment {
    /**
     * Backing store for the adapter; it is cleared on refreshes and appended to on load-more, and
     * rows are looked up by adapter position when paying.
     */
    private ArrayList<OrderListbean> mlist = new ArrayList<>();
    FutureOrderLiteadapter adapter;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * One-based page number; size is both the page length requested and the threshold for deciding
     * whether more pages exist.
     */
    int page = 1;
    int size = 30;
    /**
     * When true, the next successful response replaces mlist instead of appending to it; onError
     * also reads it to decide whether to roll page back.
     */
    boolean isrefresh;
    /**
     * Set by each successful response; when true, a pull-up only closes the footer and sends no
     * request.
     */
    boolean isend;
    FutureOrderActivity orteractivity;
    View ll_order;
    final int SDK_PAY_FLAG = 1;
    final int HANDLER_PAY = 1001;
    /**
     * Selected payment channel: 3 goes to alipay, 1 to wxpay, and 4 or 15 to upay; other values
     * make the confirm button do nothing.
     */
    int payType = 3;
    String statues;
    /**
     * Stays null unless the host activity implements LoadDialogPresenter, so every show or close
     * call is guarded.
     */
    LoadDialogPresenter mILoadDialogView;
    public FutureOrderListFragment() {
        super();
    }
    /**
     * Copies both values into the arguments bundle as well as the fields, so onAttach can restore
     * them after the system recreates the fragment.
     */
    public FutureOrderListFragment(String statues,String is_comment) {
        super();
        this.statues=statues;
        this.is_comment=is_comment;
        Bundle args = new Bundle();
        args.putString("statues", statues);
        args.putString("is_comment", is_comment);
        setArguments(args);
    }
    @Override
    public void onAttach(Activity activity) {
        // A fragment that the system rebuilds with the empty constructor gets its fields back.
        if (getArguments() != null) {
            statues = getArguments().getString("statues");
            is_comment = getArguments().getString("is_comment");
        }
        if (activity instanceof LoadDialogPresenter) {
            mILoadDialogView = (LoadDialogPresenter) activity;
        }
        super.onAttach(activity);
    }
    @Override
    protected int initLayout() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void refreshUI() {
    }
    WebView web_nodata;
    LinearLayout nodata;
    String is_comment;
    @Override
    public void initView(View parentView) {
        // The host must be a FutureOrderActivity, or this cast throws.
        orteractivity = (FutureOrderActivity) getActivity();
        ListView list = (ListView) parentView.findViewById(R.id.list_order);
        mPtrFrame=(PtrClassicFrameLayout) parentView.findViewById(R.id.rotate_header_list_view_frame);
        adapter=new FutureOrderLiteadapter(getActivity(),orteractivity);
        ll_order=(View)parentView.findViewById(R.id.ll_order);
        web_nodata=(WebView)parentView.findViewById(R.id.web_nodata);
        nodata=(LinearLayout)parentView.findViewById(R.id.nodata);
        list.setAdapter(adapter);
        initRefreshView();
        // The position is resolved against mlist when the user confirms, not when the popup opens.
        adapter.setPayClickListener(new FutureOrderLiteadapter.OrderPayOnclick() {
            @Override
            public void onclick(int position) {
                PayPopWindow popupWidow = new PayPopWindow(getActivity(), new PayPopWindow.SelectPhotoItemClickListener() {
                    @Override
                    public void selectSure() {
                        if(payType==3){
                            alipay(mlist.get(position).id);
                        }else if(payType==1){
                            wxpay(mlist.get(position).id);
                        }else if(payType==4){
                            upay(mlist.get(position).id);
                        }
                        else if(payType==15){
                            upay(mlist.get(position).id);
                        }
                    }

                    @Override
                    public void selectCancel() {
                    }
                });
                popupWidow.setmoney(mlist.get(position).amount);
                popupWidow.showPopupWindow(ll_order);
            }
        });
        // Registration happens here and is undone in onDestroy, so bus events reach this fragment
        // only between those two calls.
        EventBus.getDefault().register(this);
        isrefresh=true;
        page=1;
        loadData();
    }
    /**
     * Requests payment parameters for the order from the server, then hands them to
     * PayUtil.goWeiXinPay; the loading dialog stays open until a callback or an error closes it.
     */
    private void wxpay(int order_id) {
        if(mILoadDialogView!=null) mILoadDialogView.showlogin();
        OrderApiClient.wxpay(order_id + "", new ResultSubscriber<BaseResultEntity<NewPayWiXinPayBean>>(new SubscriberListener<BaseResultEntity<NewPayWiXinPayBean>>() {
            @Override
            public void onNext(BaseResultEntity<NewPayWiXinPayBean> checkPayResultBaseResultEntity) {
                NewPayWiXinPayBean bean=null;
                // group_pay_back is saved before the response code is checked, so a non-empty
                // value is stored even when the payment then fails.
                if (checkPayResultBaseResultEntity !=null && checkPayResultBaseResultEntity.data!=null){
                    bean= checkPayResultBaseResultEntity.data;
                    if (!TextUtils.isEmpty(checkPayResultBaseResultEntity.data.group_pay_back)){
                        TempParameterInfoManager.getInstance().setGroupPayBack(checkPayResultBaseResultEntity.data.group_pay_back);
                    }
                }

                // Only code 0 starts the client payment; any other code closes the dialog and
                // shows the server's msg.
                if (checkPayResultBaseResultEntity.code == 0) {
                    PayUtil.goWeiXinPay(getActivity(), bean, new IGoPayCallback() {

                        @Override
                        public void onNewPaCompleted(String payNo, String price) {
                            if(mILoadDialogView!=null) mILoadDialogView.closelogin();

                        }

                        @Override
                        public void onNewPayFail(int code, String msg) {
                            if(mILoadDialogView!=null) mILoadDialogView.closelogin();
                            ToastManager.showMessage(BaseApplication.getInstance(), msg);
                        }

                        @Override
                        public void onOldPayCompleted(String msg) {

                        }

                        @Override
                        public void onOldPayFail(int code, String msg) {

                        }

                        @Override
                        public void onPayFail(int code, String msg) {
                            if(mILoadDialogView!=null) mILoadDialogView.closelogin();
                            ToastManager.showMessage(BaseApplication.getInstance(), msg);
                        }
                    });
                } else {
                    if(mILoadDialogView!=null) mILoadDialogView.closelogin();
                    ToastManager.showMessage(BaseApplication.getInstance(), checkPayResultBaseResultEntity.msg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(mILoadDialogView!=null) mILoadDialogView.closelogin();
            }
        }));
    }



    /**
     * Fetches the order's payment data and passes it to PayUtil.goAliPay2 together with mHandler
     * and SDK_PAY_FLAG; the SDK result then comes back as a message that mHandler handles.
     */
    private void alipay(int orderId) {
        if(mILoadDialogView!=null) mILoadDialogView.showlogin();
        OrderApiClient.alipay(orderId + "", new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> baseResultEntity) {
                // Every callback closes the dialog; the new-style success path additionally
                // schedules the finish popup.
                PayUtil.goAliPay2(getActivity(), baseResultEntity.data, new IGoPayCallback() {
                    @Override
                    public void onNewPaCompleted(final String payNo,final String price) {
                        if(mILoadDialogView!=null) mILoadDialogView.closelogin();
                        // Waits 5000 ms before showing the finish popup; onDestroy drops it if the
                        // fragment is gone by then.
                        if (null != mHandler) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(getActivity()!=null) showPayFinishPag(payNo,price);
                                }
                            }, 5000);
                        }
                    }

                    @Override
                    public void onNewPayFail(int code, String msg) {
                        if(mILoadDialogView!=null) mILoadDialogView.closelogin();
                        ToastManager.showMessage(BaseApplication.getInstance(), msg);
                    }

                    @Override
                    public void onOldPayCompleted(String msg) {
                        if(mILoadDialogView!=null) mILoadDialogView.closelogin();
                    }

                    @Override
                    public void onOldPayFail(int code, String msg) {
                        if(mILoadDialogView!=null) mILoadDialogView.closelogin();
                    }

                    @Override
                    public void onPayFail(int code, String msg) {
                        if(mILoadDialogView!=null) mILoadDialogView.closelogin();
                        ToastManager.showMessage(BaseApplication.getInstance(), msg);
                    }
                }, mHandler, SDK_PAY_FLAG);
            }

            @Override
            public void onError(int code, String msg) {
                if(mILoadDialogView!=null) mILoadDialogView.closelogin();
            }
        }));
    }
    /**
     * The dialog is closed as soon as goUacPay is launched on code 0; the final payment outcome is
     * not handled in this method.
     */
    private void upay(int orderId) {
        if(mILoadDialogView!=null) mILoadDialogView.showlogin();
        OrderApiClient.upay(orderId + "", new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> baseResultEntity) {
                if(baseResultEntity.code ==0){
                    PayUtil.goUacPay(getActivity(), baseResultEntity.data);
                    if(mILoadDialogView!=null) mILoadDialogView.closelogin();
                } else {
                    if(mILoadDialogView!=null) mILoadDialogView.closelogin();
                    ToastManager.showMessage(getActivity(), baseResultEntity.msg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(mILoadDialogView!=null) mILoadDialogView.closelogin();
            }
        }));
    }
    /**
     * PtrHandler2 covers both directions: pulling down reloads page 1, and pulling up requests the
     * next page unless isend is set.
     */
    private void initRefreshView() {

        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isrefresh=true;
                page=1;
                loadData();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // For example, after page 2 returns a full 30 rows, isend is false, so this
                // advances page to 3 and appends.
                if(!isend){
                    isrefresh=false;
                    page++;
                    loadData();
                }else {
                    mPtrFrame.refreshComplete();
                }

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // The user must pull past 1.2 times the header height, against a drag resistance of 1.7,
        // to trigger an action.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With false, the refresh starts when the user releases rather than as soon as the
        // threshold is crossed, and the header stays visible while loading.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    @Override
    protected void finishUI() {

    }

    @Override
    public void onResume() {
        // Each resume restores the default channel and reloads the list from its first page.
        payType=3;
        isrefresh=true;
        page=1;
        loadData();
        super.onResume();
    }

    /**
     * Lets the host switch the status filter; the list reloads from page 1, and only statues is
     * sent by loadData.
     */
    public void ChangeDate(String statues,String is_comment){
        this.statues=statues;
        isrefresh=true;
        this.is_comment=is_comment;
        page=1;
        loadData();
    }
    /**
     * Builds the request from the current page, size and statues, then reconciles the response
     * into mlist, the empty-state views and the pull frame.
     */
    public void loadData(){
        OrderRequest request=new OrderRequest();
        request.limit=size;
        // offset carries the page number, not a row count: the third page is sent as offset 3 with
        // limit 30.
        request.offset=page;
        request.status=statues;
        OrderApiClient.getOrderFetureList(request, new ResultSubscriber<BaseResultEntity<ArrayList<OrderListbean>>>(new SubscriberListener<BaseResultEntity<ArrayList<OrderListbean>>>() {
            @Override
            public void onNext(BaseResultEntity<ArrayList<OrderListbean>> baseResultEntity) {
                if(baseResultEntity.code==0){
                    // A full page of exactly 30 rows means more may exist; 12 rows, 0 rows or null
                    // data mark the end.
                    if(baseResultEntity.data!=null&&baseResultEntity.data.size()==size){
                        isend=false;
                    }else {
                        isend=true;
                    }
                    // Clearing happens only after a successful response, so a failed refresh
                    // leaves the old rows on screen.
                    if(isrefresh) {
                        mlist.clear();
                    }
                    if(baseResultEntity.data!=null) {
                        mlist.addAll(baseResultEntity.data);
                    }
                    for (int i=0;i<mlist.size();i++){
                    }
                    // For an empty result, TypeToNodata decides from the category 26 and the
                    // status whether to show the web page or the plain empty view.
                    if(mlist.size()==0){
                        if(TypeToNodata.getNodataIntance().isShowWeb(26,statues)){
                            nodata.setVisibility(View.GONE);
                            web_nodata.setVisibility(View.VISIBLE);
                            // isshow makes the web empty page load once per fragment instance;
                            // later empty results only toggle visibility.
                            if(!isshow){
                                isshow=true;
                                TypeToNodata.getNodataIntance().ToNodata(getActivity(),web_nodata,26,statues,true);
                            }
                        }else {
                            nodata.setVisibility(View.VISIBLE);
                            web_nodata.setVisibility(View.GONE);
                        }

                    }else {
                        Log.e("s","显示");
                    }
                    // The same mlist instance is handed to the adapter every time, followed by a
                    // full redraw and the closing of any header or footer.
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                    mPtrFrame.refreshComplete();
                }else {
                    ToastManager.showMessage(getActivity(), baseResultEntity.msg);
                }

            }

            @Override
            public void onError(int code, String msg) {
                // Undoes the increment from a failed load-more, so the next pull asks for the same
                // page again: a failure on page 3 sets it back to 2, and the retry goes to 3.
                if(!isrefresh&&page>1) page--;
                Log.e("error",msg);
                mPtrFrame.refreshComplete();
            }
        }));

    }
    /**
     * Delivered on the main thread by EventBus because of the method name; it only records the
     * channel, which the next pay confirmation reads.
     */
    public void onEventMainThread(EvenChangePayType event){
        payType=event.type;
    }
    /**
     * Events whose ischange is false are ignored; otherwise the list reloads from page 1.
     */
    public void onEventMainThread(EvenBusChangeOrder event){
        if(event.ischange){
            isrefresh=true;
            page=1;
            loadData();
        }
    }

    /**
     * Tracks whether the web empty page has already been loaded.
     */
    boolean isshow;
    @Override
    public void onDestroy() {
        // Dropping all pending messages and runnables keeps the 5-second finish popup and late
        // Alipay results from running after destruction.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Reads the pay_result extra and matches it case-insensitively against success, fail and
     * cancel; only success reloads the list, and any other value does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            if (data.hasExtra("result_data")) {
                data.getExtras().getString("result_data");
                ToastManager.showMessage(getActivity(), " 支付成功！ ");

            }
            isrefresh=true;
            page=1;
            loadData();
        } else if (str.equalsIgnoreCase("fail")) {
            ToastManager.showMessage(getActivity(), " 支付失败！ ");
        } else if (str.equalsIgnoreCase("cancel")) {
            ToastManager.showMessage(getActivity(), " 你已取消了本次订单的支付！ ");
        }
    }


    /**
     * Does nothing if the activity is finishing; otherwise it shows the pay number and amount
     * anchored to ll_order, and its detail action queries the server.
     */
    private void showPayFinishPag(String payNo,String price) {
        if (!getActivity().isFinishing()) {
            PayFinishPopWindow payWindow = new PayFinishPopWindow(getActivity(), new PayFinishPopWindow.SelectPhotoItemClickListener() {
                @Override
                public void lookDetail(String payNo) {
                    onCheckPayInfo(payNo);
                }
            });
            payWindow.setPayNo(payNo);
            payWindow.setmoney(price);
            payWindow.showPopupWindow(ll_order);
        }
    }
    /**
     * Asks the server about the pay number; onError covers every failure and shows a failure
     * toast.
     */
    private void onCheckPayInfo(final String payNo) {
        if (!getActivity().isFinishing()) {
            if(mILoadDialogView!=null) mILoadDialogView.showlogin();
            CheckPayResult result = new CheckPayResult();
            result.setPayNo(payNo);
            // Only code 0 reaches onNext, and it means paid: the list reloads from page 1.
            ShopCartApiClient.checkPayResult(result, new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
                @Override
                public void onNext(BaseResultEntity<Object> checkPayResultBaseResultEntity) {
                    if(mILoadDialogView!=null) mILoadDialogView.closelogin();
                    Toast.makeText(getActivity(),"支付成功",Toast.LENGTH_SHORT).show();
                    isrefresh=true;
                    page=1;
                    loadData();
                }

                @Override
                public void onError(int code, String msg) {
                    if(mILoadDialogView!=null) mILoadDialogView.closelogin();
                    Toast.makeText(getActivity(),"支付失败",Toast.LENGTH_SHORT).show();
                }
            }));
        }
    }
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment; it handles SDK_PAY_FLAG messages posted by the Alipay flow.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is cast to a map of result fields; only the status decides between
                    // reloading page 1 and showing a failure toast.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastManager.showMessage(BaseApplication.getInstance(), "支付成功");
                        isrefresh=true;
                        page=1;
                        loadData();
                    } else {
                        ToastManager.showMessage(BaseApplication.getInstance(), "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
