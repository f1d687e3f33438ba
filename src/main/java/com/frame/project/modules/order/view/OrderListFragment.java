/*
 * Lists the user's orders for one status filter and lets an unpaid order be paid with one of
 * several payment methods chosen in a popup. Orders arrive in pages of 30 from OrderApiClient and
 * pull-to-refresh or pull-up drives paging through the shared fields page, isrefresh and isend.
 * Payment requests a server payload for the chosen order, hands it to PayUtil, and then reacts
 * either through callbacks, through mHandler for Alipay SDK results, or through onActivityResult.
 * The fields tosuccess, price and intenage_Num carry data from the payment response to
 * showpaySuccessDialog. EventBus events switch the payment type and trigger reloads after a
 * payment.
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
import com.frame.project.constants.OtherConstant;
import com.frame.project.constants.ParametersDefinition;
import com.frame.project.eventbus.PinTuanPaySuncess;
import com.frame.project.modules.classify.model.FightGrousAlipayBean;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.manage.model.PayResult;
import com.frame.project.modules.mine.m.EvenBusChangeOrder;
import com.frame.project.modules.myfavority.view.PaySuccessActivity;
import com.frame.project.modules.order.adapter.OrderLiteadapter;
import com.frame.project.modules.order.api.apiclient.OrderApiClient;
import com.frame.project.modules.order.model.OrderListbean;
import com.frame.project.modules.order.model.OrderRequest;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.CheckPayResult;
import com.frame.project.modules.shopcart.model.EvenChangePayType;
import com.frame.project.modules.shopcart.model.NewPayAliPayBean;
import com.frame.project.modules.shopcart.model.NewPayWiXinPayBean;
import com.frame.project.modules.shopcart.model.ToSuccess;
import com.frame.project.modules.shopcart.view.IGoPayCallback;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.ParseDataUtils;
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

public class OrderListFragment extends BaseFragment {
    /**
     * Status filter. It is sent as request.status only when non-empty; the value "0" also makes
     * loadData drop orders with a negative timeout, and it is passed to TypeToNodata to pick the
     * empty view.
     */
    String statues;
    /**
     * Set only by ChangeDate and sent unchanged with every request, so it stays null until
     * ChangeDate is called.
     */
    String is_comment;
    PtrClassicFrameLayout mPtrFrame;
    View ll_order;
    /**
     * When true, the next successful response replaces mlist; when false it is appended to mlist.
     */
    boolean isrefresh;
    /**
     * Set by loadData when the last page came back shorter than size; it stops pull-up from
     * requesting further pages.
     */
    boolean isend;
    /**
     * One-based page number, sent as the request offset.
     */
    int page = 1;
    int size = 30;
    /**
     * Amount of the order paid by Alipay, later sent to PaySuccessActivity as "price".
     */
    double price;
    private ArrayList<OrderListbean> mlist = new ArrayList<>();
    OrderLiteadapter adapter;
    IOrderActivityListener mILoadDialogView;
    /**
     * Success data from the last Alipay response; showpaySuccessDialog uses it, and null means
     * only a toast and a new OrderActivity follow a successful payment.
     */
    ToSuccess tosuccess;
    int intenage_Num;
    /**
     * Message "what" handed to PayUtil.goAliPay2 together with mHandler and matched in
     * handleMessage.
     */
    final int SDK_PAY_FLAG = 1;
    int nodata_type;
    WebView web_nodata;
    /**
     * Keeps the web empty-state page from being loaded more than once per fragment instance.
     */
    boolean isshowed;
    final int HANDLER_PAY = 1001;

    /**
     * Stores both values in the arguments Bundle as well as in fields so onAttach can restore
     * them.
     */
    public OrderListFragment(String statues, int type) {
        this.statues = statues;
        nodata_type = type;
        Bundle args = new Bundle();
        args.putString("statues", statues);
        args.putInt("nodata_type", nodata_type);
        setArguments(args);
    }

    public OrderListFragment() {

    }

    OrderActivity orteractivity;
    LinearLayout nodata;

    @Override
    public void onAttach(Activity activity) {
        // A fragment that the system rebuilds with the empty constructor gets its fields back.
        if (getArguments() != null) {
            statues = getArguments().getString("statues");
            nodata_type = getArguments().getInt("nodata_type");
        }
        // The listener is optional; every use except the one in onActivityResult checks it for
        // null.
        if (activity instanceof IOrderActivityListener) {
            mILoadDialogView = (IOrderActivityListener) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void initView(View view) {
        // The host must be an OrderActivity or this cast throws; the adapter also receives it.
        orteractivity = (OrderActivity) getActivity();
        ListView list_store = (ListView) view.findViewById(R.id.list_order);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        adapter = new OrderLiteadapter(getActivity(), orteractivity);
        ll_order = view.findViewById(R.id.ll_order);
        web_nodata = (WebView) view.findViewById(R.id.web_nodata);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        list_store.setAdapter(adapter);
        initRefreshView();
        adapter.setPayClickListener(new OrderLiteadapter.OrderPayOnclick() {
            @Override
            public void onclick(final int position) {
                // Each click opens a payment popup for the clicked row; payType, set by the
                // EvenChangePayType event, picks the branch when the user confirms.
                PayPopWindow payPopWindow = new PayPopWindow(OrderListFragment.this.getActivity(), new PayPopWindow.SelectPhotoItemClickListener() {
                    @Override
                    public void selectSure() {
                        ParametersDefinition.mOrderType = 1;
                        // The literals 03, 01 and 04 are octal but equal 3, 1 and 4, so the
                        // branches match types 3, 1, 4 and 15; any other type does nothing.
                        if (payType == 03) {
                            price = mlist.get(position).amount;
                            alipay(mlist.get(position).id);
                        } else if (payType == 01) {
                            // Static WeChat fields are cleared before each attempt so values from
                            // an earlier payment do not remain; only the amount is set here, the
                            // rest comes from the server response.
                            OtherConstant.wxPaySuccessType = "";
                            OtherConstant.interage_Num = 0;
                            OtherConstant.price = 0;
                            OtherConstant.price = mlist.get(position).amount;
                            Log.e("OtherConstant.price", OtherConstant.price + "==" + mlist.get(position).amount);
                            wxpay(mlist.get(position).id);
                        } else if (payType == 04) {
                            // Types 4 and 15 both go through the same upay request.
                            upay(mlist.get(position).id);
                        } else if (payType == 15) {
                            upay(mlist.get(position).id);
                        }
                    }

                    @Override
                    public void selectCancel() {

                    }
                });
                payPopWindow.setmoney(mlist.get(position).amount);
                payPopWindow.showPopupWindow(ll_order);
            }
        });
        // Registration here is matched by the unregister in onDestroy; both onEventMainThread
        // methods receive events only while registered.
        EventBus.getDefault().register(this);
        // First load always starts from page 1 and replaces the list.
        isrefresh = true;
        page = 1;
        loadData();

    }

    /**
     * Shows the loading dialog, requests a WeChat payload for the order id and, on code 0, passes
     * it to PayUtil.goWeiXinPay; every callback closes the dialog and the failure callbacks toast
     * the text they receive.
     */
    private void wxpay(int id) {
        if (null != mILoadDialogView) {
            mILoadDialogView.showlogin();
        }
        OrderApiClient.wxpay(id + "", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<NewPayWiXinPayBean>>() {
            @Override
            public void onNext(BaseResultEntity<NewPayWiXinPayBean> t) {
                if (null != mILoadDialogView) {
                    mILoadDialogView.closelogin();
                }
                NewPayWiXinPayBean data = null;
                if (null != t) {
                    if (t.data != null) {
                        data = t.data;
                        // A non-empty group_pay_back is stored in TempParameterInfoManager before
                        // the code is checked, so it is kept even when the code is nonzero.
                        if (!TextUtils.isEmpty(t.data.group_pay_back)) {
                            TempParameterInfoManager.getInstance().setGroupPayBack(t.data.group_pay_back);
                        }
                    }
                }
                if (t.code == 0) {
                    // On WeChat the success type and points go into the static OtherConstant
                    // fields, not into tosuccess or intenage_Num.
                    if (t.data.to_success != null) {
                        OtherConstant.wxPaySuccessType = t.data.to_success.type;
                        OtherConstant.interage_Num = t.data.use_point_number;
                    }
                    PayUtil.goWeiXinPay(getActivity(), data, new IGoPayCallback() {
                        @Override
                        public void onOldPayFail(int code, String orderId) {
                            if (null != mILoadDialogView) {
                                mILoadDialogView.closelogin();
                            }
                            ToastManager.showMessage(BaseApplication.getInstance(), orderId);

                        }

                        @Override
                        public void onOldPayCompleted(String orderId) {
                            if (null != mILoadDialogView) {
                                mILoadDialogView.closelogin();
                            }
                        }

                        @Override
                        public void onNewPayFail(int code, String orderId) {
                            if (null != mILoadDialogView) {
                                mILoadDialogView.closelogin();
                            }
                            ToastManager.showMessage(BaseApplication.getInstance(), orderId);
                        }

                        @Override
                        public void onNewPaCompleted(String payNo, String orderId) {
                            if (null != mILoadDialogView) {
                                mILoadDialogView.closelogin();
                            }
                        }

                        @Override
                        public void onPayFail(int code, String orderId) {
                            if (null != mILoadDialogView) {
                                mILoadDialogView.closelogin();
                            }
                            ToastManager.showMessage(BaseApplication.getInstance(), orderId);
                        }
                    });

                } else {
                    ToastManager.showMessage(BaseApplication.getInstance(), t.msg);
                }

            }

            @Override
            public void onError(int code, String msg) {
                // Error code 8015 shows a timeout message and reloads the list with the current
                // paging state; other codes only close the dialog.
                if (code == 8015) {
                    ToastManager.showMessage(getActivity(), "该订单已超时");
                    loadData();
                }
                if (null != mILoadDialogView) {
                    mILoadDialogView.closelogin();
                }

            }
        }));
    }

    /**
     * Requests an Alipay payload for the order, reads the success data and point count from it,
     * then passes the raw data to PayUtil.goAliPay2, whose SDK result arrives in mHandler as a
     * message with what SDK_PAY_FLAG.
     */
    private void alipay(int id) {
        if (null != mILoadDialogView) {
            mILoadDialogView.showlogin();
        }
        OrderApiClient.alipay(id + "", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> t) {

                // The untyped data is turned back into JSON so it can be parsed into a typed bean;
                // a parse failure is only logged and leaves data null.
                String json = ParseDataUtils.toJson(t.data);
                Log.e("json", json);
                NewPayAliPayBean data = null;
                try {
                    data = ParseDataUtils.parseGSON(json, NewPayAliPayBean.class);
                    tosuccess = data.to_success;
                    intenage_Num = data.use_point_number;
                } catch (Exception e) {
                   Log.e("错误",e.toString());
                }
                String json2 = "";
                // When the first parse gave no appPayRequest, the data's string form is checked,
                // and if it starts with "{" the same JSON is parsed again as a
                // FightGrousAlipayBean, whose fields then replace tosuccess and intenage_Num.
                if (data == null || data.appPayRequest == null) {
                    json2 = String.valueOf(t.data);
                } else {
                    json2 = "";
                }
                if (!TextUtils.isEmpty(json2) && json2.startsWith("{")) {
                    FightGrousAlipayBean data_red = ParseDataUtils.parseGSON(json, FightGrousAlipayBean.class);
                    tosuccess = data_red.to_success;
                    intenage_Num = data_red.use_point_number;

                }


                PayUtil.goAliPay2(getActivity(), t.data, new IGoPayCallback() {
                    @Override
                    public void onOldPayFail(int code, String orderId) {

                        if (null != mILoadDialogView) {
                            mILoadDialogView.closelogin();
                        }

                    }

                    @Override
                    public void onOldPayCompleted(String orderId) {


                        if (null != mILoadDialogView) {
                            mILoadDialogView.closelogin();
                        }

                    }

                    @Override
                    public void onNewPayFail(int code, String orderId) {
                        if (null != mILoadDialogView) {
                            mILoadDialogView.closelogin();
                        }
                        // Failure callbacks clear tosuccess so a later success does not show this
                        // order's success data.
                        tosuccess = null;
                        ToastManager.showMessage(BaseApplication.getInstance(), orderId);
                    }

                    @Override
                    public void onNewPaCompleted(final String payNo, final String orderId) {
                        if (null != mILoadDialogView) {
                            mILoadDialogView.closelogin();
                        }
                        // The finish popup appears five seconds later and only if the fragment is
                        // still attached, since showPayFinishPag needs the activity.
                        if (mHandler != null) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        showPayFinishPag(payNo, orderId);
                                    }

                                }
                            }, 5000);

                        }

                    }

                    @Override
                    public void onPayFail(int code, String orderId) {
                        tosuccess = null;
                        if (null != mILoadDialogView) {
                            mILoadDialogView.closelogin();
                        }
                        ToastManager.showMessage(BaseApplication.getInstance(), orderId);
                    }
                }, mHandler, SDK_PAY_FLAG);
            }

            @Override
            public void onError(int code, String msg) {
                if (code == 8015) {
                    ToastManager.showMessage(getActivity(), "该订单已超时");
                    loadData();
                }
                if (null != mILoadDialogView) {
                    mILoadDialogView.closelogin();
                }
            }
        }));
    }

    /**
     * Requests a payload for types 4 and 15 and passes it to PayUtil.goUacPay on code 0, otherwise
     * toasts the message; the outcome of that payment is handled in onActivityResult.
     */
    private void upay(int id) {
        if (null != mILoadDialogView) {
            mILoadDialogView.showlogin();
        }
        OrderApiClient.upay(id + "", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> t) {
                if (t.code == 0) {
                    PayUtil.goUacPay(getActivity(), t.data);
                    if (null != mILoadDialogView) {
                        mILoadDialogView.closelogin();
                    }
                } else {
                    if (null != mILoadDialogView) {
                        mILoadDialogView.closelogin();
                    }
                    ToastManager.showMessage(getActivity(), t.msg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (null != mILoadDialogView) {
                    mILoadDialogView.closelogin();
                }

            }
        }));
    }

    /**
     * Pull-down restarts at page 1; pull-up loads the next page unless isend is set, and in that
     * case it just releases the frame so it does not stay in the loading state.
     */
    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isrefresh = true;
                page = 1;
                loadData();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (!isend) {
                    isrefresh = false;
                    // The page is advanced before the request; onError moves it back if the
                    // request fails.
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
        });
        // Pull-to-refresh behaviour tuning: resistance, the pull distance relative to header
        // height that triggers a refresh, and close animation times in milliseconds.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With false, the refresh starts when the user releases the pull, not while pulling.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_order_list;
    }

    /**
     * Switches the status and comment filters and reloads from page 1, replacing the current list.
     */
    public void ChangeDate(String statues, String is_comment) {
        this.statues = statues;
        isrefresh = true;
        this.is_comment = is_comment;
        page = 1;
        loadData();
    }

    /**
     * Sends limit 30 and offset page with the current filters; the response decides isend,
     * replaces or extends mlist, filters it, updates the empty views and the adapter, and releases
     * the pull frame.
     */
    public void loadData() {
        OrderRequest request = new OrderRequest();
        request.limit = size;
        request.offset = page;
        if (!TextUtils.isEmpty(statues)) {
            request.status = statues;
        }
        request.is_comment = is_comment;

        OrderApiClient.getOrderList(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<OrderListbean>>>() {

            @Override
            public void onNext(BaseResultEntity<ArrayList<OrderListbean>> t) {
                if (t.code == 0) {
                    if (t.data != null) {
                        // Exactly 30 items means more may follow; for example 30 keeps isend false
                        // while 12, zero or null data sets it true.
                        if (t.data.size() == size) isend = false;
                        else isend = true;

                    } else {
                        isend = true;
                    }
                    if (isrefresh) {
                        mlist.clear();
                    }
                    if (t.data != null) {
                        mlist.addAll(t.data);
                    }
                    // With status "0" each order whose timeout is negative is removed; the index
                    // steps back after a removal so the item that shifted into that slot is
                    // checked too. The whole list is scanned, including pages kept from before.
                    for (int i = 0; i < mlist.size(); i++) {
                        if ("0".equals(statues)) {
                            Log.e("时间", mlist.get(i).timeout + "");
                            if (mlist.get(i).timeout < 0) {
                                mlist.remove(i);
                                i--;
                                Log.e("mlist.get(i).", mlist.size() + "进来");
                            }
                        }
                    }

                    Log.e("fjs", "到这了");
                    // An empty list shows either the web empty page or the plain empty layout, as
                    // TypeToNodata decides for code 25 and the current status; a non-empty list
                    // hides both.
                    if (mlist.size() == 0) {
                        Log.e("显示", TypeToNodata.getNodataIntance().isShowWeb(25, statues) + "");
                        if (TypeToNodata.getNodataIntance().isShowWeb(25, statues)) {
                            nodata.setVisibility(View.GONE);
                            web_nodata.setVisibility(View.VISIBLE);
                            if (!isshowed) {
                                TypeToNodata.getNodataIntance().ToNodata(getActivity(), web_nodata, 25, statues, true);
                                isshowed = true;
                            }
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
                    // The pull frame is released on a zero code, a nonzero code and an error; a
                    // nonzero code also shows the message.
                    mPtrFrame.refreshComplete();
                } else {
                    ToastManager.showMessage(getActivity(), t.msg);
                    mPtrFrame.refreshComplete();
                }

            }

            @Override
            public void onError(int code, String msg) {
                // A failed page load undoes the increment from onLoadMoreBegin; a failed refresh
                // keeps page at 1.
                if (!isrefresh && page > 1) page--;
                mPtrFrame.refreshComplete();

            }
        }));
    }

    /**
     * Payment type used by the next popup confirmation; it starts at 1 until an EvenChangePayType
     * event arrives.
     */
    int payType = 01;
    String des;

    /**
     * EventBus calls this on the main thread whenever any sender posts a new payment type.
     */
    public void onEventMainThread(EvenChangePayType event) {
        payType = event.type;
    }


    /**
     * A change event reloads from page 1 after a one second delay; events with ischange false are
     * ignored.
     */
    public void onEventMainThread(EvenBusChangeOrder event) {
        if (event.ischange) {
            isrefresh = true;
            page = 1;
            // The Handler is created on the main thread that delivers this event, so loadData runs
            // there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 1000);


        }
    }


    @Override
    protected void refreshUI() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    public void onDestroy() {
        // Unregistering stops EventBus from holding and calling this destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result without an Intent is ignored, so only results carrying data are handled.
        if (intent == null) {
            return;
        }
        // The "pay_result" extra is matched without case against success, fail and cancel; any
        // other value does nothing.
        String str = intent.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            if (intent.hasExtra("result_data")) {
                intent.getExtras().getString("result_data");
                ToastManager.showMessage(getActivity(), " 支付成功！ ");
            }
            // On success the list reloads from page 1 and the host switches to tab 1.
            isrefresh = true;
            page = 1;
            mILoadDialogView.setCurrentItem(1);
            loadData();


        } else if (str.equalsIgnoreCase("fail")) {
            ToastManager.showMessage(getActivity(), " 支付失败！ ");
        } else if (str.equalsIgnoreCase("cancel")) {
            ToastManager.showMessage(getActivity(), " 你已取消了本次订单的支付！ ");
        }
    }

    /**
     * Builds the finish popup over the order layout; the second argument is shown through
     * setmoney, and tapping details checks the payment by payNo.
     */
    private void showPayFinishPag(final String payNo, String money) {
        if (!getActivity().isFinishing()) {
            PayFinishPopWindow popWindow = new PayFinishPopWindow(getActivity(), new PayFinishPopWindow.SelectPhotoItemClickListener() {
                @Override
                public void lookDetail(String payNo) {
                    onCheckPayInfo(payNo);
                }
            });
            popWindow.setPayNo(payNo);
            popWindow.setmoney(money);
            popWindow.showPopupWindow(ll_order);
        }

    }

    /**
     * Asks the server about payNo; any reply then shows the success page or a toast with a new
     * OrderActivity on tab 2, and when a listener exists it also selects tab 1 and posts a change
     * event that reloads this list.
     */
    private void onCheckPayInfo(final String payNo) {
        if (!getActivity().isFinishing()) {
            if (null != mILoadDialogView) {
                mILoadDialogView.showlogin();
            }
            CheckPayResult result = new CheckPayResult();
            result.setPayNo(payNo);
            ShopCartApiClient.checkPayResult(result, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
                @Override
                public void onNext(BaseResultEntity<Object> objectBaseResultEntity) {
                    if (null != mILoadDialogView) {
                        mILoadDialogView.closelogin();
                    }
                    // tosuccess was filled by the Alipay response, so this branch shows the
                    // success page only for that path.
                    if (null != tosuccess) {
                        showpaySuccessDialog(tosuccess);
                    } else {
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), OrderActivity.class);
                        intent.putExtra("curitem", 2);
                        startActivity(intent);

                    }
                    if (null != mILoadDialogView) {
                        mILoadDialogView.setCurrentItem(1);
                        EventBus.getDefault().post(new EvenBusChangeOrder(true));
                    }


                }

                @Override
                public void onError(int code, String msg) {
                    if (null != mILoadDialogView) {
                        mILoadDialogView.closelogin();
                    }
                }
            }));

        }
    }

    /**
     * Created without a Looper while the fragment is built, so it handles messages on that thread;
     * PayUtil.goAliPay2 reports the SDK result through it.
     */
    private Handler mHandler = new Handler() {
        //重写此函数，实现消息的处理
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is expected to be the SDK's result map; PayResult reads the status
                    // from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    //  判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // A successful payment with success data opens the success page; without
                        // it the user gets a toast and OrderActivity on tab 2.
                        if (tosuccess != null) {
                            Log.e("熬着", "daozge");
                            showpaySuccessDialog(tosuccess);
                        } else {
                            ToastManager.showMessage(BaseApplication.getInstance(), "支付成功");
                            Log.e("dapzhe", "支付成功");
                            Log.e("熬着", "daozge111");
                            Intent intent = new Intent(getActivity(), OrderActivity.class);
                            intent.putExtra("curitem", 2);
                            startActivity(intent);
                        }
                    } else {
                        // Any status other than the success one clears tosuccess and shows a
                        // failure toast.
                        tosuccess = null;
                        ToastManager.showMessage(BaseApplication.getInstance(), "支付失败");
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Unless the order type equals FROM_FIGHTGROUPS, opens PaySuccessActivity with the success
     * type, the stored price and point count; for that type it posts a change event, which reloads
     * this list, and a PinTuanPaySuncess event instead.
     */
    private void showpaySuccessDialog(ToSuccess tosuccess) {
        // The payment popup sets mOrderType to 1 before every payment, so this check compares that
        // value with FROM_FIGHTGROUPS.
        if (ParametersDefinition.mOrderType != OtherConstant.OrderType.FROM_FIGHTGROUPS) {
            Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
            intent.putExtra("type", tosuccess.type);
            intent.putExtra("price", price);
            intent.putExtra("intenrageNum", intenage_Num);
            startActivity(intent);
        } else {
            EventBus.getDefault().post(new EvenBusChangeOrder(true));
            EventBus.getDefault().post(new PinTuanPaySuncess(true));
        }
    }
}
