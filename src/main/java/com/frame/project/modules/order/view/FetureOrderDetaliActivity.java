/*
 * Shows one order's details and lets the user act on it according to its numeric status. loadData
 * fetches the order by the intent's id and fills the views. It also caches status, amount, sn and
 * the goods list, which the click handlers and the customer-service launcher read later. The
 * bottom buttons lead to cancellation, payment, delivery details, confirm-receipt or review, and
 * each successful action reloads the order. Payment goes through one of three order-payment calls
 * chosen by payType, which EventBus events can change. Some results come back through mHandler and
 * others through onActivityResult.
 */
package com.frame.project.modules.order.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.app.TempParameterInfoManager;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.manage.model.PayResult;
import com.frame.project.modules.mine.m.EvenBusChangeOrder;
import com.frame.project.modules.order.api.apiclient.OrderApiClient;
import com.frame.project.modules.order.model.OrderDetailResult;
import com.frame.project.modules.order.model.OrderGoodBean;
import com.frame.project.modules.order.model.SureReceiveBean;
import com.frame.project.modules.order.util.OrderCountDownUtil;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.CheckPayResult;
import com.frame.project.modules.shopcart.model.EvenChangePayType;
import com.frame.project.modules.shopcart.model.NewPayWiXinPayBean;
import com.frame.project.modules.shopcart.view.IGoPayCallback;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.PayUtil;
import com.frame.project.utils.ViewHolder;
import com.frame.project.widget.PayFinishPopWindow;
import com.frame.project.widget.PayPopWindow;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.libcore.widget.ScrollListView;
import com.libcore.widget.ToastManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with EventBus while views are found and unregisters in onDestroy, so it
 * receives EvenChangePayType events for its whole lifetime.
 */
public class FetureOrderDetaliActivity extends BaseActivity implements View.OnClickListener {


    TextView tv_recevicer;      //收货人
    TextView tv_phone;          //收获人手机
    TextView tv_address;        //收获人地址
    TextView tv_orderno;        //订单号
    TextView tv_orderstatue;    //订单状态
    TextView tv_ordertime;      //下单时间
    TextView tv_shopamount;     //商品金额
    TextView tv_shopfee;        //配送费
    TextView tv_total_anoumt;   //实付款
    TextView tv_couponfee;      //优惠金额
    TextView tv_bottom_left;
    TextView tv_distrubtiontime;
    TextView tv_bottom_right;
    TextView tv_status;         //待支付时间

    LinearLayout ll_bottom;
    LinearLayout ll_evaluate;

    /**
     * Order id read from the "id" intent extra, -1 when absent; it is sent, as a number or as its
     * string form, with every order request made here.
     */
    int id;


    ScrollListView shoplist;
    /**
     * Backing list handed to shopadapter, so it is refilled in place rather than replaced;
     * connitkefu also reads its first entry for the product card.
     */
    ArrayList<OrderGoodBean> list = new ArrayList<>();

    /**
     * Renders each item with its image, name and count; both the tv_oneprice and tv_num cells are
     * built from item.count.
     */
    CommonAdapter<OrderGoodBean> shopadapter;

    LinearLayout ll_distrubution;
    OrderCountDownUtil countDown;

    View activity_order_detal;

    /**
     * Order number copied from the last successful detail response; it stays null until loadData
     * succeeds and is used as the customer-service card title.
     */
    String sn;


    /**
     * These BaseActivity hooks stay empty; view lookup and listener wiring happen in findViewById
     * instead.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }
    /**
     * One dialog instance shared by the cancel and confirm-receipt prompts; each show call
     * overwrites its arguments and listener.
     */
    public MyDialogFragment myDialog;

    FragmentManager mFragmentManager;
    /**
     * Last successful detail payload; the view fields are filled from the response directly, not
     * read back from here.
     */
    OrderDetailResult data;
    /**
     * Total amount as a string from the last response, shown in the payment popup.
     */
    public String amount;
    /**
     * Order status from the last response. 0 makes the bottom buttons cancel and pay, 1 makes the
     * right one open the review screen, and 2 makes them delivery details and confirm receipt.
     */
    public int status;
    @Override
    protected void onResume() {
        // Every resume sets the payment type back to 3, so the pay button uses alipay unless an
        // EvenChangePayType event arrives after that resume.
        payType=3;
        super.onResume();
    }

    @Override
    protected void findViewById() {

        // Registration here is paired with the unregister in onDestroy; onEventMainThread only
        // receives events while registered.
        EventBus.getDefault().register(this);
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("订单详情");

        // With no "id" extra this becomes -1, and that value is still sent to the detail request.
        id = getIntent().getIntExtra("id", -1);
        TextView tv_right = (TextView) findViewById(R.id.title_right_tv);

        tv_right.setVisibility(View.VISIBLE);

        tv_right.setText(" 客服");

        tv_right.setOnClickListener(this);
        // The icon is shrunk by loadDrawable and placed on the left of the "客服" title action,
        // which opens connitkefu.
        Drawable one = loadDrawable(R.mipmap.ic_kefu);

        tv_right.setCompoundDrawables(one, null, null, null);

        shoplist = (ScrollListView) findViewById(R.id.shoplist);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_distrubution = (LinearLayout) findViewById(R.id.ll_distrubution);
        tv_bottom_left = (TextView) findViewById(R.id.tv_bottom_left);
        tv_bottom_right = (TextView) findViewById(R.id.tv_bottom_right);

        tv_status = (TextView) findViewById(R.id.tv_status);



        activity_order_detal = findViewById(R.id.activity_order_detali);



        tv_bottom_right.setOnClickListener(this);
        tv_bottom_left.setOnClickListener(this);
        // The adapter keeps a reference to list, so loadData only needs to refill it and call
        // notifyDataSetChanged.
        shopadapter = new CommonAdapter<OrderGoodBean>(this, list, R.layout.item_shoplist) {
            @Override
            public void convert(ViewHolder helper, OrderGoodBean item, int position) {
                ImageView im = helper.getView(R.id.img_shop);
                Glide.with(mContext).load(item.image).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(im);
                helper.setText(R.id.tv_shopName, item.name);
                helper.setText(R.id.tv_oneprice, "X" + item.count);
                helper.setText(R.id.tv_num, "数量:" + item.count);

            }
        };

        // Attached before any data arrives; the list is empty until the first successful loadData.
        shoplist.setAdapter(shopadapter);

        tv_recevicer = (TextView) findViewById(R.id.tv_recevicer);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);

        tv_orderno = (TextView) findViewById(R.id.tv_orderno);
        tv_orderstatue = (TextView) findViewById(R.id.tv_orderstatue);
        tv_distrubtiontime = (TextView) findViewById(R.id.tv_distrubtiontime);

        tv_ordertime = (TextView) findViewById(R.id.tv_ordertime);
        tv_shopamount = (TextView) findViewById(R.id.tv_shopamount);
        tv_shopfee = (TextView) findViewById(R.id.tv_shopfee);

        tv_total_anoumt = (TextView) findViewById(R.id.tv_total_anoumt);
        tv_couponfee = (TextView) findViewById(R.id.tv_couponfee);
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_order_detali;
    }

    @Override
    protected void loadData() {
        // The progress dialog is hidden in both onNext and onError, so it never stays up after the
        // request ends.
        showProgressDialog("");
        OrderApiClient.getFetureDerdetail(id, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<OrderDetailResult>>() {

            @Override
            public void onNext(BaseResultEntity<OrderDetailResult> entity) {
                hideProgressDialog();

                // Only a success code updates the screen; any other code shows the server message
                // and leaves the previous contents and cached fields unchanged.
                if (entity.code == BaseResultEntity.SUCCESS_CODE_0) {

                    data = entity.data;
                    // Clearing before addAll replaces the goods rather than appending, so repeated
                    // reloads after pay, cancel or receipt do not duplicate rows.
                    list.clear();
                    list.addAll(data.goods);
                    shopadapter.notifyDataSetChanged();

                    tv_recevicer.setText(entity.data.shipping_name);
                    tv_phone.setText(entity.data.shipping_mobile);
                    // The address is plain concatenation of province, city, district and street
                    // with no separators.
                    tv_address.setText(entity.data.shipping_province + entity.data.shipping_city + entity.data.shipping_district + entity.data.shipping_address);
                    tv_orderno.setText(entity.data.sn);
                    sn = entity.data.sn;
                    tv_orderstatue.setText(entity.data.status_name);
                    tv_ordertime.setText(entity.data.created_at);
                    // time_show equal to 1 shows the delivery-time row; any other value hides it,
                    // while its text is still set below.
                    if (entity.data.time_show == 1) {
                        ll_distrubution.setVisibility(View.VISIBLE);
                    } else {
                        ll_distrubution.setVisibility(View.GONE);
                    }
                    tv_distrubtiontime.setText(entity.data.distribution_time);


                    tv_shopamount.setText("¥" + entity.data.goods_amount);
                    tv_shopfee.setText("¥" + entity.data.distribution_fee);

                    // amount, status and sn are cached here because the click handlers and
                    // connitkefu run later and read them instead of the views.
                    amount = entity.data.total_amount;

                    tv_total_anoumt.setText("¥" + entity.data.total_amount);
                    tv_couponfee.setText("¥" + entity.data.preferential_amount);
                    status = entity.data.status;

                    // Status 0 shows both buttons plus the tv_status line, status 2 shows the
                    // buttons without tv_status, and every other status hides the whole bottom
                    // bar.
                    if (entity.data.status == 0) {
                        tv_bottom_left.setText("取消订单");
                        tv_bottom_right.setText("立即支付");
                        tv_status.setVisibility(View.VISIBLE);
                        ll_bottom.setVisibility(View.VISIBLE);
                    } else if (entity.data.status == 2) {
                        tv_bottom_left.setText("配送详情");
                        tv_bottom_right.setText("确认收货");
                        ll_bottom.setVisibility(View.VISIBLE);
                        tv_status.setVisibility(View.GONE);
                    } else {
                        ll_bottom.setVisibility(View.GONE);
                        tv_status.setVisibility(View.GONE);
                    }
                } else {
                    ToastManager.showMessage(FetureOrderDetaliActivity.this, entity.msg);

                }
            }

            // Failures only dismiss the progress dialog; nothing is shown to the user and the
            // views keep their old values.
            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgressDialog();

            }
        }));
    }

    @Override
    public void onClick(View view) {
        // Button meaning depends on the cached status field from the last successful load, not on
        // the button label.
        switch (view.getId()) {

            case R.id.title_right_tv:
                connitkefu();
                break;
            // Status 0 asks before cancelling; any other status opens the delivery screen.
            case R.id.tv_bottom_left:
                if (status == 0) {
                    showdelDialog();
                } else {
                    // The order id goes out as a String under "OrderId", while CommentActivity
                    // below receives it as an int under "id"; each receiver must read the matching
                    // type.
                    Intent intent = new Intent(this, DistrbutionDetailActivity.class);
                    intent.putExtra("OrderId", id + "");
                    startActivity(intent);
                }
                break;
            case R.id.tv_bottom_right:
                // Status 0 opens the payment popup, 1 opens the review screen, and 2 asks to
                // confirm receipt; other values do nothing.
                if (status == 0) {
                    PayPopWindow item2 = new PayPopWindow(this, new PayPopWindow.SelectPhotoItemClickListener() {
                        @Override
                        public void selectSure() {

                            // payType selects the request: 3 calls alipay, 1 calls wxpay, and both
                            // 4 and 15 call upay; any other value makes the confirm button do
                            // nothing.
                            if (payType == 3) {
                                alipay(id);

                            } else if (payType == 1) {
                                wxpay(id);

                            } else if (payType == 4) {
                                upay(id);

                            } else if (payType == 15) {
                                upay(id);

                            }

                        }

                        @Override
                        public void selectCancel() {

                        }
                    });
                    // The popup displays the cached amount, which is null if no detail load has
                    // succeeded yet.
                    item2.setmoney( amount);
                    item2.showPopupWindow(activity_order_detal);
                } else if (status == 1) {
                    Intent intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else if (status == 2) {
                    showdesurelDialog();
                }
                break;

        }


    }


    /**
     * Sends the cancel request without a progress dialog. On success it reloads the order and
     * posts EvenBusChangeOrder(true) so other EventBus subscribers can refresh.
     */
    private void canelOrder() {
        OrderApiClient.orderCanel(id + "", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> entity) {
                if (entity.code == BaseResultEntity.SUCCESS_CODE_0) {
                    loadData();
                    ToastManager.showMessage(FetureOrderDetaliActivity.this, "取消成功");
                    // Posted after loadData is started, so other screens hear of the change
                    // without waiting for this screen's reload.
                    EventBus.getDefault().post(new EvenBusChangeOrder(true));
                } else {
                    ToastManager.showMessage(FetureOrderDetaliActivity.this, entity.msg);
                }

            }

            // Network failures are ignored here; there is no dialog to dismiss and no message
            // shown.
            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        }));
    }


    //确认收货
    private void sureOrder() {
        // On success it reloads the order and posts EvenBusChangeOrder(true) like canelOrder. When
        // the response carries a back_url, it also opens FightGroupsActivity with that url.
        OrderApiClient.receiveSure(id + "", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<SureReceiveBean>>() {
            @Override
            public void onNext(BaseResultEntity<SureReceiveBean> entity) {
                if (entity.code == BaseResultEntity.SUCCESS_CODE_0) {
                    loadData();
                    ToastManager.showMessage(FetureOrderDetaliActivity.this, "操作成功");
                    EventBus.getDefault().post(new EvenBusChangeOrder(true));
                    // Both null and empty back_url skip the extra screen; only a non-empty url
                    // opens it.
                    if (entity.data.back_url != null && !entity.data.back_url.equals("")) {
                        Intent fight = new Intent(FetureOrderDetaliActivity.this, FightGroupsActivity.class);
                        fight.putExtra("url", entity.data.back_url);
                        startActivity(fight);
                    }
                } else {
                    ToastManager.showMessage(FetureOrderDetaliActivity.this, entity.msg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        }));

    }


    /**
     * Requests payment data for the order, then hands it to PayUtil.goWeiXinPay. The progress
     * dialog stays up until one of the callbacks below or an error branch hides it.
     */
    private void wxpay(int id) {
        showProgressDialog(BaseApplication.getInstance().getString(R.string.requset_data_showmsg));
        OrderApiClient.wxpay(id + "", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<NewPayWiXinPayBean>>() {
            @Override
            public void onNext(BaseResultEntity<NewPayWiXinPayBean> mWeiXinPayBeanBaseResultEntity) {
                NewPayWiXinPayBean data = null;
                // group_pay_back is stored before the response code is checked, so a non-empty
                // value is kept even when the code is not a success.
                if (mWeiXinPayBeanBaseResultEntity != null && mWeiXinPayBeanBaseResultEntity.data != null) {
                    data = mWeiXinPayBeanBaseResultEntity.data;
                    if (!TextUtils.isEmpty(mWeiXinPayBeanBaseResultEntity.data.group_pay_back)) {
                        TempParameterInfoManager.getInstance().setGroupPayBack(mWeiXinPayBeanBaseResultEntity.data.group_pay_back);
                    }

                }
                // When the entity has no data, data is still null here and is passed to PayUtil as
                // null.
                if (mWeiXinPayBeanBaseResultEntity.code == BaseResultEntity.SUCCESS_CODE_0) {

                    PayUtil.goWeiXinPay(FetureOrderDetaliActivity.this, data, new IGoPayCallback() {
                        @Override
                        public void onPayFail(int errorCode, String errorMsg) {
                            hideProgressDialog();
                            ToastManager.showMessage(BaseApplication.getInstance(), errorMsg);
                        }

                        @Override
                        public void onOldPayFail(int errorCode, String errorMsg) {

                        }

                        @Override
                        public void onOldPayCompleted(String noticePayBack) {
                            hideProgressDialog();
                        }

                        @Override
                        public void onNewPayFail(int errorCode, String errorMsg) {
                            hideProgressDialog();
                            ToastManager.showMessage(BaseApplication.getInstance(), errorMsg);
                        }

                        @Override
                        public void onNewPaCompleted(String payNo, String price) {
                            hideProgressDialog();
                        }
                    });
                } else if (mWeiXinPayBeanBaseResultEntity.code == 8015) {
                    // Code 8015 shows the timed-out message and closes the screen.
                    ToastManager.showMessage(FetureOrderDetaliActivity.this, "该订单已超时");
                    hideProgressDialog();
                    finish();
                } else {
                    ToastManager.showMessage(FetureOrderDetaliActivity.this, mWeiXinPayBeanBaseResultEntity.msg);
                    hideProgressDialog();

                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The error path treats 8015 like onNext does and also closes the screen; any
                // other error only shows its message.
                if (errorCode == 8015) {
                    ToastManager.showMessage(FetureOrderDetaliActivity.this, "该订单已超时");
                    finish();
                } else {
                    ToastManager.showMessage(FetureOrderDetaliActivity.this, errorMsg);
                }
                hideProgressDialog();

            }
        }));
    }


    /**
     * Requests payment data for the order and passes it to PayUtil.goAliPay2 together with
     * mHandler and SDK_PAY_FLAG. Part of the outcome therefore arrives as a message handled in
     * mHandler.handleMessage.
     */
    private void alipay(int id) {
        showProgressDialog(R.string.requset_data_showmsg);
        OrderApiClient.alipay(id + "", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> entity) {
                if (entity.code == BaseResultEntity.SUCCESS_CODE_0) {
                    // entity.data is passed through untouched as Object; goAliPay2 decides how to
                    // read it.
                    PayUtil.goAliPay2(FetureOrderDetaliActivity.this, entity.data, new IGoPayCallback() {
                        @Override
                        public void onOldPayFail(int errorCode, String errorMsg) {
                            hideProgressDialog();
                        }

                        @Override
                        public void onOldPayCompleted(String noticePayBack) {
                            hideProgressDialog();
                        }

                        @Override
                        public void onNewPayFail(int errorCode, String errorMsg) {
                            hideProgressDialog();
                            ToastManager.showMessage(BaseApplication.getInstance(), errorMsg);
                        }

                        @Override
                        public void onNewPaCompleted(String payNo, String price) {
                            hideProgressDialog();
                            // The finish popup is delayed by 2500 ms through mHandler, and
                            // showPayFinishPag checks isFinishing because the screen may be
                            // closing by then.
                            if (mHandler != null) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPayFinishPag(payNo, price);

                                    }
                                }, 2500);
                            }
                        }

                        @Override
                        public void onPayFail(int errorCode, String errorMsg) {
                            hideProgressDialog();
                            ToastManager.showMessage(BaseApplication.getInstance(), errorMsg);
                        }
                    }, mHandler, SDK_PAY_FLAG);
                } else if (entity.code == 8015) {

                    // In onNext, code 8015 finishes the activity and then hides the dialog; the
                    // other branch only logs the code and shows the server message.
                    Log.e("ar.code", entity.code + "");
                    ToastManager.showMessage(FetureOrderDetaliActivity.this, "该订单已超时");
                    finish();

                    hideProgressDialog();
                } else {
                    Log.e("ar.code", entity.code + "");
                    ToastManager.showMessage(FetureOrderDetaliActivity.this, entity.msg);
                    hideProgressDialog();

                }
            }

            // Unlike onNext, this error path does not close the screen on 8015; it only shows the
            // timed-out message.
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (errorCode == 8015) {
                    ToastManager.showMessage(FetureOrderDetaliActivity.this, "该订单已超时");
                } else {
                    ToastManager.showMessage(FetureOrderDetaliActivity.this, errorMsg);
                }
                hideProgressDialog();

            }
        }));
    }


    /**
     * Requests payment data and hands it to PayUtil.goUacPay. The progress dialog is hidden right
     * after the hand-off, without waiting for the payment outcome.
     */
    private void upay(int orderId) {
        showProgressDialog(R.string.requset_data_showmsg);
        OrderApiClient.upay(orderId + "", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> entity) {
                // On 8015 this method only shows the timed-out message and keeps the screen open,
                // unlike wxpay.
                if (entity.code == BaseResultEntity.SUCCESS_CODE_0) {
                    PayUtil.goUacPay(FetureOrderDetaliActivity.this, entity.data);
                    hideProgressDialog();
                } else if (entity.code == 8015) {
                    ToastManager.showMessage(FetureOrderDetaliActivity.this, "该订单已超时");
                    hideProgressDialog();
                } else {
                    ToastManager.showMessage(FetureOrderDetaliActivity.this, entity.msg);
                    hideProgressDialog();

                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Errors show a message and hide the dialog; none of them close the screen.
                if (errorCode == 8015) {
                    ToastManager.showMessage(FetureOrderDetaliActivity.this, "该订单已超时");
                } else {
                    ToastManager.showMessage(FetureOrderDetaliActivity.this, errorMsg);
                }
                hideProgressDialog();

            }
        }));
    }


    /**
     * These are final ints with constant initializers, so they are compile-time constants; that is
     * what lets them be case labels in handleMessage.
     */
    final int SDK_PAY_FLAG = 1;

    /**
     * A message with this what value is accepted by handleMessage and ignored.
     */
    final int HANDLER_PAY = 1001;


    /**
     * The anonymous Handler is created in a field initializer, so it binds to the looper of the
     * thread that builds the activity and runs handleMessage there. It also carries the payment
     * SDK result and the delayed finish popup.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {


            // Only SDK_PAY_FLAG messages do anything; HANDLER_PAY and unknown values fall through
            // without effect.
            switch (msg.what) {

                case SDK_PAY_FLAG:
                    // The cast assumes msg.obj is a Map<String, String> supplied through
                    // goAliPay2; PayResult reads the status from it.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 同步返回需要验证的信息
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // A success also reloads the order so the status and bottom buttons
                        // update; the failure branch only shows a message.
                        ToastManager.showMessage(BaseApplication.getInstance(), "支付成功");
                        loadData();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        ToastManager.showMessage(BaseApplication.getInstance(), "支付失败");
                    }
                    break;

                case HANDLER_PAY:

                    break;
            }

        }
    };

    /**
     * Shows the payment-finished popup with the pay number and amount. Its detail action checks
     * the payment through onCheckPayInfo.
     */
    private void showPayFinishPag(String payNumber, String paymoney) {
        // This runs 2500 ms after payment completes, so it skips the popup when the activity is
        // already finishing.
        if (!isFinishing()) {
            PayFinishPopWindow payPopWindow = new PayFinishPopWindow(this, new PayFinishPopWindow.SelectPhotoItemClickListener() {
                @Override
                public void lookDetail(String payNo) {
                    onCheckPayInfo(payNo);
                }
            });
            payPopWindow.setPayNo(payNumber);
            payPopWindow.setmoney(paymoney);
            payPopWindow.showPopupWindow(activity_order_detal);
        }
    }

    /**
     * Sends the pay number to ShopCartApiClient.checkPayResult and reloads the order on any reply.
     */
    private void onCheckPayInfo(String payNo) {
        if (!isFinishing()) {
            showProgressDialog(BaseApplication.getInstance().getString(R.string.data_check_showmsg));
            CheckPayResult checkPayResult = new CheckPayResult();
            checkPayResult.setPayNo(payNo);
            // The reply body is not inspected; any onNext reloads, while onError only hides the
            // dialog.
            ShopCartApiClient.checkPayResult(checkPayResult, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
                @Override
                public void onNext(BaseResultEntity<Object> checkPayResultBaseResultEntity) {
                    hideProgressDialog();
                    loadData();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    hideProgressDialog();
                }
            }));
        }
    }

    /**
     * Payment type used by the pay popup; 3 is the default and the value onResume restores.
     */
    int payType = 3;

    /**
     * The de.greenrobot EventBus calls methods named onEventMainThread on the main thread for
     * posted events of the parameter's type. The new type applies to the next press of the popup's
     * confirm button.
     */
    public void onEventMainThread(EvenChangePayType even) {
        this.payType = even.type;
    }

    /**
     * Unregistering pairs with the registration in findViewById; countDown's callbacks are removed
     * only when it was set.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // countDown is never assigned in this class, so this branch only acts if something else
        // sets it.
        if (countDown != null) {
            countDown.removeCallBack();
        }
        super.onDestroy();
    }




    /**
     * Asks before calling canelOrder; confirming cancels and then dismisses, and cancelling only
     * dismisses.
     */
    private void showdelDialog() {

        // The dialog is created once and reused, so a later showdesurelDialog call reuses this
        // instance with new arguments and listener.
        if (myDialog == null) {
            MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        // The keys title, des, cancel and sure are the argument names the dialog reads for its
        // texts.
        Bundle bunche = new Bundle();
        bunche.putString("title", "温馨提示");
        bunche.putString("des", "确定删除该订单？");
        bunche.putString("cancel", "取消");
        bunche.putString("sure", "确定");
        myDialog.setArguments(bunche);
        // onnUpgrade is the confirm callback and onCancle the cancel callback; both dismiss
        // through dismissVersionUpgradeDialog.
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                canelOrder();
                dismissVersionUpgradeDialog();
            }

            @Override
            public void onCancle() {
                dismissVersionUpgradeDialog();
            }
        });
        // Both prompts use the same fragment tag because they share one dialog instance.
        myDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    /**
     * Same shared-dialog pattern as showdelDialog, but confirming calls sureOrder to confirm
     * receipt.
     */
    private void showdesurelDialog() {

        if (myDialog == null) {
            MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        Bundle bunche = new Bundle();
        bunche.putString("title", "温馨提示");
        bunche.putString("des", "是否确认收货？");
        bunche.putString("cancel", "取消");
        bunche.putString("sure", "确定");
        myDialog.setArguments(bunche);
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                sureOrder();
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
     * Dismisses only when the shared dialog has been created; the instance is kept for reuse.
     */
    private void dismissVersionUpgradeDialog() {
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }


    /**
     * Reads a "pay_result" string extra from any returning activity and reacts to success, fail or
     * cancel; the request and result codes are not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * unionpayai返回码
         *
         */
        if (data == null || data.getExtras() == null) {
            // No intent or no extras means nothing to report, so the method returns without a
            // message.
            return;
        }
        // A missing "pay_result" extra also returns silently; any value other than the three
        // handled below is ignored.
        String str = data.getExtras().getString("pay_result");
        if (str == null) {
            return;
        }
        // Comparisons ignore case, so "SUCCESS" and "success" behave the same.
        if (str.equalsIgnoreCase("success")) {
            // The success toast appears only when "result_data" is present, but the order is
            // reloaded either way.
            if (data.hasExtra("result_data")) {
                String result = data.getExtras().getString("result_data");
                ToastManager.showMessage(FetureOrderDetaliActivity.this, " 支付成功！ ");

            }
            loadData();
        } else if (str.equalsIgnoreCase("fail")) {
            ToastManager.showMessage(FetureOrderDetaliActivity.this, " 支付失败！ ");
        } else if (str.equalsIgnoreCase("cancel")) {
            ToastManager.showMessage(FetureOrderDetaliActivity.this, " 你已取消了本次订单的支付！ ");
        }


    }

    //客服聊天
    public void connitkefu() {

        UICustomization customization = new UICustomization();
        customization.titleCenter = true;//聊天窗口的Title居中
        customization.rightAvatar = UserInfoManager.getInstance().getUserInfo().headimg;//聊天窗口右侧的头像
        // The customization is stored on the application-wide options object, so it remains in
        // effect for later chat sessions as well.
        BaseApplication.getInstance().options.uiCustomization = customization;


        // A JSONException while building the user info is only printed; the chat still opens
        // below, possibly without user info set.
        try {
            YSFUserInfo userInfo = new YSFUserInfo();
            // The user's mobile number serves as the chat user id and is also sent as the
            // mobile_phone entry.
            userInfo.userId = UserInfoManager.getInstance().getUserInfo().mobile;
            userInfo.authToken = "auth-token-from-user-server";
            // User data is a JSON array of key/value objects, e.g.
            // [{"key":"real_name","value":...},{"key":"mobile_phone",...},{"key":"avatar",...}],
            // sent as one string.
            JSONArray jsonArray = new JSONArray();
            JSONObject userInfoObj = new JSONObject();
            userInfoObj.put("key", "real_name");
            userInfoObj.put("value", UserInfoManager.getInstance().getUserInfo().name);
            jsonArray.put(userInfoObj);


            JSONObject userInfoObj1 = new JSONObject();
            userInfoObj1.put("key", "mobile_phone");
            userInfoObj1.put("value", UserInfoManager.getInstance().getUserInfo().mobile);
            jsonArray.put(userInfoObj1);


            JSONObject userInfoObj3 = new JSONObject();
            userInfoObj3.put("key", "avatar");
            userInfoObj3.put("value", UserInfoManager.getInstance().getUserInfo().headimg);
            jsonArray.put(userInfoObj3);



            userInfo.data = jsonArray.toString();
            Log.e("userdata", jsonArray.toString());

            Unicorn.setUserInfo(userInfo);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // 设置商品信息，通过ConsultSource传给客服会话
        ConsultSource source = new ConsultSource("", "", "");
        // The product card is built only when goods are loaded; with an empty list productDetail
        // stays unset and the chat opens without it.
        if (list != null && list.size() > 0) {

            ProductDetail.Builder builder = new ProductDetail.Builder();

            // The title uses the cached sn, so before a successful load it reads the label
            // followed by "null"; the description, note and picture come from the first goods
            // item.
            builder.setTitle("订单号:" + sn);
            builder.setDesc(list.get(0).name);
            builder.setNote("" + list.get(0).price);
            builder.setUrl("");
            builder.setPicture(list.get(0).image);
            source.productDetail = builder.create();
        }
        if (source.productDetail != null) {
            source.productDetail.isAlwaysSend();
        }
        // Opens the chat screen with the title "客服" and whatever source was built above.
        Unicorn.openServiceActivity(this, "客服", source);
    }

    /**
     * Loads a drawable and sets its bounds explicitly, because setCompoundDrawables uses the
     * drawable's own bounds.
     */
    private Drawable loadDrawable(int i) {
        Drawable one = getResources().getDrawable(i);// 消息图标
        // Each side is reduced by 10 pixels from the minimum size, e.g. a 60x60 icon is drawn at
        // 50x50.
        one.setBounds(0, 0, one.getMinimumWidth() - 10, one.getMinimumHeight() - 10);
        return one;
    }

    /**
     * No variables need setup before the views; id is read in findViewById.
     */
    @Override
    protected void initVariables() {

    }

    /**
     * A new intent delivered to this activity is not handled; the order id comes only from the
     * launching intent.
     */
    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * Nothing extra to tear down here; EventBus and countDown are released in onDestroy.
     */
    @Override
    protected void finishUI() {

    }

}
