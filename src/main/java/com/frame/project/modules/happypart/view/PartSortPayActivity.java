/*
 * Shows the parking fee for one car at one car park and lets the user pay it by WeChat, Alipay,
 * bank or UAC, with an optional invoice. Each onResume syncs the invoice checkbox from billrequest
 * and calls addOrder, which fetches the order (entry time, duration, fee, order id) and fills the
 * views. The pay button builds a SortPartRequest from carNo, out_trade_no, the displayed fee and
 * billrequest, then dispatches on payType. Results arrive through the Alipay Handler message, the
 * ProperyPayEven event, the pay_result extra in onActivityResult, or the pay-finish popup's status
 * check; the success paths toast and finish. isreload, toggled by onStart/onStop, together with
 * count, limits retries of the order query on error 9003.
 */
package com.frame.project.modules.happypart.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.OtherConstant;
import com.frame.project.constants.ParametersDefinition;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.ProvisionActivity;
import com.frame.project.modules.happypart.api.apiclick.PartApiClient;
import com.frame.project.modules.happypart.model.SortCarBean;
import com.frame.project.modules.happypart.model.SortPartRequest;
import com.frame.project.modules.manage.model.PayResult;
import com.frame.project.modules.manage.model.ProperyPayEven;
import com.frame.project.modules.mine.v.ApplyBillActivity;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.BillRequest;
import com.frame.project.modules.shopcart.model.CheckPayResult;
import com.frame.project.modules.shopcart.view.IGoPayCallback;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.preferences.Preferences;
import com.frame.project.utils.PayUtil;
import com.frame.project.widget.PayFinishPopWindow;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 车场计时缴费
 */
public class PartSortPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root layout of the screen; showPayFinishPag uses it as the anchor view for the pay-finish
     * popup.
     */
    LinearLayout activity_propery_pay;
    TextView btn_pay;
    /**
     * commitpay maps 0 to alipay, 1 to wxpay, and both 2 and 15 to upay; any other value sends no
     * request.
     */
    int payType = 1; //1 微信 0 支付宝 2 银联 15 UAC
    /**
     * Shown when the order query returns data; ll_nodata is shown instead when the data is null.
     */
    View sl_data;
    LinearLayout ll_nodata;
    ImageView img_alipay, img_wx, img_bank, img_uac;
    /**
     * Set to false at the start of every addOrder and to true only when a query returns code 0,
     * even if its data is null; btn_pay refuses to pay while it is false.
     */
    private boolean isValidParam;
    CheckBox cb_chooseall;
    /**
     * Checked means an invoice is wanted; onResume and the 1001 result set it from
     * billrequest.invoice_type.
     */
    CheckBox cb_bill;
    /**
     * Taken from the launching intent and replaced by the car-park chooser result (request 5);
     * addOrder needs it non-empty.
     */
    private String partId;
    private String partName;
    String carNo;
    TextView tv_part_address, tv_part_adress;
    TextView tv_intime, tv_pattime, tv_money;
    /**
     * Server order id from the last successful addOrder; commitpay sends it as out_trade_no.
     */
    String out_trade_no;
    /**
     * Created lazily by showdelDialog and reused for later confirmations.
     */
    public MyDialogFragment myDialog;
    FragmentManager mFragmentManager;
    /**
     * Label showing the current invoice choice, rewritten by the 1001 result and by unchecking
     * cb_bill.
     */
    TextView tv_bill0;

    @Override
    protected int initLayout() {
        return R.layout.activity_part_sort_pay;
    }

    /**
     * Registration here pairs with the unregister in onDestroy, so onEventMainThread receives
     * ProperyPayEven for the whole life of the activity.
     */
    @Override
    protected void initVariables() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * Reads carNo, partId and partName from the intent and binds views; the four pay rows, the pay
     * button, the agreement checkbox and text, the invoice row and checkbox, and the car-park row
     * all route to onClick.
     */
    @Override
    protected void findViewById() {
        carNo = getIntent().getStringExtra("carNo");
        partId = getIntent().getStringExtra("partId");
        partName = getIntent().getStringExtra("partName");
        TextView title_name = (TextView) findViewById(R.id.title_name);
        TextView tv_carNono = (TextView) findViewById(R.id.tv_carNono);
        TextView tv_pay_car = (TextView) findViewById(R.id.tv_paycar);
        title_name.setText("临停支付");
        tv_carNono.setText(carNo);
        tv_pay_car.setText(carNo);
        activity_propery_pay = (LinearLayout) findViewById(R.id.activity_propery_pay);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_part_address = (TextView) findViewById(R.id.tv_part_address);
        tv_part_adress = (TextView) findViewById(R.id.tv_part_adress);
        tv_intime = (TextView) findViewById(R.id.tv_intime);
        tv_pattime = (TextView) findViewById(R.id.tv_pattime);
        tv_money = (TextView) findViewById(R.id.tv_money);
        sl_data = findViewById(R.id.sl_data);

        findViewById(R.id.rl_wx).setOnClickListener(this);
        btn_pay = (TextView) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        findViewById(R.id.rl_alipay).setOnClickListener(this);
        findViewById(R.id.rl_bank).setOnClickListener(this);
        findViewById(R.id.uac_pay).setOnClickListener(this);
        TextView uac_pay_message = (TextView) findViewById(R.id.uac_pay_message);
        // The UAC row's message text comes from the last version info kept by UserInfoManager.
        uac_pay_message.setText(UserInfoManager.getInstance().getLastversionInfo().uac_pay_message);
        img_alipay = (ImageView) findViewById(R.id.img_alipay);
        img_wx = (ImageView) findViewById(R.id.img_wx);
        img_bank = (ImageView) findViewById(R.id.img_bank);
        img_uac = (ImageView) findViewById(R.id.img_uac);
        cb_chooseall = (CheckBox) findViewById(R.id.cb_chooseall);
        cb_chooseall.setOnClickListener(this);
        TextView tv_aggremeng = (TextView) findViewById(R.id.tv_aggremeng);
        tv_aggremeng.setOnClickListener(this);
        tv_bill0 = (TextView) findViewById(R.id.tv_bill0);
        cb_bill = (CheckBox) findViewById(R.id.cb_bill);
        cb_bill.setOnClickListener(this);
        findViewById(R.id.rl_part_adress).setOnClickListener(this);
        RelativeLayout rl_bill = (RelativeLayout) findViewById(R.id.rl_bill);
        rl_bill.setOnClickListener(this);
        // With invoices switched off, the invoice row is hidden and btn_pay goes straight to
        // commitpay without looking at cb_bill.
        if (OtherConstant.isOpenInvoice == 1) {
            //开启发票功能
            rl_bill.setVisibility(View.VISIBLE);
        } else {
            //不要发票
            rl_bill.setVisibility(View.GONE);
            cb_bill.setChecked(true);
        }
        tv_part_adress.setText(partName);
        tv_part_address.setText(partName);
    }

    /**
     * Order data is loaded from onResume instead of this hook, so it is refreshed every time the
     * screen comes back.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void finishUI() {

    }


    //获取订单信息
    private void addOrder() {
        // Cleared first so that while a query is in flight, or after it fails, btn_pay blocks
        // payment; an empty part id or car number returns here with no request and leaves payment
        // blocked.
        isValidParam = false;
        if (StringUtils.isEmpty(partId) || StringUtils.isEmpty(carNo))
        {
            return;
        }
        showProgressDialog(" ");
        // Queries the parking order for this car at this car park; the progress dialog shown above
        // is hidden in every branch of the callback.
        PartApiClient.sortPart(carNo, partId, new ResultSubscriber<BaseResultEntity<SortCarBean>>(new SubscriberListener<BaseResultEntity<
                SortCarBean>>() {
            @Override
            public void onNext(BaseResultEntity<SortCarBean> SortCarBeanBaseResultEntity) {


                // Code 0 marks a valid order even when data is null; the null case switches to the
                // no-data view.
                if (SortCarBeanBaseResultEntity.code == 0) {
                    isValidParam = true;
                    SortCarBean sortCarBean = null;
                    if (SortCarBeanBaseResultEntity.data != null) {
                        sortCarBean = SortCarBeanBaseResultEntity.data;
                    }
                    if (sortCarBean == null) {
                        sl_data.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                    } else {
                        sl_data.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);
                        tv_part_address.setText(SortCarBeanBaseResultEntity.data.parkName);
                        tv_intime.setText(SortCarBeanBaseResultEntity.data.entryTime);
                        // stopTime is divided by 60 and truncated to whole minutes, then split
                        // into days, hours and minutes; e.g. 93780 gives 1563 minutes, min 3, h
                        // 26, d 1, h becomes 2, shown as 1天2时3分.
                        long min0 = (long) (SortCarBeanBaseResultEntity.data.stopTime / 60.0f);
                        out_trade_no = SortCarBeanBaseResultEntity.data.orderID;
                        long min = min0 % 60;
                        long h = (min0 / 60);
                        long d = h / 24;
                        if (d > 0) {
                            h = h % 24;
                            tv_pattime.setText("" + d + "天" + h + "时" + min + "分");
                        } else {
                            // With less than one day, the text has only hours and minutes, e.g. 95
                            // minutes shows 1时35分.
                            tv_pattime.setText("" + h + "时" + min + "分");

                        }
                        // payMoney is divided by 100.0 and shown with double's toString, e.g. 250
                        // becomes "2.5" and 300 becomes "3.0"; commitpay later sends this exact
                        // text as the money field.
                        tv_money.setText(sortCarBean.payMoney / 100.0 + "");
                    }
                    hideProgressDialog();
                } else if (SortCarBeanBaseResultEntity.code == 9003) {
                    hideProgressDialog();
                    addOrder();
                } else {
                    hideProgressDialog();
                    ToastManager.showMessage(PartSortPayActivity.this, SortCarBeanBaseResultEntity.msg);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A 9003 error retries only while the activity is between onStart and onStop;
                // count is raised on each such error and is not reset here, so at most four
                // retries happen in the activity's life (count 1 to 4).
                if (errorCode == 9003) {
                    hideProgressDialog();
                    count++;
                    if (count < 5) {
                        if (isreload) {
                            addOrder();
                        }
                    }
                } else {
                    // Any other error blanks the duration, entry time and fee views; isValidParam
                    // stays false, so the blank fee is never sent.
                    hideProgressDialog();
                    tv_pattime.setText("");
                    tv_intime.setText("");
                    tv_money.setText("");
                    ToastManager.showMessage(PartSortPayActivity.this, errorMsg);
                }
                hideProgressDialog();
            }
        }));
    }

    /**
     * Counts 9003 errors from addOrder's error path; see the retry rule there.
     */
    int count = 0;

    @Override
    public void onStart() {
        super.onStart();
        // Lets 9003 retries run again once the activity is visible.
        isreload = true;
    }

    /**
     * True only between onStart and onStop; stops 9003 retries from firing while the activity is
     * in the background.
     */
    boolean isreload;

    @Override
    public void onStop() {
        super.onStop();
        // Stops 9003 retries while another screen, such as a payment app, is in front.
        isreload = false;
    }

    @Override
    public void onClick(View v) {
        // Each pay row sets payType and shows only its own check image, so exactly one channel
        // image is visible after any row click.
        switch (v.getId()) {
            case R.id.rl_wx:
                //微信支付
                payType = 1;
                img_alipay.setVisibility(View.GONE);
                img_wx.setVisibility(View.VISIBLE);
                img_bank.setVisibility(View.GONE);
                img_uac.setVisibility(View.GONE);
                break;
            case R.id.uac_pay:
                //UAC支付
                payType = 15;
                img_alipay.setVisibility(View.GONE);
                img_wx.setVisibility(View.GONE);
                img_bank.setVisibility(View.GONE);
                img_uac.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_bank:
                payType = 2;
                img_alipay.setVisibility(View.GONE);
                img_wx.setVisibility(View.GONE);
                img_bank.setVisibility(View.VISIBLE);
                img_uac.setVisibility(View.GONE);
                break;
            //支付宝支付
            case R.id.rl_alipay:
                payType = 0;
                img_alipay.setVisibility(View.VISIBLE);
                img_wx.setVisibility(View.GONE);
                img_bank.setVisibility(View.GONE);
                img_uac.setVisibility(View.GONE);
                break;
            // The pay button is enabled and styled as active only while the agreement checkbox is
            // checked.
            case R.id.cb_chooseall:
                if (cb_chooseall.isChecked()) {
                    btn_pay.setBackgroundResource(R.drawable.btn_login);
                    btn_pay.setEnabled(true);
                } else {
                    btn_pay.setBackgroundResource(R.drawable.btn_unlogin);
                    btn_pay.setEnabled(false);
                }
                break;
            case R.id.btn_pay:
                // Blocks payment until an order query has succeeded for the current car park.
                if (!isValidParam) {
                    ToastManager.showMessage(this, "请选择停车场");
                    return;
                }
                // With invoices on, an unchecked cb_bill first asks for confirmation; the dialog's
                // confirm button then calls commitpay.
                if (OtherConstant.isOpenInvoice == 1) {
                    //开启发票功能
                    if (!cb_bill.isChecked()) {
                        //不开发票 需要提示
                        showdelDialog();
                    } else {
                        //开发票 直接支付
                        commitpay();
                    }
                } else {
                    //不要发票 直接支付
                    commitpay();
                }

                break;
            case R.id.rl_part_adress:
                //选择停车场
            {
                // Opens the car-park chooser with request code 5; its result replaces partId and
                // partName in onActivityResult.
                Intent intent = new Intent(PartSortPayActivity.this, ChoosePartActivity.class);
                intent.putExtra("carNo", carNo);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 5);
            }
                break;
            case R.id.rl_bill:
                //发票选择
            {
                // The invoice row and the checkbox both open ApplyBillActivity with request 1001
                // and the current invoice type; the returned BillRequest is applied in
                // onActivityResult.
                Intent intent = new Intent(this, ApplyBillActivity.class);
                intent.putExtra("intenttype", 1001);
                intent.putExtra("invoice_type", billrequest.invoice_type);
                startActivityForResult(intent, 1001);
            }
                break;
            case R.id.cb_bill:
                //发票选择
                if (cb_bill.isChecked()) {
                    //选择发票
                    Intent intent = new Intent(this, ApplyBillActivity.class);
                    intent.putExtra("intenttype", 1001);
                    intent.putExtra("invoice_type", billrequest.invoice_type);
                    startActivityForResult(intent, 1001);
                } else {
                    // Unchecking only resets invoice_type to 0 and the label; the other invoice
                    // fields in billrequest are left as they were.
                    tv_bill0.setText("是否开票");
                    billrequest.invoice_type = 0;
                }
                break;
            case R.id.tv_aggremeng:
                //服务协议
            {
                // Opens the payment service agreement page in ProvisionActivity.
                Intent intent = new Intent(this, ProvisionActivity.class);
                intent.putExtra("url", "http://api.payterms.example/pay.html");
                startActivity(intent);
            }
                break;
            default:
                break;
        }

    }

    private void commitpay() {
        // Builds the payment request; money is the fee text shown in tv_money and the invoice
        // fields are copied from billrequest.
        SortPartRequest sortPartRequest = new SortPartRequest();
        sortPartRequest.car_no = carNo;
        sortPartRequest.out_trade_no = out_trade_no;
        sortPartRequest.des = "des";
        sortPartRequest.money = tv_money.getText().toString().trim();
        sortPartRequest.orderType = 0;
        // Sets the shared static order type to 3 before any payment request is sent.
        ParametersDefinition.mOrderType = 3;
        sortPartRequest.invoice_account = billrequest.invoice_account;
        sortPartRequest.invoice_address = billrequest.invoice_address;
        sortPartRequest.invoice_buyer_name = billrequest.invoice_buyer_name;
        sortPartRequest.invoice_email = billrequest.invoice_email;
        sortPartRequest.invoice_phone = billrequest.invoice_phone;
        sortPartRequest.invoice_tax_num = billrequest.invoice_tax_num;
        sortPartRequest.invoice_type = billrequest.invoice_type;
        //支付宝
        if (payType == 0) {
            alipay(sortPartRequest);
        } else if (payType == 1) {
            //微信支付
            wxpay(sortPartRequest);
        } else if (payType == 2) {
            upay(sortPartRequest);
        } else if (payType == 15) {
            upay(sortPartRequest);
        }
    }

    /**
     * Sends the request without a progress dialog; on code 0 it stores the invoice details in
     * Preferences, then hands the returned data to PayUtil.goUacPay, and any other code shows the
     * server message.
     */
    private void upay(SortPartRequest request) {
        PartApiClient.sortPartupay(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> objectBaseResultEntity) {
                if (objectBaseResultEntity.code == 0) {
                    // Company invoices (type 2) store the company fields, personal invoices (type
                    // 1) store the personal fields, and type 0 stores nothing.
                    if (request.invoice_type == 2) {
                        Log.e("fjs进来", "进来");
                        Preferences.saveBillInt("type", request.invoice_type);
                        Preferences.saveBillString("company_name", request.invoice_buyer_name);
                        Preferences.saveBillString("tax_num", request.invoice_tax_num);
                        Preferences.saveBillString("companyaddress", request.invoice_address);
                        Preferences.saveBillString("companybank", request.invoice_account);
                        Preferences.saveBillString("companyemail", request.invoice_email);
                        Preferences.saveBillString("companyphone", request.invoice_phone);
                    } else if (request.invoice_type == 1) {
                        Preferences.saveBillString("email", request.invoice_email);
                        Preferences.saveBillString("phone", request.invoice_phone);
                        Preferences.saveBillInt("typePersion", request.invoice_type);
                        Preferences.saveBillString("buyer_namePersion", request.invoice_buyer_name);
                    }
                    PayUtil.goUacPay(PartSortPayActivity.this, objectBaseResultEntity.data);
                } else {
                    ToastManager.showMessage(PartSortPayActivity.this, objectBaseResultEntity.msg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        }));
    }

    //支付宝
    private void alipay(SortPartRequest request) {

        final SortPartRequest finalRequest = request;
        showProgressDialog(BaseApplication.getInstance().getString(R.string.requset_data_showmsg));
        PartApiClient.sortPartAlipay(request,
                new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
                    @Override
                    public void onNext(BaseResultEntity<Object> switchResultEntity) {

                        // On code 0 the invoice details are stored the same way as in upay before
                        // Alipay is started; any other code only hides the dialog.
                        if (switchResultEntity.code == 0) {
                            if (finalRequest.invoice_type == 2) {
                                Log.e("fjs进来", "进来");
                                Preferences.saveBillInt("type", finalRequest.invoice_type);
                                Preferences.saveBillString("company_name", finalRequest.invoice_buyer_name);
                                Preferences.saveBillString("tax_num", finalRequest.invoice_tax_num);
                                Preferences.saveBillString("companyaddress", finalRequest.invoice_address);
                                Preferences.saveBillString("companybank", finalRequest.invoice_account);
                                Preferences.saveBillString("companyemail", finalRequest.invoice_email);
                                Preferences.saveBillString("companyphone", finalRequest.invoice_phone);
                            } else if (finalRequest.invoice_type == 1) {
                                Preferences.saveBillString("email", finalRequest.invoice_email);
                                Preferences.saveBillString("phone", finalRequest.invoice_phone);
                                Preferences.saveBillInt("typePersion", finalRequest.invoice_type);
                                Preferences.saveBillString("buyer_namePersion", finalRequest.invoice_buyer_name);
                            }
                            // Starts Alipay with the server data; mHandler and SDK_PAY_FLAG are
                            // passed so a result can also come back as a Handler message.
                            PayUtil.goAliPay2(PartSortPayActivity.this, switchResultEntity.data, new IGoPayCallback() {
                                @Override
                                public void onPayFail(int resultCode, String msg) {
                                    hideProgressDialog();
                                    ToastManager.showMessage(BaseApplication.getInstance(), msg);
                                }

                                @Override
                                public void onNewPayFail(int resultCode, String msg) {

                                }

                                @Override
                                public void onNewPaCompleted(final String payNo, final String price) {
                                    hideProgressDialog();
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
                                public void onOldPayCompleted(String message) {
                                    hideProgressDialog();
                                }

                                @Override
                                public void onOldPayFail(int resultCode, String msg) {
                                    hideProgressDialog();
                                }
                            }, mHandler, SDK_PAY_FLAG);
                        } else {
                            hideProgressDialog();
                        }

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        hideProgressDialog();
                    }
                }));
    }

    /**
     * Must match the case in mHandler's handleMessage, since PayUtil.goAliPay2 receives this
     * value.
     */
    final int SDK_PAY_FLAG = 1;
    final int HANDLER_PAY = 10000;
    /**
     * Created with the activity, so messages run on the main thread and can touch views and call
     * finish.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PartSortPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(PartSortPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                default:
                    break;
            }
        }
    };

    //微信支付
    private void wxpay(SortPartRequest request) {

        final SortPartRequest finalRequest = request;
        showProgressDialog(BaseApplication.getInstance().getString(R.string.requset_data_showmsg));
        PartApiClient.sortPartwx(request, new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> wxPaResultBaseResultEntity) {
                if (wxPaResultBaseResultEntity.code == 0) {
                    // Unlike the other channels, the company branch stores no company email or
                    // phone, and email and phone go under the personal keys for every invoice
                    // type, including 0.
                    if (finalRequest.invoice_type == 2) {
                        Preferences.saveBillInt("type", finalRequest.invoice_type);
                        Log.e("fjs进来", "进来");
                        Preferences.saveBillString("company_name", finalRequest.invoice_buyer_name);
                        Preferences.saveBillString("tax_num", finalRequest.invoice_tax_num);
                        Preferences.saveBillString("companyaddress", finalRequest.invoice_address);
                        Preferences.saveBillString("companybank", finalRequest.invoice_account);
                    } else if (finalRequest.invoice_type == 1) {
                        Preferences.saveBillInt("typePersion", finalRequest.invoice_type);
                        Preferences.saveBillString("buyer_namePersion", finalRequest.invoice_buyer_name);
                    }
                    Preferences.saveBillString("email", finalRequest.invoice_email);
                    Preferences.saveBillString("phone", finalRequest.invoice_phone);
                    PayUtil.goWeiXinPay(PartSortPayActivity.this, wxPaResultBaseResultEntity.data, new IGoPayCallback() {
                        @Override
                        public void onPayFail(int resultCode, String msg) {
                            hideProgressDialog();
                            ToastManager.showMessage(BaseApplication.getInstance(), msg);
                        }

                        @Override
                        public void onNewPayFail(int resultCode, String msg) {
                            hideProgressDialog();
                            ToastManager.showMessage(BaseApplication.getInstance(), msg);
                        }

                        @Override
                        public void onNewPaCompleted(final String payNo, final String price) {
                            hideProgressDialog();
                        }

                        @Override
                        public void onOldPayCompleted(String message) {

                        }

                        @Override
                        public void onOldPayFail(int resultCode, String msg) {

                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgressDialog();
            }
        }));
    }

    /**
     * Shows the pay-finish popup with the pay number and amount; its look-detail action checks the
     * payment status through onCheckPayInfo.
     */
    private void showPayFinishPag(final String payNo, final String price) {
        if (isFinishing()) return;
        final PayFinishPopWindow pop = new PayFinishPopWindow(PartSortPayActivity.this, new PayFinishPopWindow
                .SelectPhotoItemClickListener() {
            @Override
            public void lookDetail(String payNo) {
                onCheckPayInfo(payNo);
            }
        });
        pop.setPayNo(payNo);
        pop.setmoney(price);
        pop.showPopupWindow(activity_propery_pay);
    }

    /**
     * Queries the payment status by pay number; onNext does not read the result code, it toasts
     * success and finishes on any response, while onError only hides the dialog.
     */
    private void onCheckPayInfo(String payNo) {
        if (isFinishing()) return;
        showProgressDialog(BaseApplication.getInstance().getString(R.string.data_check_showmsg));
        final CheckPayResult payResult = new CheckPayResult();
        payResult.setPayNo(payNo);
        ShopCartApiClient.checkPayResult(payResult,
                new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
                    @Override
                    public void onNext(BaseResultEntity<Object> objectBaseResultEntity) {
                        hideProgressDialog();
                        Toast.makeText(PartSortPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        hideProgressDialog();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no ProperyPayEven event reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this method on the main thread by its name; success toasts and finishes,
     * failure only toasts.
     */
    public void onEventMainThread(ProperyPayEven even) {
        if (even.issuccess == true) {
            ToastManager.showMessage(BaseApplication.getInstance(), "支付成功");
            finish();
        } else {
            ToastManager.showMessage(BaseApplication.getInstance(), "支付失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the checkbox from billrequest on every return to the screen, since a cancelled
        // invoice screen leaves cb_bill checked without changing billrequest.
        if (billrequest.invoice_type == 0) {
            cb_bill.setChecked(false);
        } else {
            cb_bill.setChecked(true);
        }
        // The order is re-queried each time the screen resumes, including after the chooser, the
        // invoice screen or a payment app returns.
        addOrder();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        // pay_result is checked for every returned intent before the request code is looked at;
        // "success" finishes even without result_data, though the toast needs result_data.
        String str = data.getExtras().getString("pay_result");
        if (str != null) {
            if (str.equalsIgnoreCase("success")) {
                if (data.hasExtra("result_data")) {
                    String result = data.getExtras().getString("result_data");
                    ToastManager.showMessage(this, " 支付成功！ ");
                }
                finish();
            } else if (str.equalsIgnoreCase("fail")) {
                ToastManager.showMessage(this, " 支付失败！ ");
            } else if (str.equalsIgnoreCase("cancel")) {
                ToastManager.showMessage(this, " 你已取消了本次订单的支付！ ");
            }
        }
        // -1 is Activity.RESULT_OK; results that are not OK leave the part and the invoice choice
        // unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                case 5://选择停车场
                    // Replaces the car park; addOrder runs here if partId is non-null, and
                    // onResume, which follows, queries again.
                    partId = data.getStringExtra("partId");
                    partName = data.getStringExtra("partName");
                    tv_part_adress.setText(partName);
                    tv_part_address.setText(partName);
                    if (partId != null) {
                        addOrder();
                    }
                    break;
                case 1001: {
                    //发票选择结果
                    {
                        // The whole BillRequest is replaced by the returned one; invoice types
                        // other than 0, 1 and 2 leave the label and checkbox unchanged.
                        billrequest = (BillRequest) data.getSerializableExtra("billdata");
                        if (billrequest.invoice_type == 0) {
                            //不要发票
                            tv_bill0.setText("是否开票");
                            cb_bill.setChecked(false);
                        } else if (billrequest.invoice_type == 1) {
                            //个人发票
                            tv_bill0.setText("是否开票 -个人");
                            cb_bill.setChecked(true);
                        } else if (billrequest.invoice_type == 2) {
                            //公司发票
                            tv_bill0.setText("是否开票 -企业");
                            cb_bill.setChecked(true);
                        }
                    }
                    break;
                }
            }

        }
    }

    /**
     * Current invoice choice, shared by onClick, commitpay, onResume and onActivityResult.
     */
    BillRequest billrequest = new BillRequest();

    /**
     * 不开发票时的确认提示
     */
    private void showdelDialog() {
        if (myDialog == null) {
            MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");
        bundle.putString("des", "确定不开发票吗？");
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        myDialog.setArguments(bundle);
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                commitpay();
                dismissVersionUpgradeDialog();
            }

            @Override
            public void onCancle() {
                dismissVersionUpgradeDialog();
            }
        });
        // Uses the support FragmentManager, cached on first use.
        myDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    private void dismissVersionUpgradeDialog() {
        // Dismisses only if the dialog was ever created.
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }
}
