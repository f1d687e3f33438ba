/*
 * Tops up a monthly parking card. The launching intent supplies a car number, an order type and a
 * list of bound parking lots. The user picks a lot and a duration of 1 to 12 months, and getMoney
 * asks the server for a price and an order number. The pay button checks that a lot and a duration
 * are chosen and may first confirm going without an invoice. commitpay then builds a MonthRequest
 * from the shared fields and hands it to alipay, wxpay or upay according to payType, and each of
 * those stores the invoice details in Preferences and passes the server's payment data to PayUtil.
 * The outcome comes back by several routes that can close the screen: an mHandler message, the
 * delayed finish popup, pay_result extras in onActivityResult and an EventBus ProperyPayEven
 * event.
 */
package com.frame.project.modules.happypart.view;

import android.content.Intent;
import android.graphics.Color;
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

import com.bigkoo.pickerview.OptionsPickerView;
import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.OtherConstant;
import com.frame.project.constants.ParametersDefinition;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.ProvisionActivity;
import com.frame.project.modules.happypart.api.apiclick.PartApiClient;
import com.frame.project.modules.happypart.model.CommitPartRequest;
import com.frame.project.modules.happypart.model.MonthBindParkingBean;
import com.frame.project.modules.happypart.model.MonthCardOrder;
import com.frame.project.modules.happypart.model.MonthRequest;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 月租充值
 *
 */
public class PartMonthPayActivity extends BaseActivity implements View.OnClickListener {
    //缴费方式
    //0支付宝 1微信 2建行支付 15 uac支付
    int payType = 1;
    /**
     * Invoice checkbox; onResume and the 1001 result keep it ticked exactly when
     * billrequest.invoice_type is not 0, and it is ticked up front when invoicing is switched off.
     */
    CheckBox cb_bill;
    /**
     * Label beside cb_bill that names the chosen invoice kind, reset to the plain prompt when no
     * invoice is chosen.
     */
    TextView tv_bill0;
    /**
     * Pay button; cb_chooseall toggles it, and each price lookup applies the rule that it is
     * enabled only when an order came back and cb_chooseall is ticked.
     */
    TextView btn_pay;
    /**
     * Root layout, used as the anchor view for the payment finish popup.
     */
    LinearLayout activity_propery_pay;
    ImageView img_alipay, img_wx, img_bank;
    //充月月数
    String times;
    //总价格
    double money;
    //订单编号
    String out_trade_no;
    /**
     * Car number from the "carNo" extra; it is shown on screen and sent with the price lookup and
     * the payment, and getMoney returns early while it is empty.
     */
    String carNo;
    ImageView img_uac;

    //停车场选择
    public String partId, partName;
    /**
     * Bound parking lots from the "monthlist" extra; the first one is preselected and the whole
     * list is handed on to ChoosePartActivity.
     */
    List<MonthBindParkingBean> monthlist;
    TextView tv_money, tv_part_adress, tv_part_address;
    /**
     * Order type from the "type" extra, 0 when absent; it is sent as orderType, and the price
     * refreshes after picking a lot or a duration, as well as the 9003 retry, run only when it is
     * 1.
     */
    int type;
    TextView tv_pattime;
    View sl_data;
    /**
     * Chosen number of months as text, "1" to "12"; null until the picker is confirmed, and sent
     * as the price lookup's month and as the payment's duration.
     */
    String pattime;
    //前台返回是否继续
    boolean isreload;
    //月租选择时间多少个月
    private OptionsPickerView mMainReasonPickerView;

    /**
     * The message what value mHandler acts on; the same value 1 is passed to PayUtil.goAliPay2
     * together with mHandler.
     */
    final int SDK_PAY_FLAG = 1;

    //支付宝支付结果回调
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == SDK_PAY_FLAG) {
                // message.obj must be a Map of result fields. Status "9000" is the only one
                // treated as success and closes the screen; any other status shows a failure toast
                // and keeps the screen open.
                PayResult payResult = new PayResult((Map) message.obj);
                payResult.getResult();
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    Toast.makeText(PartMonthPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(PartMonthPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected int initLayout() {
        // Registers for ProperyPayEven delivery to onEventMainThread; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
        return R.layout.activity_part_month_pay;
    }

    @Override
    protected void findViewById() {
        // i runs from 1 to 12, so listTimes holds the strings "1" to "12", which are the rows of
        // the duration picker (row n means n+1 months).
        for (int i = 1; i < 13; i++) {
            listTimes.add(i + "");
        }
        // The caller must supply this extra, because the size() check further down dereferences it
        // without a null check.
        monthlist = (List<MonthBindParkingBean>) getIntent().getSerializableExtra("monthlist");

        activity_propery_pay = (LinearLayout) findViewById(R.id.activity_propery_pay);
        carNo = getIntent().getStringExtra("carNo");
        type = getIntent().getIntExtra("type", 0);
        TextView textView = (TextView) findViewById(R.id.title_name);
        textView.setText("月卡充值");
        tv_pattime = (TextView) findViewById(R.id.tv_pattime);
        // This placeholder doubles as the "no duration chosen" marker: the pay button compares the
        // label against the same string.
        tv_pattime.setText("请选择缴费时长");
        TextView messageTextView = (TextView) findViewById(R.id.uac_pay_message);
        // Shows the uac payment note taken from the cached last version info.
        messageTextView.setText(UserInfoManager.getInstance().getLastversionInfo().uac_pay_message);
        TextView cartext = (TextView) findViewById(R.id.tv_carno);
        cartext.setText(carNo);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_part_adress = (TextView) findViewById(R.id.tv_part_adress);
        tv_part_address = (TextView) findViewById(R.id.tv_part_address);
        sl_data = findViewById(R.id.sl_data);
        findViewById(R.id.rl_wx).setOnClickListener(this);
        btn_pay = (TextView) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);

        findViewById(R.id.rl_alipay).setOnClickListener(this);
        findViewById(R.id.rl_part_adress).setOnClickListener(this);
        findViewById(R.id.rl_choosetime).setOnClickListener(this);
        findViewById(R.id.rl_bank).setOnClickListener(this);
        findViewById(R.id.uac_pay).setOnClickListener(this);
        img_alipay = (ImageView) findViewById(R.id.img_alipay);
        img_wx = (ImageView) findViewById(R.id.img_wx);
        img_bank = (ImageView) findViewById(R.id.img_bank);
        img_uac = (ImageView) findViewById(R.id.img_uac);
        cb_chooseall = (CheckBox) findViewById(R.id.cb_chooseall);
        cb_chooseall.setOnClickListener(this);
        TextView tv_aggremeng = (TextView) findViewById(R.id.tv_aggremeng);
        tv_aggremeng.setOnClickListener(this);
        cb_bill = (CheckBox) findViewById(R.id.cb_bill);
        cb_bill.setOnClickListener(this);
        tv_bill0 = (TextView) findViewById(R.id.tv_bill0);
        RelativeLayout rl_bill = (RelativeLayout) findViewById(R.id.rl_bill);
        rl_bill.setOnClickListener(this);
        // With invoicing off, the invoice row is hidden and cb_bill is ticked, and the pay button
        // then goes straight to commitpay without the invoice prompt.
        if (OtherConstant.isOpenInvoice == 1) {
            rl_bill.setVisibility(View.VISIBLE);
        } else {
            rl_bill.setVisibility(View.GONE);
            cb_bill.setChecked(true);
        }
        // Preselects the first bound lot so that partId is set before onResume looks up a price.
        // With an empty list partId stays null, and both the duration picker and the pay button
        // refuse until a lot is chosen.
        if (monthlist.size() > 0) {
            partId = monthlist.get(0).getParkId();
            partName = monthlist.get(0).getParkName();
            tv_part_adress.setText(monthlist.get(0).getParkName());
            tv_part_address.setText(monthlist.get(0).getParkName());
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each payment row sets payType and shows only its own check mark, so one of the four
        // images is visible after any of those taps.
        switch (id) {
            case R.id.rl_alipay:
                //支付宝支付
                payType = 0;
                img_alipay.setVisibility(View.VISIBLE);
                img_wx.setVisibility(View.GONE);
                img_bank.setVisibility(View.GONE);
                img_uac.setVisibility(View.GONE);
                break;
            case R.id.rl_wx:
                //微信支付
                payType = 1;
                img_alipay.setVisibility(View.GONE);
                img_wx.setVisibility(View.VISIBLE);
                img_bank.setVisibility(View.GONE);
                img_uac.setVisibility(View.GONE);
                break;
            case R.id.rl_bank:
                //建行缴费
                payType = 2;
                img_alipay.setVisibility(View.GONE);
                img_wx.setVisibility(View.GONE);
                img_bank.setVisibility(View.VISIBLE);
                img_uac.setVisibility(View.GONE);

                break;
            case R.id.uac_pay:
                // Value 15 goes through upay just like 2 in commitpay; only the stored number
                // differs.
                payType = 15;
                img_alipay.setVisibility(View.GONE);
                img_wx.setVisibility(View.GONE);
                img_bank.setVisibility(View.GONE);
                img_uac.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_pay:
                //去支付
                if (TextUtils.isEmpty(partId)) {
                    ToastManager.showMessage(PartMonthPayActivity.this, "请先选择停车场");
                    return;
                }
                if (tv_pattime.getText().toString().trim() == null || tv_pattime.getText().toString().trim().equals("请选择缴费时长")) {
                    ToastManager.showMessage(PartMonthPayActivity.this, "请先选择缴费月数");
                    return;
                }
                // With invoicing on and cb_bill unticked, showdelDialog asks first and its confirm
                // button calls commitpay; in every other case payment starts at once.
                if (OtherConstant.isOpenInvoice == 1) {
                    if (!cb_bill.isChecked()) {
                        showdelDialog();
                    } else {
                        commitpay();
                    }
                } else {
                    commitpay();
                }
                break;
            case R.id.cb_chooseall:
                //全选操作
                if (cb_chooseall.isChecked()) {

                    btn_pay.setBackgroundResource(R.drawable.btn_login);
                    btn_pay.setEnabled(true);
                } else {

                    btn_pay.setBackgroundResource(R.drawable.btn_unlogin);
                    btn_pay.setEnabled(false);
                }
                break;
            case R.id.tv_aggremeng:
                //停车服务用户服务协议
                Intent intent = new Intent(this, ProvisionActivity.class);
                intent.putExtra("url", "http://api.parkterms.example/pay.html");
                startActivity(intent);
                break;
            case R.id.rl_part_adress:
                //选择停车场
                Intent intent2 = new Intent(this, ChoosePartActivity.class);
                intent2.putExtra("carNo", carNo);
                intent2.putExtra("type", type);
                intent2.putExtra("monthlist", (Serializable) monthlist);
                startActivityForResult(intent2, 5);
                break;
            case R.id.rl_choosetime:
                //选择月租可充值多少个月
                if (TextUtils.isEmpty(partId)) {
                    ToastManager.showMessage(PartMonthPayActivity.this, "请先选择停车场");
                    return;
                }
                doChangeSelectMainReason();
                break;
            case R.id.rl_bill:
                //开票操作
                Intent intentticket = new Intent(this, ApplyBillActivity.class);
                intentticket.putExtra("intenttype", 1001);
                intentticket.putExtra("invoice_type", billrequest.invoice_type);
                startActivityForResult(intentticket, 1001);
                break;
            case R.id.cb_bill:
                //选中发票
                if (cb_bill.isChecked()) {
                    Intent intent3 = new Intent(this, ApplyBillActivity.class);
                    intent3.putExtra("intenttype", 1001);
                    intent3.putExtra("invoice_type", billrequest.invoice_type);
                    startActivityForResult(intent3, 1001);
                } else {

                    tv_bill0.setText("是否开票");
                    billrequest.invoice_type = 0;
                }
                break;
        }
    }

    //提交支付服务
    private void commitpay() {
        // money is the text getMoney last wrote into tv_money, not the money field. out_trade_no
        // is the order id from that lookup and is null after a failed one.
        MonthRequest monthRequest = new MonthRequest();
        monthRequest.car_no = carNo;
        monthRequest.out_trade_no = out_trade_no;
        monthRequest.des = "des";
        monthRequest.money = tv_money.getText().toString().trim();
        monthRequest.orderType = type;
        monthRequest.parkId = partId;
        //缴费时长
        monthRequest.duration = pattime;
        //复制发票
        monthRequest.invoice_account = billrequest.invoice_account;
        monthRequest.invoice_address = billrequest.invoice_address;
        monthRequest.invoice_buyer_name = billrequest.invoice_buyer_name;
        monthRequest.invoice_email = billrequest.invoice_email;
        monthRequest.invoice_phone = billrequest.invoice_phone;
        monthRequest.invoice_tax_num = billrequest.invoice_tax_num;
        monthRequest.invoice_type = billrequest.invoice_type;
        // The shared static order type is set to 3 before dispatch, so it is in place whichever
        // payment path runs.
        ParametersDefinition.mOrderType = 3;
        // payType 0 goes to alipay, 1 to wxpay, and 2 and 15 to upay; any other value starts no
        // payment.
        if (payType == 0) {
            alipay(monthRequest);
        } else if (payType == 1) {
            wxpay(monthRequest);
        } else if (payType == 2) {
            upay(monthRequest);
        } else if (payType == 15) {
            upay(monthRequest);
        }
    }

    //银联缴费
    private void upay(final MonthRequest monthRequest) {
        // Requests payment data for payType 2 and 15. On code 0 it stores the invoice details and
        // passes resultEntity.data to PayUtil.goUacPay; otherwise it shows the server's message.
        PartApiClient.monthPartUpay(monthRequest,
                new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
                    @Override
                    public void onNext(BaseResultEntity<Object> resultEntity) {
                        if (resultEntity.code == 0) {
                            // Company invoices (type 2) are saved under type, company_name,
                            // tax_num, companyaddress and companybank, and personal ones (type 1)
                            // under typePersion and buyer_namePersion. Email and phone are saved
                            // on every code-0 reply, including type 0.
                            if (monthRequest.invoice_type == 2) {
                                //企业
                                Preferences.saveBillInt("type", monthRequest.invoice_type);
                                Log.e("bill进来", "进来");
                                Preferences.saveBillString("company_name", monthRequest.invoice_buyer_name);
                                Preferences.saveBillString("tax_num", monthRequest.invoice_tax_num);
                                Preferences.saveBillString("companyaddress", monthRequest.invoice_address);
                                Preferences.saveBillString("companybank", monthRequest.invoice_account);


                            } else if (monthRequest.invoice_type == 1) {
                                //个人
                                Preferences.saveBillInt("typePersion", monthRequest.invoice_type);
                                Preferences.saveBillString("buyer_namePersion", monthRequest.invoice_buyer_name);
                            }
                            Preferences.saveBillString("email", monthRequest.invoice_email);
                            Preferences.saveBillString("phone", monthRequest.invoice_phone);
                            PayUtil.goUacPay(PartMonthPayActivity.this, resultEntity.data);
                        } else {
                            ToastManager.showMessage(PartMonthPayActivity.this, resultEntity.msg);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideProgressDialog();
                    }
                }));
    }


    //支付宝
    private void alipay(final MonthRequest monthRequest) {
        // The progress dialog shown here is hidden by onError or by any one of the IGoPayCallback
        // methods below.
        showProgressDialog(BaseApplication.getInstance().getString(R.string.requset_data_showmsg));
        PartApiClient.monthPartAlipay(monthRequest,
                new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
                    @Override
                    public void onNext(BaseResultEntity<Object> resultEntity) {
                        if (resultEntity.code == 0) {

                            // Unlike upay and wxpay, this path saves the contact fields under
                            // companyemail and companyphone for type 2 and under email and phone
                            // only for type 1, and for type 0 it saves nothing.
                            if (monthRequest.invoice_type == 2) {
                                //企业
                                Preferences.saveBillInt("type", monthRequest.invoice_type);
                                Log.e("bill进来", "进来");
                                Preferences.saveBillString("company_name", monthRequest.invoice_buyer_name);
                                Preferences.saveBillString("tax_num", monthRequest.invoice_tax_num);
                                Preferences.saveBillString("companyaddress", monthRequest.invoice_address);
                                Preferences.saveBillString("companybank", monthRequest.invoice_account);
                                Preferences.saveBillString("companyemail", monthRequest.invoice_email);
                                Preferences.saveBillString("companyphone", monthRequest.invoice_phone);

                            } else if (monthRequest.invoice_type == 1) {
                                //个人
                                Preferences.saveBillInt("typePersion", monthRequest.invoice_type);
                                Preferences.saveBillString("buyer_namePersion", monthRequest.invoice_buyer_name);
                                Preferences.saveBillString("email", monthRequest.invoice_email);
                                Preferences.saveBillString("phone", monthRequest.invoice_phone);
                            }


                            // mHandler and 1 (SDK_PAY_FLAG) are passed along with the callback,
                            // and mHandler reacts only to messages whose what equals 1.
                            PayUtil.goAliPay2(PartMonthPayActivity.this, resultEntity.data, new IGoPayCallback() {
                                @Override
                                public void onOldPayFail(int orderType, String msg) {
                                    hideProgressDialog();
                                }

                                @Override
                                public void onOldPayCompleted(String msg) {
                                    hideProgressDialog();
                                }

                                @Override
                                public void onNewPayFail(int orderType, String msg) {
                                    hideProgressDialog();
                                    ToastManager.showMessage(BaseApplication.getInstance(), msg);
                                }

                                @Override
                                public void onNewPaCompleted(final String payNo, final String price) {
                                    hideProgressDialog();
                                    if (mHandler != null) {
                                        // Waits 2500 ms before showing the finish popup;
                                        // showPayFinishPag checks isFinishing because the screen
                                        // may have closed during the wait.
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showPayFinishPag(payNo, price);
                                            }
                                        }, 2500);
                                    }
                                }

                                @Override
                                public void onPayFail(int orderType, String msg) {
                                    hideProgressDialog();
                                    ToastManager.showMessage(BaseApplication.getInstance(), msg);
                                }
                            }, mHandler, 1);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideProgressDialog();
                    }
                }));
    }

    //微信
    private void wxpay(final MonthRequest monthRequest) {
        showProgressDialog(BaseApplication.getInstance().getString(R.string.requset_data_showmsg));
        // Same request and Preferences pattern as upay, but with a progress dialog shown first and
        // hidden by any callback method or by onError.
        PartApiClient.monthPartwx(monthRequest,
                new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
                    @Override
                    public void onNext(BaseResultEntity<Object> resultEntity) {
                        if (resultEntity.code == 0) {
                            // Keys match upay: company data under type, company_name, tax_num,
                            // companyaddress and companybank, personal data under typePersion and
                            // buyer_namePersion, then email and phone for every code-0 reply.
                            if (monthRequest.invoice_type == 2) {
                                //企业
                                Preferences.saveBillInt("type", monthRequest.invoice_type);
                                Log.e("bill进来", "进来");
                                Preferences.saveBillString("company_name", monthRequest.invoice_buyer_name);
                                Preferences.saveBillString("tax_num", monthRequest.invoice_tax_num);
                                Preferences.saveBillString("companyaddress", monthRequest.invoice_address);
                                Preferences.saveBillString("companybank", monthRequest.invoice_account);


                            } else if (monthRequest.invoice_type == 1) {
                                //个人
                                Preferences.saveBillInt("typePersion", monthRequest.invoice_type);
                                Preferences.saveBillString("buyer_namePersion", monthRequest.invoice_buyer_name);
                            }
                            Preferences.saveBillString("email", monthRequest.invoice_email);
                            Preferences.saveBillString("phone", monthRequest.invoice_phone);
                            PayUtil.goWeiXinPay(PartMonthPayActivity.this, resultEntity.data, new IGoPayCallback() {
                                @Override
                                public void onOldPayFail(int orderType, String msg) {
                                    hideProgressDialog();
                                }

                                @Override
                                public void onOldPayCompleted(String msg) {
                                    hideProgressDialog();
                                }

                                @Override
                                public void onNewPayFail(int orderType, String msg) {
                                    hideProgressDialog();
                                    ToastManager.showMessage(BaseApplication.getInstance(), msg);
                                }

                                @Override
                                public void onNewPaCompleted(final String payNo, final String price) {
                                    // Unlike the alipay path, completion here only hides the
                                    // dialog and shows no finish popup.
                                    hideProgressDialog();
                                }

                                @Override
                                public void onPayFail(int orderType, String msg) {
                                    hideProgressDialog();
                                    ToastManager.showMessage(BaseApplication.getInstance(), msg);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideProgressDialog();
                    }
                }));
    }

    private void showPayFinishPag(String payNo, String price) {
        // Guards the delayed call from alipay; the popup's detail action passes the pay number to
        // onCheckPayInfo.
        if (!isFinishing()) {
            PayFinishPopWindow payFinishPopWindow = new PayFinishPopWindow(this, new PayFinishPopWindow.SelectPhotoItemClickListener() {
                @Override
                public void lookDetail(final String payNo) {
                    onCheckPayInfo(payNo);
                }
            });
            payFinishPopWindow.setPayNo(payNo);
            payFinishPopWindow.setmoney(price);
            payFinishPopWindow.showPopupWindow(activity_propery_pay);
        }
    }

    private void onCheckPayInfo(String mPayNo) {
        if (!isFinishing()) {
            showProgressDialog(BaseApplication.getInstance().getString(R.string.data_check_showmsg));
            CheckPayResult checkPayResult = new CheckPayResult();
            checkPayResult.setPayNo(mPayNo);
            Log.e("支付结果", "支付结果1");
            // Any delivered reply, whatever its code, shows success and closes the screen; only
            // onError keeps the screen open, logging the code and message.
            ShopCartApiClient.checkPayResult(checkPayResult, new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
                @Override
                public void onNext(BaseResultEntity<Object> checkPayResultBaseResultEntity) {
                    hideProgressDialog();

                    ToastManager.showMessage(BaseApplication.getInstance(), "支付成功");
                    Log.e("支付结果", "支付结果");
                    finish();
                }

                @Override
                public void onError(int code, String msg) {
                    hideProgressDialog();
                    Log.e("支付结果", code + msg);
                }
            }));
        }
    }

    CheckBox cb_chooseall;


    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs cb_bill with billrequest.invoice_type on every resume, which also undoes a tick
        // when the invoice editor was left without saving.
        if (billrequest.invoice_type == 0) {
            cb_bill.setChecked(false);
        } else {
            cb_bill.setChecked(true);
        }
        // onActivityResult runs before onResume when a child screen returns, so this lookup
        // already sees a newly chosen lot; unlike the other refreshes, it does not require type 1.
        getMoney();

    }

    /**
     * Invoice data entered in ApplyBillActivity. The 1001 result replaces the whole object, and
     * commitpay copies its fields into each MonthRequest.
     */
    BillRequest billrequest = new BillRequest();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both blocks need a result Intent; a child screen that finishes without one is ignored
        // here.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // pay_result is read from any returned Intent before the request code is looked
                // at: success closes the screen, while fail and cancel only show a message.
                String result = bundle.getString("pay_result");
                /**
                 * 支付回调结果(仅供参考)，必须到服务端验证以最终确定结果。
                 */
                if (result != null) {
                    if (result.equalsIgnoreCase("success")) {
                        if (data.hasExtra("result_data")) {
                            String result_data = data.getExtras().getString(
                                    "result_data");
                            ToastManager.showMessage(this, " 支付成功！ ");
                        }
                        finish();
                    } else if (result.equalsIgnoreCase("fail")) {
                        ToastManager.showMessage(this, " 支付失败！ ");
                    } else if (result.equalsIgnoreCase("cancel")) {
                        ToastManager.showMessage(this, " 你已取消了本次订单的支付！ ");
                    }
                }

            }
            // Request code 5 is the lot picker and 1001 the invoice editor; other codes, or
            // results other than RESULT_OK, change nothing.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    //选择停车场回调
                    case 5:
                        partId = data.getStringExtra("partId");
                        partName = data.getStringExtra("partName");
                        tv_part_adress.setText(partName);
                        tv_part_address.setText(partName);
                        // Refreshes the price at once only for type 1 with both a lot and a
                        // duration; other types rely on the getMoney call in onResume.
                        if (partId == null || pattime == null || type != 1) {
                        } else {
                            getMoney();
                        }
                        break;
                    case 1001:
                        //到开票界面返回的数据
                        billrequest = (BillRequest) data.getSerializableExtra("billdata");
                        if (billrequest.invoice_type == 0) {
                            tv_bill0.setText("是否开票");
                            cb_bill.setChecked(false);
                        } else if (billrequest.invoice_type == 1) {
                            tv_bill0.setText("是否开票 -个人");
                            cb_bill.setChecked(true);
                        } else if (billrequest.invoice_type == 2) {
                            tv_bill0.setText("是否开票 -企业");
                            cb_bill.setChecked(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the screen as started, which allows the 9003 retry in getMoney.
        isreload = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared here so that a hidden screen stops repeating the 9003 price request.
        isreload = false;
    }


    List<String> listTimes = new ArrayList<>();


    /**
     * Builds the picker on first use and does not show it while the activity is finishing.
     */
    private void doChangeSelectMainReason() {
        if (mMainReasonPickerView == null) {
            initSelectMainReason();
        }
        if (mMainReasonPickerView != null && !isFinishing()) {
            mMainReasonPickerView.show();
        }
    }

    /**
     * 对时间弹出确认
     */

    private void initSelectMainReason() {
        mMainReasonPickerView = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 is the row index, so row 0 gives "1" month and row 11 gives
                        // "12".
                        times = listTimes.get(options1);
                        setSelectMainReason(times);
                    }
                })
                .setContentTextSize(21)//设置滚轮文字大小
                .setDividerColor(Color.DKGRAY)//设置分割线的颜色
                .setSelectOptions(0)//默认选中项
                .setBackgroundId(0x00FFFFFF)
                .setDecorView(null)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .build();
        mMainReasonPickerView.setPicker(listTimes);
        setSelectMainReason(times);
    }

    private void setSelectMainReason(String mTitle) {
        // A null title means no selection yet and leaves everything as is. Otherwise it stores
        // pattime, updates the label and, for type 1 with a lot set, fetches the price.
        if (mTitle != null) {
            pattime=mTitle;
            tv_pattime.setText(mTitle + "");
            if (partId == null || pattime == null || type != 1) {
            } else {
                getMoney();
            }
        }
    }


    private void getMoney() {
        // Needs a lot and a car number; pattime may still be null here, in which case month is
        // sent as null.
        if (StringUtils.isEmpty(partId) || StringUtils.isEmpty(carNo)) {
            return;
        }

        CommitPartRequest request = new CommitPartRequest();
        request.month = pattime;
        request.park_id = partId;
        request.car_no = carNo;
        // Uses a plain rx Subscriber rather than ResultSubscriber, so errors arrive as a Throwable
        // and the UI reset happens in onError below.
        PartApiClient.commitMonthPart(request, new Subscriber<BaseResultEntity<MonthCardOrder>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed lookup clears the price, drops the order id and disables pay, so
                // commitpay never reuses an old order.
                btn_pay.setBackgroundResource(R.drawable.btn_unlogin);
                btn_pay.setEnabled(false);
                tv_money.setText("0.00");
                out_trade_no = null;
            }

            @Override
            public void onNext(BaseResultEntity<MonthCardOrder> resultEntity) {
                if (resultEntity.code == 0) {


                    if (resultEntity.data == null) {

                        // A code-0 reply with no data is handled like an error reply: the price
                        // shows 0.00, pay is disabled and the server message is shown.
                        btn_pay.setBackgroundResource(R.drawable.btn_unlogin);
                        btn_pay.setEnabled(false);
                        tv_money.setText("0.00");
                        ToastManager.showMessage(PartMonthPayActivity.this, resultEntity.msg);
                        return;
                    }
                    // payMoney is divided by 100.0 before save2 formats it; for example, 12050
                    // becomes 120.5. The order id is kept for commitpay.
                    tv_money.setText("" + StringUtils.save2(resultEntity.data.getPayMoney() / 100.0));
                    out_trade_no = resultEntity.data.getOrderID();
                    // The button is enabled only when cb_chooseall is also ticked.
                    if (cb_chooseall.isChecked()) {
                        btn_pay.setBackgroundResource(R.drawable.btn_login);
                        btn_pay.setEnabled(true);
                    } else {
                        btn_pay.setBackgroundResource(R.drawable.btn_unlogin);
                        btn_pay.setEnabled(false);
                    }

                } else if (resultEntity.code == 9003) {
                    // Code 9003 repeats the same request at once, with no delay, while the screen
                    // is started and type is 1; the price and button stay as they were in the
                    // meantime.
                    if (isreload && type == 1) {
                        getMoney();
                    }
                } else {
                    // Any other code shows 0.00, disables pay and shows the server message.
                    btn_pay.setBackgroundResource(R.drawable.btn_unlogin);
                    btn_pay.setEnabled(false);
                    tv_money.setText("0.00");
                    ToastManager.showMessage(PartMonthPayActivity.this, resultEntity.msg);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initLayout so that no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread. A successful event closes the
     * screen and a failed one only shows a message.
     */
    public void onEventMainThread(ProperyPayEven bus) {
        if (bus.issuccess) {
            ToastManager.showMessage(BaseApplication.getInstance(), "支付成功");
            finish();
        } else {
            ToastManager.showMessage(BaseApplication.getInstance(), "支付失败");
        }
    }

    /**
     * Created on first use and reused by later prompts; the fragment manager is cached the same
     * way.
     */
    public MyDialogFragment myDialog;
    FragmentManager mFragmentManager;


    private void showdelDialog() {
        if (myDialog == null) {
            myDialog = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }

        // The arguments are rebuilt on each prompt and set before show, asking whether to pay
        // without an invoice.
        Bundle args = new Bundle();
        args.putString("title", "温馨提示");
        args.putString("des", "确定不开发票吗？");
        args.putString("cancel", "取消");
        args.putString("sure", "确定");
        myDialog.setArguments(args);
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            // onnUpgrade acts as the confirm button here: it starts payment without an invoice and
            // then dismisses the dialog. onCancle only dismisses.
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
        myDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    private void dismissVersionUpgradeDialog() {
        // Dismisses the prompt only when it has been created.
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }


}
