/*
 * Runs a property fee payment screen: it shows the amount, owner and invoice state passed in the
 * launching Intent, lets the user pick one of four payment channels, then submits the prepared
 * request to the server. findViewById fills the views and picks the invoice source, either the
 * passed Invoice or the saved bill preferences, and pay() applies the same order when it copies
 * invoice fields into payRequest. The server reply is handed to PayUtil for the chosen channel.
 * Results come back through mHandler, the IGoPayCallback methods, onActivityResult or an EventBus
 * ProperyPayEven. A confirmed success posts PaySussess with the static paymemt_id and finishes the
 * activity.
 */
package com.frame.project.modules.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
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
import com.frame.project.constants.ParametersDefinition;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.view.ProvisionActivity;
import com.frame.project.modules.classify.view.PaySussess;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.CommentProryResult;
import com.frame.project.modules.manage.model.Invoice;
import com.frame.project.modules.manage.model.PayResult;
import com.frame.project.modules.manage.model.ProperyPayEven;
import com.frame.project.modules.mine.v.ApplyBillActivity;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.BillRequest;
import com.frame.project.modules.shopcart.model.CheckPayResult;
import com.frame.project.modules.shopcart.model.OrderPayResult;
import com.frame.project.modules.shopcart.view.IGoPayCallback;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.preferences.Preferences;
import com.frame.project.utils.MyTextUtil;
import com.frame.project.utils.PayUtil;
import com.frame.project.widget.PayFinishPopWindow;
import com.frame.project.widget.dialog.MyDialogPermission;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * paytype keeps the channel code the UI uses, and Trading keeps that channel's label. Both start
 * on the second channel (paytype 1), so that channel is already selected before any row is
 * clicked.
 */
public class ProperyPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message what value given to PayUtil.goAliPay2 and matched in mHandler.handleMessage; both
     * sides read this one constant, so they stay in step.
     */
    private static final int SDK_PAY_FLAG = 2;
    LinearLayout activity_propery_pay;
    TextView tv_amount;
    TextView tv_communityName, tv_billtype;
    ImageView img_alipay, img_wx, img_bank, img_uac;
    /**
     * Display text of ammount after StringUtils.save2 formatting; it is computed once and not
     * refreshed later.
     */
    String revmoney;
    /**
     * Amount from the "ammount" extra, or -1 when the Intent carries no such extra.
     */
    public float ammount;
    public String id;
    /**
     * Invoice passed in by the caller; onActivityResult replaces it when the invoice screen
     * returns, and pay() reads it first when deciding which invoice data to send.
     */
    public Invoice res_info;
    public String resName;
    public String Trading = "微信";
    TextView btn_pay;
    /**
     * Set only by onClick to 0, 1, 2 or 15; the btn_pay branch maps it to payRequest.pay_type, and
     * the reply handler uses it to pick the PayUtil call.
     */
    int paytype = 1;
    /**
     * Request object taken from the "request" extra; pay() writes pay type and invoice fields into
     * this same instance before sending it.
     */
    CommentProryResult payRequest;
    String CstName;
    /**
     * Static, so every instance of this activity shares it and it holds the id from the latest
     * server reply; each PaySussess event carries it.
     */
    public static String paymemt_id;
    private static final int HANDLER_PAY = 10000;
    TextView tv_bill0;
    CheckBox cb_chooseall;
    /**
     * Starts as an empty BillRequest and is replaced by the "billdata" extra when the invoice
     * screen returns; its invoice_type is passed back to that screen on every open.
     */
    BillRequest billrequest = new BillRequest();

    @Override
    protected int initLayout() {
        return R.layout.activity_propery_pay;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewById() {
        // Registered here and unregistered in onDestroy, so onEventMainThread can receive
        // ProperyPayEven while the screen exists.
        EventBus.getDefault().register(this);
        ammount = getIntent().getFloatExtra("ammount", -1);
        id = getIntent().getStringExtra("id");
        String ownerName = getIntent().getStringExtra("show_name") ;
        String ownerAddress = getIntent().getStringExtra("full_address") ;
        resName = getIntent().getStringExtra("resName");
        res_info = (Invoice) getIntent().getSerializableExtra("res_info");
        payRequest = (CommentProryResult) getIntent().getSerializableExtra("request");
        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("物业缴费");
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        activity_propery_pay = (LinearLayout) findViewById(R.id.activity_propery_pay);
        tv_communityName = (TextView) findViewById(R.id.tv_communityName);
        tv_billtype = (TextView) findViewById(R.id.tv_billtype);
        TextView tv_address =  (TextView)findViewById(R.id.tv_address);
        TextView tvName =  (TextView)findViewById(R.id.tv_name);
        tv_address.setText(ownerAddress);
        tvName.setText(ownerName);
        MyTextUtil.setTextColorMain(tvName,ownerName);
        findViewById(R.id.rl_alipay).setOnClickListener(this);
        img_alipay = (ImageView) findViewById(R.id.img_alipay);
        findViewById(R.id.rl_wx).setOnClickListener(this);
        img_wx = (ImageView) findViewById(R.id.img_wx);
        findViewById(R.id.rl_bank).setOnClickListener(this);
        img_bank = (ImageView) findViewById(R.id.img_bank);
        findViewById(R.id.uac_pay).setOnClickListener(this);
        img_uac = (ImageView) findViewById(R.id.img_uac);
        cb_chooseall = (CheckBox) findViewById(R.id.cb_chooseall);
        cb_chooseall.setOnClickListener(this);


        btn_pay = (TextView) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        revmoney = StringUtils.save2(ammount);
        tv_amount.setText(revmoney);

        tv_communityName.setText(resName);
        findViewById(R.id.tv_aggremeng).setOnClickListener(this);
        tv_bill0 = (TextView) findViewById(R.id.tv_bill0);
        TextView uac_pay_message = (TextView)findViewById(R.id.uac_pay_message);
        // Channel hint text comes from the last version info kept by UserInfoManager.
        uac_pay_message.setText(UserInfoManager.getInstance().getLastversionInfo().uac_pay_message);

        ((RelativeLayout) findViewById(R.id.rl_bill)).setOnClickListener(this);
        // Label order: a passed Invoice with invoice_type above 0 wins, and is_user_enter == 1 is
        // shown as not set; otherwise the saved "last_invoice_type" preference decides. Example:
        // res_info is null and the preference is "2", so the label reads 公司. pay() applies the
        // same order, so the label matches what is sent.
        if (res_info != null && res_info.invoice_type > 0) {
            if (res_info.is_user_enter == 1) {
                tv_bill0.setText(Html.fromHtml("设置开票 (<font color='#f7395e'>未设置</font>)"));
                tv_billtype.setText("");
            } else if (res_info.invoice_type == 1) {
                tv_bill0.setText("设置开票 ");
                tv_billtype.setText("个人");
            } else if (res_info.invoice_type == 2) {
                tv_bill0.setText("设置开票 ");
                tv_billtype.setText("公司");
            }
        } else {
            if (Preferences.getBillString("last_invoice_type", "").equals("1")) {
                tv_bill0.setText("设置开票 ");
                tv_billtype.setText("个人");
            } else if (Preferences.getBillString("last_invoice_type", "").equals("2")) {
                tv_bill0.setText("设置开票 ");
                tv_billtype.setText("公司");
            } else {
                tv_bill0.setText(Html.fromHtml("设置开票 (<font color='#f7395e'>未设置</font>)"));
                tv_billtype.setText("");
            }
        }
    }


    @Override
    protected void setupViews() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        int invoice_type = billrequest.invoice_type;
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Each channel row only records paytype and Trading and shows its own check image while
        // hiding the other three; nothing is sent until btn_pay is clicked.
        switch (v.getId()) {
            case R.id.rl_alipay:
                Trading = "支付宝";
                paytype = 0;
                img_alipay.setVisibility(View.VISIBLE);
                img_wx.setVisibility(View.GONE);
                img_bank.setVisibility(View.GONE);
                img_uac.setVisibility(View.GONE);
                break;
            case R.id.rl_wx:
                paytype = 1;
                Trading = "微信";
                img_alipay.setVisibility(View.GONE);
                img_wx.setVisibility(View.VISIBLE);
                img_bank.setVisibility(View.GONE);
                img_uac.setVisibility(View.GONE);
                break;
            case R.id.rl_bank:
                paytype = 2;
                Trading = "银联";
                img_alipay.setVisibility(View.GONE);
                img_wx.setVisibility(View.GONE);
                img_bank.setVisibility(View.VISIBLE);
                img_uac.setVisibility(View.GONE);
                break;
            case R.id.uac_pay:
                paytype = 15;
                Trading = "云闪付";
                img_alipay.setVisibility(View.GONE);
                img_wx.setVisibility(View.GONE);
                img_bank.setVisibility(View.GONE);
                img_uac.setVisibility(View.VISIBLE);
                break;
            case R.id.cb_chooseall:
                // The agreement checkbox gates payment: checked enables btn_pay with the active
                // background, unchecked disables it with the inactive one.
                if (cb_chooseall.isChecked()) {
                    btn_pay.setBackgroundResource(R.drawable.btn_login);
                    btn_pay.setEnabled(true);

                } else {
                    btn_pay.setBackgroundResource(R.drawable.btn_unlogin);
                    btn_pay.setEnabled(false);
                }
                break;
            case R.id.rl_bill:
                // 1001 is used both as the "intenttype" extra and as the request code;
                // onActivityResult matches requestCode 1001 to read the chosen invoice.
                Intent intent = new Intent(ProperyPayActivity.this, ApplyBillActivity.class);
                intent.putExtra("intenttype", 1001);
                intent.putExtra("invoice_type", billrequest.invoice_type);
                intent.putExtra("res_info", res_info);
                startActivityForResult(intent, 1001);
                break;
            case R.id.tv_aggremeng:
                Intent intent1 = new Intent(this, ProvisionActivity.class);
                intent1.putExtra("url","http://api.estate-service.example/pay.html");
                startActivity(intent1);
                break;

            case R.id.btn_pay:
                // Maps the UI code to the server pay_type: 0 becomes 3, 1 stays 1, 2 becomes 4 and
                // 15 stays 15. Any other value leaves pay_type as it came in the Intent.
                if (paytype == 0) {
                    payRequest.pay_type = 3;
                } else if (paytype == 1) {
                    payRequest.pay_type = 1;
                } else if (paytype == 2) {
                    payRequest.pay_type = 4;
                } else if (paytype == 15) {
                    payRequest.pay_type = 15;
                }
                pay();
                break;
        }
    }

    /**
     * First resolves the invoice data in the same order used for the label. When there is none to
     * use, it shows a dialog whose confirm button opens ApplyBillActivity, and it returns without
     * any network call. Otherwise it copies the invoice fields into payRequest and submits it.
     */
    private void pay() {
        if (res_info != null && res_info.invoice_type > 0) {
            if (res_info.is_user_enter == 1) {
                MyDialogPermission myDialogPermission = new MyDialogPermission();
                myDialogPermission.showDialog(this, "请设置您的发票信息", "提示", "去设置");
                myDialogPermission.setCallBack(new MyDialogPermission.DialogCallBack() {
                    @Override
                    public void handle() {
                        Intent intent = new Intent(ProperyPayActivity.this, ApplyBillActivity.class);
                        intent.putExtra("intenttype", 1001);
                        intent.putExtra("invoice_type", billrequest.invoice_type);
                        intent.putExtra("res_info", res_info);
                        startActivityForResult(intent, 1001);
                    }

                    @Override
                    public void cancelHandle() {

                    }
                });
                return;
            }
            // Type 1 copies name, email and phone; type 2 also copies account, address and tax
            // number. An invoice_type above 2 copies nothing and payment still goes ahead. Fields
            // this call does not write keep their earlier values.
            if (res_info.invoice_type == 1) {
                payRequest.invoice_buyer_name = res_info.invoice_buyer_name;
                payRequest.invoice_email = res_info.invoice_email;
                payRequest.invoice_phone = res_info.invoice_phone;
                payRequest.invoice_type = 1;
            } else if (res_info.invoice_type == 2) {
                payRequest.invoice_account = res_info.invoice_account;
                payRequest.invoice_address = res_info.invoice_address;
                payRequest.invoice_buyer_name = res_info.invoice_buyer_name;
                payRequest.invoice_email = res_info.invoice_email;
                payRequest.invoice_phone = res_info.invoice_phone;
                payRequest.invoice_tax_num = res_info.invoice_tax_num;
                payRequest.invoice_type = 2;
            }
        } else {
            // Each type has its own preference keys: personal reads buyer_namePersion, email and
            // phone; company reads the company-prefixed keys plus tax_num. Each one falls back to
            // "" when it is missing.
            if (Preferences.getBillString("last_invoice_type", "").equals("1")) {
                payRequest.invoice_buyer_name = Preferences.getBillString("buyer_namePersion", "");
                payRequest.invoice_email = Preferences.getBillString("email", "");
                payRequest.invoice_phone = Preferences.getBillString("phone", "");
                payRequest.invoice_type = 1;
            } else if (Preferences.getBillString("last_invoice_type", "").equals("2")) {
                payRequest.invoice_account = Preferences.getBillString("companybank", "");
                payRequest.invoice_address = Preferences.getBillString("companyaddress", "");
                payRequest.invoice_buyer_name = Preferences.getBillString("company_name", "");
                payRequest.invoice_email = Preferences.getBillString("companyemail", "");
                payRequest.invoice_phone = Preferences.getBillString("companyphone", "");
                payRequest.invoice_tax_num = Preferences.getBillString("tax_num", "");
                payRequest.invoice_type = 2;
            } else {
                MyDialogPermission myDialogPermission = new MyDialogPermission();
                myDialogPermission.showDialog(this, "请设置您的发票信息", "提示", "去设置");
                myDialogPermission.setCallBack(new MyDialogPermission.DialogCallBack() {
                    @Override
                    public void handle() {
                        Intent intent = new Intent(ProperyPayActivity.this, ApplyBillActivity.class);
                        intent.putExtra("intenttype", 1001);
                        intent.putExtra("invoice_type", billrequest.invoice_type);
                        intent.putExtra("res_info", res_info);
                        startActivityForResult(intent, 1001);
                    }

                    @Override
                    public void cancelHandle() {

                    }
                });
                return;
            }
        }

        // This static field is set before the request is sent.
        ParametersDefinition.mOrderType = 2;
        // Every path through the reply callbacks below hides this dialog again.
        showProgressDialog("");
        ManageApiClient.payPropery(payRequest, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<OrderPayResult>>() {

            @Override
            public void onNext(final BaseResultEntity<OrderPayResult> mBaseResultEntity) {

                // A code of 0 means the server accepted the request; any other code shows the
                // server's msg instead.
                if (mBaseResultEntity.code == 0) {

                    if (mBaseResultEntity.data != null) {
                        double total_price = mBaseResultEntity.data.total_price;
                        if (mBaseResultEntity.data.payment != null) {
                            // The id is stored before the null check below, so a reply that
                            // carries a payment always updates the shared paymemt_id.
                            paymemt_id = mBaseResultEntity.data.payment.paymemt_id;
                        }
                    }
                    if (mBaseResultEntity.data == null || mBaseResultEntity.data.payment == null) {
                        ToastManager.showMessage(ProperyPayActivity.this, "支付失败");
                        hideProgressDialog();
                        return;
                    }

                    // A success response without payment data stops above, so each branch below
                    // can dereference data.payment. Bank card (paytype 2) sends pay_type 4 and
                    // hands its upmp answer to the UnionPay control.
                    if (paytype == 0) {
                        // For this channel the outcome can arrive two ways: through the
                        // IGoPayCallback methods, and as a message with SDK_PAY_FLAG handled by
                        // mHandler.
                        PayUtil.goAliPay2(ProperyPayActivity.this, mBaseResultEntity.data.payment.alipay, new IGoPayCallback() {
                            @Override
                            public void onOldPayCompleted(String String) {
                                hideProgressDialog();
                            }

                            @Override
                            public void onPayFail(int code, String msg) {
                                hideProgressDialog();
                                ToastManager.showMessage(BaseApplication.getInstance(), msg);
                            }


                            @Override
                            public void onOldPayFail(int code, String msg) {
                                hideProgressDialog();
                            }

                            @Override
                            public void onNewPaCompleted(final String prictId, final String money) {
                                // After a new-style completion the finish popup opens 2500 ms
                                // later; showPayFinishPag checks isFinishing, so a screen that
                                // closed in the meantime shows nothing.
                                hideProgressDialog();
                                if (mHandler != null) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ProperyPayActivity.this.showPayFinishPag(prictId, String.valueOf(money));
                                        }
                                    }, 2500);
                                }
                            }

                            @Override
                            public void onNewPayFail(int errorCode, String errorMsg) {
                                hideProgressDialog();
                                ToastManager.showMessage(BaseApplication.getInstance(), errorMsg);
                            }
                        }, mHandler, SDK_PAY_FLAG);

                    } else if (paytype == 1) {
                        // On this channel a new-style completion closes the screen after 1500 ms,
                        // a failure shows the error text, and the old-style callbacks do nothing.
                        PayUtil.goWeiXinPay(ProperyPayActivity.this, mBaseResultEntity.data.payment.weixin, new IGoPayCallback() {
                            @Override
                            public void onPayFail(int code, String msg) {
                                hideProgressDialog();
                                ToastManager.showMessage(BaseApplication.getInstance(), msg);
                            }

                            @Override
                            public void onNewPaCompleted(final String prictId, final String money) {
                                hideProgressDialog();
                                if (mHandler != null) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ProperyPayActivity.this.finish();
                                        }
                                    }, 1500);
                                }
                            }

                            @Override
                            public void onOldPayFail(int code, String msg) {

                            }

                            @Override
                            public void onNewPayFail(int errorCode, String errorMsg) {
                                hideProgressDialog();
                                ToastManager.showMessage(BaseApplication.getInstance(), errorMsg);
                            }

                            @Override
                            public void onOldPayCompleted(String String) {

                            }
                        });
                    } else if (paytype == 2) {
                        PayUtil.goUacPay(ProperyPayActivity.this, mBaseResultEntity.data.payment.upmp);
                    } else if (paytype == 15) {
                        PayUtil.goUacPay(ProperyPayActivity.this, mBaseResultEntity.data.payment.uac);
                    }

                    // Runs right after the hand-off for every channel, so for channels 0 and 1 the
                    // callbacks above may hide an already hidden dialog.
                    hideProgressDialog();
                } else {
                    ToastManager.showMessage(ProperyPayActivity.this, mBaseResultEntity.msg);
                    hideProgressDialog();
                    return;
                }

            }

            // A transport error only hides the dialog; the user sees no message and can press pay
            // again.
            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgressDialog();

            }
        }));
    }

    /**
     * 弹支付完成窗口
     */
    private void showPayFinishPag(String prictId, String price) {
        // Guard for the delayed call: the popup is attached to the root layout only while the
        // activity is not finishing.
        if (!isFinishing()) {
            PayFinishPopWindow mPayFinishPopWindow = new PayFinishPopWindow(ProperyPayActivity.this, new PayFinishPopWindow.SelectPhotoItemClickListener() {

                @Override
                public void lookDetail(String payNo) {
                    // The popup's detail action passes its pay number on to the server check.
                    onCheckPayInfo(payNo);
                }
            });
            mPayFinishPopWindow.setPayNo(prictId);
            mPayFinishPopWindow.setmoney(price);
            mPayFinishPopWindow.showPopupWindow(activity_propery_pay);
        }

    }

    /**
     * 检测支付结果
     */
    private void onCheckPayInfo(String prictId) {
        // Sends the pay number to ShopCartApiClient.checkPayResult. Its onNext path shows success,
        // posts PaySussess and closes the screen without reading the entity's code. Its onError
        // path only shows a failure toast and keeps the screen open.
        if (!isFinishing()) {
            showProgressDialog(BaseApplication.getInstance().getString(R.string.data_check_showmsg));


            CheckPayResult checkPayResult = new CheckPayResult();
            checkPayResult.setPayNo(prictId);


            ShopCartApiClient.checkPayResult(checkPayResult,
                    new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
                        @Override
                        public void onNext(BaseResultEntity<Object> baseResultEntity) {
                            hideProgressDialog();
                            Toast.makeText(ProperyPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new PaySussess(true, paymemt_id));
                            ProperyPayActivity.this.finish();
                        }

                        @Override
                        public void onError(int errorType, String msg) {
                            hideProgressDialog();
                            Toast.makeText(ProperyPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Another screen can close this one by posting ProperyPayEven with issuccess true; with this
     * EventBus, a method named onEventMainThread is delivered on the main thread.
     */
    public void onEventMainThread(ProperyPayEven event) {
        if (event.issuccess)
            finish();
    }

    /**
     * 处理支付宝 SDK 回传的支付结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast toast = Toast.makeText(ProperyPayActivity.this, "支付成功", Toast.LENGTH_SHORT);
                        toast.show();
                        EventBus.getDefault().post(new PaySussess(true, paymemt_id));
                        finish();
                    } else {
                        Toast toast = Toast.makeText(ProperyPayActivity.this, "支付失败", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    break;
                }
                default:
                    break;
            }

        }

    };

    /**
     * Handles two kinds of returns: a channel result carried in the "pay_result" extra, and the
     * invoice screen result for request code 1001.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String str = null;
        if (data != null) {
            str = data.getExtras().getString("pay_result");
        }

        if (str != null) {
            // Compared ignoring case, so "SUCCESS" also matches. PaySussess is posted only when
            // result_data is present, but a success finishes the screen either way.
            if (str.equalsIgnoreCase("success")) {
                if (data.hasExtra("result_data")) {
                    String result = data.getExtras().getString("result_data");

                    ToastManager.showMessage(this, " 支付成功！ ");
                    EventBus.getDefault().post(new PaySussess(true, paymemt_id));
                }
                finish();

            } else if (str.equalsIgnoreCase("fail")) {
                ToastManager.showMessage(this, " 支付失败！ ");
            } else if (str.equalsIgnoreCase("cancel")) {
                ToastManager.showMessage(this, " 你已取消了本次订单的支付！ ");
            }
        }

        // Replaces both billrequest and res_info with what the invoice screen returned, then
        // relabels. A returned Invoice with a type above 0 wins; otherwise
        // billrequest.invoice_type 0, 1 or 2 picks not set, 个人 or 公司. Unlike findViewById,
        // is_user_enter and the saved preferences are not checked here.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            billrequest = (BillRequest) data.getSerializableExtra("billdata");
            res_info = (Invoice) data.getSerializableExtra("res_info");
            if (res_info != null && res_info.invoice_type > 0) {
                if (res_info.invoice_type == 0) {
                    tv_bill0.setText(Html.fromHtml("设置开票 (<font color='#f7395e'>未设置</font>)"));
                    tv_billtype.setText("");
                } else if (res_info.invoice_type == 1) {
                    tv_bill0.setText("设置开票 ");
                    tv_billtype.setText("个人");
                } else if (res_info.invoice_type == 2) {
                    tv_bill0.setText("设置开票 ");
                    tv_billtype.setText("公司");
                }
            } else {
                if (billrequest.invoice_type == 0) {
                    tv_bill0.setText(Html.fromHtml("设置开票 (<font color='#f7395e'>未设置</font>)"));
                    tv_billtype.setText("");
                } else if (billrequest.invoice_type == 1) {
                    tv_bill0.setText("设置开票 ");
                    tv_billtype.setText("个人");

                } else if (billrequest.invoice_type == 2) {
                    tv_bill0.setText("设置开票 ");
                    tv_billtype.setText("公司");

                }
            }


        }
    }
}
